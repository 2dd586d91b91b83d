/*
 * Tests the mall tab, shown by starting the main activity with the tab_three extra, against a
 * server rule logged in as zhangsan. The category test fetches the page that the tab's web view
 * last loaded straight from the test server. It cuts out the value the page stores for one
 * category and hands it to the JavaScript interface registered as click, then walks through the
 * picker and the goods listing that this leads to. The search tests type into the search box and
 * fire the search editor action. listing launches the search screen that was started and waits
 * until its rows hold more than two texts.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.host.Host;

/** The mall tab (MainActivity started with tab_three): the home page's category call and the search box. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	private static MallHomeActivity mallTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment
				.getApplication(), MainActivity.class).putExtra("tab_three", true)).setup().get();
		// The tab's content is the current activity of the main activity's local activity manager.
		return (MallHomeActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		// Builds every row through the adapter rather than reading the laid-out children, so rows
		// off screen are included; with no adapter the result is an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.addAll(Host.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/** The goods listing the app started, once its goods have arrived. */
	private static List<String> listing(Intent started) {
		assertEquals(MallSearchActivity.class.getName(), started.getComponent().getClassName());
		ListView list = (ListView) Host.launch(started).findViewById(R.id.pullListView);
		// More than two collected texts is taken to mean the goods have arrived.
		assertTrue(Host.waitFor(() -> rows(list).size() > 2, 5000));
		return rows(list);
	}

	@Test
	public void theHomePagesCategoryCallOpensThePickerAndAGoodsListing() throws Exception {
		WebView web = (WebView) mallTab().findViewById(R.id.mallHomeWebView);
		String url = shadowOf(web).getLastLoadedUrl().replace("https://", server.stub.baseUrl() + "/");
		String page;
		// Reads the whole page as UTF-8; the next lines cut the text between cats['3'] = and
		// ;cats['4'], and 12 is the length of that first marker.
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// what the page's link to 医疗器械 hands the bridge
		String devices = page.substring(page.indexOf("cats['3'] = ") + 12, page.indexOf(";cats['4']"));
		((JsBridge) shadowOf(web).getJavascriptInterface("click")).clickOnAndroid(devices);
		// Gives the bridge call time to start the picker before the next started intent is read.
		Host.settle(300);

		MallSubGroupCategoryActivity picker = Host.launch(Host.nextStarted());
		ListView groups = (ListView) picker.findViewById(R.id.drugGroupListView);
		assertTrue(rows(groups).containsAll(Arrays.asList("中西药品", "医疗器械", "个人护理")));
		// subListView is read as a field of the picker; its rows are the subgroups of the chosen
		// category.
		assertEquals(Arrays.asList("血压计", "血糖仪", "体温计"), rows(picker.subListView));
		// Clicking position 0 with a null view picks the first subgroup.
		picker.subListView.performItemClick(null, 0, 0);

		List<String> listed = listing(Host.nextStarted());
		assertTrue(listed.containsAll(Arrays.asList("上臂式电子血压计", "手腕式电子血压计")));
		// Goods from the neighbouring subgroup must be absent, which shows the listing is filtered
		// by the chosen subgroup.
		assertFalse(listed.contains("血糖仪套装"));
	}

	@Test
	public void aSearchListsTheGoodsMatchingItsWords() {
		EditText search = (EditText) mallTab().findViewById(R.id.SearchEditText);
		search.setText("滴眼液");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		List<String> listed = listing(Host.nextStarted());
		assertTrue(listed.containsAll(Arrays.asList("玻璃酸钠滴眼液", "珍珠明目滴眼液")));
		assertFalse(listed.contains("感冒灵颗粒"));
	}

	@Test
	public void aSearchWithAPercentSignShowsItsEmptyResult() {
		EditText search = (EditText) mallTab().findViewById(R.id.SearchEditText);
		// The search word contains a percent sign; the result screen must still load and show its
		// empty-result text instead of goods.
		search.setText("75%酒精");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		// listing is not used here, because it waits for rows that an empty result never has.
		Intent started = Host.nextStarted();
		assertEquals(MallSearchActivity.class.getName(), started.getComponent().getClassName());
		MallSearchActivity results = Host.launch(started);
		assertTrue(Host.waitFor(() -> Host.texts(results.getWindow().getDecorView()).contains("暂无数据"), 5000));
	}
}
