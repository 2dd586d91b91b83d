package cn.com.gallaria.NewHealth.uilayer.main.component.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/** The consult chat, from the home tab's 在线咨询 entry. */
@RunWith(RobolectricTestRunner.class)
public class ConsultActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	private static List<String> messages(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.addAll(Host.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void anEmptySendIsRefusedAndASentMessageIsThereOnReopening() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.settle(500);
		main.getLocalActivityManager().getActivity("tab_one").findViewById(R.id.homeEntryConsult).performClick();
		Intent consult = Host.nextStarted();
		assertEquals(ConsultActivity.class.getName(), consult.getComponent().getClassName());
		ConsultActivity chat = Host.launch(consult);
		Host.settle(1000);

		chat.findViewById(R.id.chatMsgSendBtn).performClick();
		assertEquals("请输入您要发布的内容!", ShadowToast.getTextOfLatestToast());

		EditText input = (EditText) chat.findViewById(R.id.chatMsgContentText);
		input.setText("头疼三天了，需要去医院吗？");
		chat.findViewById(R.id.chatMsgSendBtn).performClick();
		assertTrue(Host.waitFor(() -> input.getText().length() == 0, 5000));
		assertTrue(messages(chat.commentListView).contains("头疼三天了，需要去医院吗？"));

		ConsultActivity again = Host.launch(consult);
		assertTrue(Host.waitFor(() -> messages(again.commentListView).contains("头疼三天了，需要去医院吗？"), 5000));
	}
}
