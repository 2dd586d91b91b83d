/*
 * Shows a pull-to-refresh list of goods, fetched either by keyword from the search service or page
 * by page by category id from the mall service. The mode field is sent as each request's tag, and
 * that tag picks which of the two response shapes onSuccess parses. The request type says why the
 * request was sent: 0 for a first load, 1 or 3 for a reload that clears the list, and 2 for a
 * further page. onCreate picks the mode from the launching intent, the radio group re-sorts a
 * category, the search box starts a keyword search, and the list's refresh and load-more callbacks
 * drive paging.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.mall.GoodsItem;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.mall.SearchListAdapter;
import cn.com.gallaria.NewHealth.uilayer.widget.LoadMoreListener;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;
import cn.com.gallaria.NewHealth.uilayer.widget.RefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallSearchActivity extends BaseTitleActivity
		implements RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, HttpCallback, TitleBarCallback, LoadMoreListener, RefreshListener {

	private static final String TAG = MallSearchActivity.class.getSimpleName();

	// radio group
	private RadioGroup radioGroup;

	// searchbar
	private View searchBar;
	private EditText searchEditText;

	// 列表
	private PullListView pullListView;

	// 数据集合
	private List dataList = null;

	// 用于分页的变量
	private int pageIndex = 1;
	/**
	 * Set when a category page returns fewer than 20 items; onSuccess then marks the footer
	 * finished.
	 */
	private boolean isLastPage = false;
	/**
	 * Comes from the intent's drugId extra. Category requests are sent only while it is non-null.
	 */
	private String categoryId = null;
	private String keyWord = null;
	/**
	 * Sort code sent with category requests. The radio buttons set it to 1, 2 or 3, and 2 is the
	 * default.
	 */
	private String orderBy = "2";

	/**
	 * 0 from search, 1 from interface
	 */
	private int mode = 0;

	// 用于填充列表的适配器
	private SearchListAdapter adapter;

	/**
	 * 初始化视图
	 */
	private void initViews() {
		bindTitleBar(R.id.layout_title_bar, this);
		setRightButton(true, "足迹");

		searchBar = findViewById(R.id.SearchBar);
		searchEditText = (EditText) searchBar.findViewById(R.id.SearchEditText);

		radioGroup = (RadioGroup) findViewById(R.id.mallRadioGroup);
		pullListView = (PullListView) findViewById(R.id.pullListView);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		radioGroup.setOnCheckedChangeListener(this);
		searchEditText.setOnEditorActionListener(this);
	}

	/**
	 * 从intent中获取药品id
	 */
	private String getDrugIdFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// As a side effect this fills keyWord, which onCreate reads right after this call
				// to choose search mode.
				if(bundle.containsKey("keyWord")){
					keyWord = bundle.getString("keyWord");
				}
				if (bundle.containsKey("drugId")) {
					return bundle.getString("drugId");
				}
			}
		}
		return null;
	}

	/**
	 * 请求网络数据
	 */
	private void requestCategoryGoods() {
		if (categoryId != null) {
			// Type 1 marks a reload, so onSuccess clears dataList before adding the rows. Callers
			// reset pageIndex to 1 first, so this fetches the first page again.
			HttpRequest req = new HttpRequest(this, "https://h.mall.example/Goods/GetGoodsInfoByCategoryID", 1);
			req.setTag(mode).addParam("categoryId", categoryId)
					.addParam("orderBy", orderBy)
					.addParam("pageIndex", pageIndex + "")
					.addParam("pageSize", "20")
					.post(this);
		} else {
			Toast.makeText(this, "参数异常！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void applyPushAnimation() {
		finish();
		super.applyPushAnimation();

	}

	@Override
	public void onFinish(HttpRequest httpRequest) {
		dismissProgress();
	}

	@Override
	public void onStart2(HttpRequest httpRequest) {
		// Type 2 (load more) shows no dialog. Reloads clear the footer's finished state that a
		// last page may have set.
		int dateType = httpRequest.getType();
		if (dateType == 0) {
			showProgress(this, "", "正在努力加载...");
		} else if (dateType == 1
				|| dateType == 3) {
			showProgress(this, "", "正在努力加载...");
			pullListView.setFooterLoadFinished(false);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		// Each button restarts at page 1 with a new sort code. requestCategoryGoods sends it as a
		// reload, so the old rows are dropped.
		switch (i) {
			case R.id.mallRadio01:
				pageIndex = 1;
				orderBy = "1";
				requestCategoryGoods();
				break;
			case R.id.mallRadio02:
				pageIndex = 1;
				orderBy = "2";
				requestCategoryGoods();
				break;
			case R.id.mallRadio03:
				pageIndex = 1;
				orderBy = "3";
				requestCategoryGoods();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_search);

		ActivityCollector.getInstance().addActivity(this, false);

		initViews();
		bindListeners();

		categoryId = getDrugIdFromIntent();
		Log.e(TAG, "drugId = " + categoryId + "\n" + "keyWord 替格瑞诺片= " + keyWord);
		// A keyword takes priority over a drug id. The list is then filled once from the search
		// service, and no refresh or load-more listeners are set.
		if (keyWord != null) {
			mode = 0;
			HttpRequest req = new HttpRequest(this, "https://search.mall.example/goods.do?key=" + Uri.encode(keyWord), 0);
			req.setTag(mode).get(this);
		} else {
			pullListView.setOnHeaderRefreshListener(this);
			pullListView.setOnFooterRefreshListener(this);

			// 用于首次加载列表的数据
			if (categoryId != null) {
				// First category page, at pageIndex 1 with 20 rows, is sent as type 0 so that
				// onSuccess builds the adapter and finishes the header.
				mode = 1;
				HttpRequest req = new HttpRequest(this, "https://h.mall.example/Goods/GetGoodsInfoByCategoryID", 0);
				req.setTag(mode).addParam("categoryId", categoryId)
						.addParam("orderBy", orderBy)
						.addParam("pageIndex", pageIndex + "")
						.addParam("pageSize", "20")
						.post(this);
			} else {
				Toast.makeText(this, "参数异常！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onError(HttpRequest httpRequest) {
		// Only category mode resets the header and footer and shows the retry text; both modes
		// close the dialog.
		Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		if (mode == 1) {
			pullListView.finishHeaderRefresh("最近更新:"
					+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
			pullListView.setFooterLoadFinished(true);
			pullListView.showEmptyMessage(R.string.app_neterror_refresh, true);
		}
		dismissProgress();
	}

	@Override
	public void onLoadMore() {
		// pageIndex becomes 2 only after the first category page is parsed, so load-more does
		// nothing before then. Keyword requests carry no page parameter, so in search mode the
		// footer is simply marked finished.
		if (pageIndex > 1) {
			// 加载更多
			if (mode == 0) {
				pullListView.setFooterLoadFinished(true);
			} else if (mode == 1) {
				if (categoryId != null) {
					HttpRequest req = new HttpRequest(this, "https://h.mall.example/Goods/GetGoodsInfoByCategoryID", 2);
					req.setTag(mode).addParam("categoryId", categoryId)
							.addParam("orderBy", orderBy)
							.addParam("pageIndex", pageIndex + "")
							.addParam("pageSize", "20")
							.post(this);
				} else {
					Toast.makeText(this, "参数异常！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// 刷新列表
		pageIndex = 1;
		if (mode == 0) {
			pullListView.finishHeaderRefresh("最近更新:"
					+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
		} else if (mode == 1) {
			requestCategoryGoods();
		}
	}

	@Override
	public void onSuccess(HttpRequest httpRequest) throws JSONException {

		// The type tells why the request was sent, and the tag is the mode at send time. The tag,
		// not the current mode field, chooses the parser.
		int dataType = httpRequest.getType();
		int paramType = httpRequest.getTag();
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;

		String result = httpRequest.getResponseBody();
		Log.e(TAG, "paramType = " + paramType);
		Log.e(TAG, "result = " + httpRequest.toString() + "\n" + result);
		if (result != null && !"".equals(result)) {
			// Expects the search response as {success, result:[...]}, with each entry read by
			// GoodsItem.fromJson. If success is false or result is missing, dataList is left as it
			// was.
			if (paramType == 0) {
				jsonObject = new JSONObject(result);
				if (jsonObject.getBoolean("success")) {
					if (jsonObject.has("result") && !jsonObject.isNull("result")) {
						jsonArray = jsonObject.getJSONArray("result");
						// 刷新时先清除集合
						if (dataType == 1
								|| dataType == 3) {
							if (dataList != null) {
								dataList.clear();
							}
						}

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							if (dataList == null) {
								dataList = new ArrayList<GoodsItem>();
							}
							dataList.add(GoodsItem.fromJson(obj));
						}
					}
				}
			} else if (paramType == 1) {
				// Expects the category response as {code, data:{message:{GoodsInfoArr:[...]}}},
				// with entries read by GoodsItem.fromUpperJson.
				jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				if (code == 200) {
					jsonObject = jsonObject.getJSONObject("data");
					jsonObject = jsonObject.getJSONObject("message");
					if (jsonObject.has("GoodsInfoArr") && !jsonObject.isNull("GoodsInfoArr")) {
						jsonArray = jsonObject.getJSONArray("GoodsInfoArr");
						// 刷新时先清除集合
						if (dataType == 1 || dataType == 3) {
							if (dataList != null) {
								// 添加之前清除集合
								dataList.clear();
							}
						}

						// The page size sent is 20, so a short page is the last one: 20 items keep
						// paging on, while 13 items end it.
						if (jsonArray.length() < 20) {
							// 最后一页
							isLastPage = true;
						} else {
							isLastPage = false;
						}

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);
							if (dataList == null) {
								dataList = new ArrayList<GoodsItem>();
							}
							dataList.add(GoodsItem.fromUpperJson(obj));
						}
						// Advances only after a page has been parsed, so the next load-more asks
						// for the following page. After page 1, for example, it is 2.
						pageIndex++;
					}
				}
			}
		} else {
			// An empty body from a keyword search tells the user nothing matched; an empty
			// category body produces no message.
			if (paramType == 0) {
				Toast.makeText(this, "未找到您要搜索的相关内容！", Toast.LENGTH_SHORT).show();
			}
		}

		// dataList keeps earlier rows, so a response that added nothing still shows them. It is
		// null only when no item has ever been parsed, and then the empty text is set.
		if (dataList != null) {
			if (paramType == 0) {
				if (dataType == 0) {
					// 初始化列表
					this.adapter = new SearchListAdapter(this, dataList, pullListView);
					this.pullListView.setAdapter(adapter);
				} else if (dataType == 1) {
					// 刷新列表
					this.adapter = new SearchListAdapter(this, dataList, pullListView);
					this.adapter.notifyDataSetChanged();
					this.pullListView.setAdapter(adapter);
				}
			} else if (paramType == 1) {
				// 是最后一页禁止加载更多
				if (isLastPage) {
					pullListView.setFooterLoadFinished(true);
				}
				if (dataType == 0) {
					// 首次加载列表数据
					pullListView.finishHeaderRefresh("最近更新:"
							+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
					this.adapter = new SearchListAdapter(this, dataList, pullListView);
					this.pullListView.setAdapter(adapter);
				} else if (dataType == 1) {
					// 刷新列表数据，重新创建adapter
					this.adapter = new SearchListAdapter(this, dataList, pullListView);
					this.adapter.notifyDataSetChanged();
					this.pullListView.setAdapter(adapter);
					pullListView.finishHeaderRefresh("最近更新:"
							+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
				} else if (dataType == 2) {
					// 加载更多列表数据，adapter保持不变，只要通知列表改变就可以了
					if (!isLastPage) {
						pullListView.setFooterLoadFinished(false);
					}
					// Load-more keeps the adapter built from this same dataList object and only
					// notifies it about the appended rows.
					this.adapter.notifyDataSetChanged();
				}
			}
		} else {
			pullListView.setEmptyMessage("暂无数据");
		}
	}


	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		// IME_NULL also covers the Enter key. Returning true consumes every editor action, whether
		// or not a search starts.
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
			// 搜索
			if(!"".equals(searchEditText.getText().toString().trim())) {
				// A typed search switches the screen to search mode, so later refresh and
				// load-more calls take the search branches. It is sent as type 1, which replaces
				// the list.
				mode = 0;
				HttpRequest req = new HttpRequest(this, "https://search.mall.example/goods.do?key=" + Uri.encode(searchEditText.getText().toString()), 1);
				req.setTag(mode).get(this);
			} else {
				Toast.makeText(this, "请输入药品名称/疾病名称", Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}
}
