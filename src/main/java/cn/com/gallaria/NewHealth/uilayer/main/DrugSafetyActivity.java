/*
 * Shows a paged, pull-to-refresh list of medical records fetched by POST, with a search bar that
 * stays hidden until onBackHook toggles it. Every fetch goes through loadRecords with an action
 * code that HttpRequest carries back to the callbacks: 0 is the first load, 1 a pull refresh and 2
 * a load-more, and 3 is also handled as a reload. onSuccess clears the shared records list for
 * reloads, appends the parsed page, advances pageIndex and sets the footer state. It then creates
 * or refreshes the adapter.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.MedicalRecord;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.adapter.DrugSafetyAdapter;
import cn.com.gallaria.NewHealth.uilayer.widget.LoadMoreListener;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;
import cn.com.gallaria.NewHealth.uilayer.widget.RefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品安全列表
 */
public class DrugSafetyActivity extends BaseTitleActivity implements
		HttpCallback, TitleBarCallback,
		LoadMoreListener, RefreshListener {

	private PullListView listView;
	private DrugSafetyAdapter adapter;
	/**
	 * Next page to request, starting at 1. It is reset to 1 on refresh and incremented after each
	 * successful page.
	 */
	private int pageIndex = 1;
	/**
	 * This field is only assigned here and is changed in place afterwards, so the list handed to
	 * the adapter is the same one that clear and addAll update.
	 */
	private List records = new ArrayList<MedicalRecord>();
	private View layoutSearchBar;

	private void loadRecords(int action) {
		HttpRequest req = new HttpRequest(this,
				"https://service.example/DrugSafe/GetMedicalRecords", action);
		req.addParam("pageIndex", pageIndex + "");
		req.post(this);
	}

	private void setupSearch() {
		EditText searchEditText = (EditText) findViewById(R.id.SearchEditText);
		searchEditText
				.setOnEditorActionListener(new SearchActionListener(this));

	}

	private void initViews() {
		layoutSearchBar = findViewById(R.id.layout_search_bar);
		layoutSearchBar.setVisibility(View.GONE);// 默认不显示搜索框
		findViewById(R.id.bottom_line).setVisibility(View.GONE);
		listView = (PullListView) findViewById(R.id.lv_my_drug_record);
		listView.setOnHeaderRefreshListener(this);
		listView.setOnFooterRefreshListener(this);
	}

	private void initTitleBar() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("药品安全");
		setRightImageButton(false, R.drawable.icon_search_h);
	}

	private void loadFirstPage() {
		loadRecords(0);
	}

	private void updateAdapter() {
		if (adapter == null) {
			adapter = new DrugSafetyAdapter(this, listView, records);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 关闭页面并显示滑出动画
	 */
	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drug_safety);
		ActivityCollector.getInstance().addActivity(this, false);
		initViews();
		initTitleBar();
		setupSearch();
		loadFirstPage();
	}

	@Override
	public void onStart2(HttpRequest request) {
		int action = request.getType();
		if (action == 0) {
			// Only the first load shows a blocking progress dialog; refresh and load-more rely on
			// the list's own indicators.
			showProgress(this, "", "正在加载数据...");
		} else if (action == 1 || action == 3) {
			listView.setFooterLoadFinished(false);// 加载过程中
		}

	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		loadRecords(1);
	}

	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		listView.finishHeaderRefresh("最近更新:"
				+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
		listView.setFooterLoadFinished(true);
		int action = request.getType();
		// A failed load-more also sets an empty-list message.
		if (action == 2) {
			listView.setEmptyMessage("暂无数据");
		}
		dismissProgress();
	}

	@Override
	public void onLoadMore() {
		loadRecords(2);
	}

	/**
	 * Flips the search bar between visible (value 0, View.VISIBLE) and gone, then shows the bottom
	 * line only while the bar is visible.
	 */
	@Override
	public void onBackHook() {
		// 隐藏搜索或显示搜索
		layoutSearchBar.setVisibility(layoutSearchBar.getVisibility() == 0 ? View.GONE
				: 0);
		findViewById(R.id.bottom_line).setVisibility(
				layoutSearchBar.getVisibility() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		int action = request.getType();
		// A null body leaves the list and pageIndex unchanged.
		if (request.getResponseBody() != null) {
			Log.e("request = ", request.getResponseBody());
			JSONObject json = new JSONObject(request.getResponseBody());
			// Missing code or msg keys throw JSONException out of this method.
			int code = json.getInt("code");
			String msg = json.getString("msg");
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				if (action == 1 || action == 3 || action == 0) {// 重新加载时清空结果
					if (records != null) {
						records.clear();
					}
				}
				List list = MedicalRecord.parseList(data);

				records.addAll(list);
				if (action == 0 || action == 1) {// 首次加载或下拉刷新
					listView.finishHeaderRefresh("最近更新:"
							+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
				}
				if (records.size() == 0) {
					listView.setEmptyMessage("暂无记录");
					listView.setFooterLoadFinished(true);
				} else {
					// A page is taken to hold 20 items, so a shorter page means the end and
					// load-more is switched off. For example, a first load returns 20, the footer
					// stays active and pageIndex becomes 2. The next load-more posts page 2 and
					// gets 7, so the footer is finished and pageIndex becomes 3.
					if (list.size() < 20) {
						listView.setFooterLoadFinished(true);
					} else {
						listView.setFooterLoadFinished(false);
					}

				}
				pageIndex++;

				updateAdapter();// 更新listview列表
			} else {
				listView.finishHeaderRefresh("最近更新:"
						+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
				listView.setFooterLoadFinished(true);
				// The error text is read from the message key.
				Toast.makeText(this, json.getString("message"),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onFinish(HttpRequest request) {
		dismissProgress();
	}
}
