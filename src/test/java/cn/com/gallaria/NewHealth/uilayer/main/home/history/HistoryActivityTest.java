/*
 * Opens the history from the home tab of MainActivity, filters it to services through the title
 * popup, deletes a row with a long press, and then asks the server whether the row is gone. listed
 * reads every row through the adapter, so rows scrolled off screen count as well. Each change is
 * awaited by polling listed, because the list refills itself after the server answers.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.history;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.host.Host;

/** The history (home → 历史记录): all records, filtered by type, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/** The texts of every row the list holds, shown or not. */
	private static List<String> listed(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// Each row is built anew with no convertView. A missing adapter gives an empty list, so a
		// wait keeps polling until data arrives.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.addAll(Host.texts(adapter.getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void filteringToServicesListsOnlyServicesAndALongPressDeletesOneOnTheServer() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getLocalActivityManager().getActivity("tab_one").findViewById(R.id.homeEntryHistory).performClick();
		HistoryActivity history = Host.launch(Host.nextStarted());
		ListView list = (ListView) history.findViewById(R.id.pullListView);
		assertTrue(Host.waitFor(() -> listed(list).contains("反复头痛伴失眠"), 5000));
		assertTrue(listed(list).contains("陪诊服务"));

		// Tapping the title opens the type popup, and its first item filters the list to services.
		history.findViewById(R.id.titleBarText).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.historyTypeItemlayout1).performClick();
		// The filter is taken as applied once a record that is not a service has left the list.
		assertTrue(Host.waitFor(() -> !listed(list).contains("反复头痛伴失眠"), 5000));
		List<String> services = listed(list);
		for (String name : new String[] { "绿色通道", "家庭配送", "陪诊服务", "专家解读报告", "上门采血" }) {
			assertTrue(name, services.contains(name));
		}
		assertFalse(services.contains("系统消息"));

		Host.settle(300);
		View row = Host.findText(list, "家庭配送");
		// Climbs from the text to the list's direct child, the row view that is handed to the
		// long-click listener.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		int position = list.getPositionForView(row);
		// The listener is called directly, with the same arguments a real long press would pass.
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
		View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(Host.texts(confirm).contains("您确定要删除该服务吗？"));
		// alertLeftBtn is the button that confirms the deletion in this dialog.
		confirm.findViewById(R.id.alertLeftBtn).performClick();
		assertTrue(Host.waitFor(() -> !listed(list).contains("家庭配送"), 5000));
		assertTrue(listed(list).contains("陪诊服务"));
		// Reads the first 20 service records the server now holds and checks the reply as plain
		// text.
		String held = PopupTestSupport.reply("https://api.records.example/History/GetHistoryList",
				Map.of("queryFlag", "services", "pageIndex", "1", "pageSize", "20"), true).toString();
		assertFalse(held.contains("家庭配送"));
		assertTrue(held.contains("陪诊服务"));
	}
}
