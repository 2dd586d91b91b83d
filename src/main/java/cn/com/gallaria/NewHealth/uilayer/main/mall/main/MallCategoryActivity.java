/*
 * Fetches the goods category list from the shop server in pages of 20 and shows it in a
 * pull-to-refresh list. onCreate posts the first request with type 0, and a header pull posts type
 * 1 with the page reset to 1. The HttpRequest callbacks then run in order, onStart2, then
 * onSuccess or onError, then onFinish, and each branches on the request's type. Parsed categories
 * accumulate in the categ list that the adapter displays, while pageIndex and flag track the next
 * page and whether the last page was short. Submitting the search box opens MallSearchActivity
 * with the typed keyword.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.entity.mall.GoodsCategory;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.mall.CategoryListAdapter;
import cn.com.gallaria.NewHealth.uilayer.widget.LoadMoreListener;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;
import cn.com.gallaria.NewHealth.uilayer.widget.RefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallCategoryActivity extends BaseTitleActivity implements View.OnClickListener,
		TextView.OnEditorActionListener, HttpCallback, LoadMoreListener, RefreshListener {

	private static final String TAG = MallCategoryActivity.class.getSimpleName();

	private PullListView listView;

	private View searchBar;
	private EditText editSearch;
	/**
	 * Created lazily on the first parsed item and handed to each new CategoryListAdapter, so
	 * clearing or appending here changes what the adapter shows; it stays null while no category
	 * has ever been parsed.
	 */
	private List categ = null;
	private CategoryListAdapter categoryAdapter;
	/**
	 * Next page to request: it starts at 1, advances after each successful page and is reset to 1
	 * by onRefresh.
	 */
	private int pageIndex = 1;
	/**
	 * True when the latest page held fewer than 20 items, which means no further page is expected.
	 */
	private boolean flag = false;

	/*
	 * init related
	 */
	private void findViews() {
		searchBar = findViewById(R.id.SearchBar);
		editSearch = (EditText) searchBar.findViewById(R.id.SearchEditText);
		listView = (PullListView) findViewById(R.id.pullListView);

	}

	/*
	 * listener bind related
	 */
	private void bindListeners() {
		editSearch.setOnEditorActionListener(this);
	}

	@Override
	public void onStart2(HttpRequest request) {
		int staus = request.getType();
		// Type 0 shows the loading dialog; types 1 and 3 show the refresh dialog and re-open the
		// list footer; any other type shows nothing.
		if (staus == 0) {
			super.showProgress(this, "", "正在努力加载...");
		} else if (staus == 1 || staus == 3) {
			super.showProgress(this, "", "正在努力刷新...");
			listView.setFooterLoadFinished(false);
		}

	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the refresh reload from the first page, and onSuccess clears the
		// old items for type 1 before adding the new ones.
		pageIndex = 1;
		new HttpRequest(this, "https://shop.example/Goods/GetGoodsCategoryByID", 1)
				.addParam("categoryId", "0").addParam("pageIndex", pageIndex + "").addParam("pageSize", "20")
				.post(this);
	}

	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
		// 更新刷新时间
		listView.finishHeaderRefresh("最近更新:"
				+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
		// On failure the header is still stamped and the footer marked finished, so the list
		// leaves its loading state; the dialog is dismissed here as well as in onFinish.
		listView.setFooterLoadFinished(true);
		listView.showEmptyMessage(R.string.app_neterror_refresh, true);

		super.dismissProgress();

	}

	@Override
	public void onLoadMore() {
		// No further page is requested here; pulling the footer only marks it finished.
		listView.setFooterLoadFinished(true);
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {

		int staus = request.getType();
		String result = request.getResponseBody();

		Log.e(TAG, "result = " + request.toString() + "\n " + result);
		// A null or empty body skips parsing and goes straight to the UI step with whatever categ
		// already holds; a missing "code", "data" or "message" key throws JSONException out of
		// this method.
		if (result != null && (!"".equals(result))) {
			/*
			 * parse json
			 */

			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.getInt("code");
			if (code == 200) {
				JSONObject msg = jsonObject.getJSONObject("data").getJSONObject("message");
				if (JsonHelper.hasValue(msg, "GoodsCategoryArr")) {
					JSONArray data = msg.getJSONArray("GoodsCategoryArr");

					/*
					 * 处理数据
					 */
					// 刷新时先清空原有数据
					if (staus == 1 || staus == 3) {
						// Clearing keeps the same list object, so an adapter built earlier still
						// points at it.
						if (categ != null) {
							// 清空原有数据
							categ.clear();
						}
					}

					// 不足一页说明已无更多数据
					if (data.length() < 20) {
						flag = true;
					} else {
						flag = false;
					}

					for (int j = 0; j < data.length(); j++) {
						JSONObject item = data.getJSONObject(j);
						if (categ == null) {
							categ = new ArrayList();
						}

						categ.add(GoodsCategory.fromJson(item));

					}

					// pageIndex advances only when the array was present, so after a successful
					// first load it is 2.
					pageIndex++;
				} else {
					Toast.makeText(this, "暂无相关数据！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
			}
		}

		/*
		 * handle UI
		 */
		if (categ != null) {
			if (flag) {
				listView.setFooterLoadFinished(true);
			}

			// Types 0 and 1 build a fresh adapter over categ; type 2 reuses the existing adapter
			// and only notifies it, so an earlier type-0 or type-1 success must have created that
			// adapter.
			if (staus == 0) {
				listView.finishHeaderRefresh("最近更新:"
						+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
				categoryAdapter = new CategoryListAdapter(this, categ, listView);
				listView.setAdapter(categoryAdapter);

			} else if (staus == 1) {
				categoryAdapter = new CategoryListAdapter(this, categ, listView);
				categoryAdapter.notifyDataSetChanged();
				listView.setAdapter(categoryAdapter);
				// 更新刷新时间
				listView.finishHeaderRefresh("最近更新:"
						+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));

			} else if (staus == 2) {
				// A full page re-opens the footer for the next load.
				if (!flag) {
					listView.setFooterLoadFinished(false);
				}
				categoryAdapter.notifyDataSetChanged();
			}

		} else {
			// Reached only while categ is still null; a list emptied by a refresh takes the branch
			// above and gets no message here.
			listView.setEmptyMessage("暂无数据");
		}

	}

	@Override
	public void onFinish(HttpRequest request) {
		super.dismissProgress();
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		switch (viewId) {
		case R.id.SearchBar:

			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_category);
		ActivityCollector.getInstance().addActivity(this, false);
		findViews();
		bindListeners();

		listView.setOnHeaderRefreshListener(this);
		listView.setOnFooterRefreshListener(this);

		new HttpRequest(this, "https://shop.example/Goods/GetGoodsCategoryByID", 0)
				.addParam("categoryId", "0").addParam("pageIndex", pageIndex + "").addParam("pageSize", "20")
				.post(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// actionId 0 is EditorInfo.IME_NULL (the Enter key) and 3 is IME_ACTION_SEARCH; the method
		// returns true, so every editor action is consumed.
		if ((actionId == 0) || (actionId == 3)) {
			if (!"".equals(editSearch.getText().toString())) {
				Intent intent = new Intent(this, MallSearchActivity.class);
				intent.putExtra("keyWord", editSearch.getText().toString().trim());
				startActivity(intent);
				this.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
				editSearch.setText("");
			} else {
				// An empty box only shows a short toast asking for a drug or disease name, and
				// nothing opens.
				Toast.makeText(this, "请输入药品名称/疾病名称", 0).show();
			}
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
