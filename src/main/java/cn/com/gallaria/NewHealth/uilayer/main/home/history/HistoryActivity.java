/*
 * Shows a paged health-history list that switches between tabs of records, all fetched from one
 * GetHistoryList endpoint. Every request carries a mode and a tag holding tabIndex. Modes are 0
 * for the first load, 1 for a refresh or tab switch and 2 for load more, with 3 handled like 1.
 * onStart2, onSuccess, onError and onFinish use the mode to choose the progress text, whether
 * lists are cleared and whether a new adapter is built, and the tag to choose which list is
 * filled. pageIndex advances after each page and sets the query month, and lastPage ends paging
 * once a page returns fewer than 20 items. The package-private lists, adapters, tabIndex and
 * currentPosition are shared with CancelReceiver, which edits them after a cancellation.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.history;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.RedDotManager;
import cn.com.gallaria.NewHealth.protocol.entity.personal.Appointment;
import cn.com.gallaria.NewHealth.protocol.entity.personal.DeliveryOrder;
import cn.com.gallaria.NewHealth.protocol.entity.personal.RecordDetail;
import cn.com.gallaria.NewHealth.protocol.entity.personal.RecordItem;
import cn.com.gallaria.NewHealth.protocol.entity.personal.SystemMessage;
import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.adapter2.AllRecordAdapter;
import cn.com.gallaria.NewHealth.uilayer.adapter2.AppointRecordAdapter;
import cn.com.gallaria.NewHealth.uilayer.adapter2.MessageRecordAdapter;
import cn.com.gallaria.NewHealth.uilayer.adapter2.ServiceRecordAdapter;
import cn.com.gallaria.NewHealth.uilayer.adapter2.TaskRecordAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.component.consult.ConsultActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.LoadMoreListener;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;
import cn.com.gallaria.NewHealth.uilayer.widget.RefreshListener;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.HistoryTypePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部健康记录界面
 * */
public class HistoryActivity extends BaseTitleActivity implements View.OnClickListener,
		HttpCallback, LoadMoreListener, RefreshListener {
	private static boolean initialized = false;
	private ImageButton leftButton;
	private TextView titleText;
	private View titleBar;
	private View headerLine;
	private HistoryTypePopup typePopup;

	/**
	 * Package-private, like the three adapters below, so CancelReceiver can redraw the list after
	 * editing an entry.
	 */
	PullListView listView;
	AllRecordAdapter historyAdapter;
	AppointRecordAdapter consultAdapter;
	ServiceRecordAdapter serviceAdapter;
	private MessageRecordAdapter messageAdapter;
	private HistoryPushReceiver pushReceiver;
	private CancelReceiver cancelReceiver;
	private TaskRecordAdapter taskAdapter;

	private int showStatus;
	/**
	 * There is one list per tag: 0 all, 1 appointments, 2 services, 3 system messages and 4 tasks.
	 * Each list stays null until a page with at least one item arrives for its tab. After that it
	 * is reused, and a refresh clears it rather than replacing it.
	 */
	List records = null;

	List consultList = null;

	List serviceList = null;

	private List messageList = null;

	private List taskList = null;

	/**
	 * A 1-based page counter, reset to 1 on refresh or tab switch and increased after every page
	 * that has a message array. After a load it therefore already points at the next page to
	 * fetch.
	 */
	int pageIndex = 1;
	/**
	 * The month offset is 1 - pageIndex, so page 1 uses offset 0 and page 3 uses -2; onRefresh and
	 * onLoadMore apply the same formula.
	 */
	String queryDate = DateUtil.formatMonthsFromNow(1 - pageIndex, "yyyy-MM-dd");
	/**
	 * The selected tab. It is sent as the request tag and read back in onSuccess to pick the list
	 * that receives the items; CancelReceiver also reads it.
	 */
	int tabIndex = 0;
	String queryFlag = "all";
	private boolean lastPage = false;// 全部记录是否到达最后一页
	private boolean paused = false;
	/**
	 * Sent as the type request parameter; it is a different value from the tag-derived type local
	 * inside onSuccess.
	 */
	int type = 0;
	private String emptyText = "暂无相关数据";
	/**
	 * The row index last stored through setCurrentPosition, read against the current tab's list;
	 * -1 means nothing is selected.
	 */
	int currentPosition = -1;//选中的某一项
	/**
	 * Maps a message's shortDate to true for each system message counted as unread, and is handed
	 * to RecordDetail.setCache after each all-records page. Messages that share a shortDate share
	 * one entry.
	 */
	private Map readMap = new HashMap();

	/**
	 * Mode 2 (load more) keeps the rows already shown and only marks the footer finished; modes 0,
	 * 1 and 3 show the empty-text placeholder instead.
	 */
	private void showEmptyState(int requestMode) {
		if (requestMode == 0) {
			listView.setEmptyMessage(emptyText);
		} else if (requestMode == 2) {
			listView.setFooterLoadFinished(true);
		} else if (requestMode == 1 || requestMode == 3) {
			listView.setEmptyMessage(emptyText);
		}
	}

	private void findViews() {
		this.titleBar = this.findViewById(R.id.layout_title_bar);
		this.titleText = (TextView) this.titleBar.findViewById(R.id.titleBarText);
		this.titleText.setText("全部");
		this.leftButton = (ImageButton) this.titleBar.findViewById(R.id.titleBarLeftImgBtn);
		// setCompoundDrawables needs explicit bounds, so the arrow is sized to its own minimum
		// dimensions before it is placed to the right of the title.
		Drawable drawable = getResources().getDrawable(R.drawable.icon_navbar_arrowdown);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		titleText.setCompoundDrawables(null, null, drawable, null);
		titleText.setCompoundDrawablePadding(5);
		headerLine = this.findViewById(R.id.pullListViewLine);
		listView = (PullListView) this.findViewById(R.id.pullListView);
	}

	private void setListeners() {
		this.leftButton.setOnClickListener(this);
		this.titleText.setOnClickListener(this);
	}

	/**
	 * Returns -1 when there is no intent, no extras or no showStatus key. As a side effect, a
	 * title extra, if present, replaces the default title text.
	 */
	private int readShowStatus() {
		int result = -1;
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("title")) {
					String title = bundle.getString("title");
					this.titleText.setText(title);
				}
				if (bundle.containsKey("showStatus")) {
					result = bundle.getInt("showStatus");
				}
			}
		}
		return result;
	}

	private void dismissTypePopup() {
		if (typePopup != null || typePopup.isShowing()) {
			typePopup.dismiss();
		}
	}

	/**
	 * 数据加载时调用
	 * 
	 * @param request
	 */
	@Override
	public void onStart2(HttpRequest request) {
		Log.e("HistoryActivity", "type = " + request.getTag());
		int mode = request.getType();
		// mode 0 第一次进入界面加载
		if (mode == 0) {
			showProgress(this, "", "正在努力加载...");
		}
		// mode 1是下拉刷新
		else if (mode == 1 || mode == 3) {
			showProgress(this, "", "正在努力刷新...");
			// A refresh re-enables the footer, so loading more works again after an earlier short
			// page or error marked it finished.
			listView.setFooterLoadFinished(false);
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		// Closes the progress dialog that onStart2 opened, whether the request succeeded or
		// failed.
		dismissProgress();
	}

	/**
	 * 下拉刷新时调用
	 */
	@Override
	public void onRefresh() {
		// 更新最后刷新时间
		listView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
		// Pull-to-refresh restarts the current tab at page 1 as a mode-1 request, so onSuccess
		// clears the lists before filling them.
		pageIndex = 1;
		queryDate = DateUtil.formatMonthsFromNow(1 - pageIndex, "yyyy-MM-dd");
		new HttpRequest(this, "https://api.records.example/History/GetHistoryList", 1).setTag(tabIndex)
				.addParam("queryFlag", queryFlag)
				.addParam("queryDate", queryDate)
				.addParam("pageIndex", "" + pageIndex)
				.addParam("pageSize", "20")
				.addParam("type", "" + type).post(this);
	}

	/**
	 * Stores the row index that CancelReceiver later edits. No bounds check is made, so the index
	 * must fit the current tab's list or the receiver's get call fails.
	 */
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	/**
	 * 数据加载失败时调用
	 */
	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
		listView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
		// Any failure marks the footer finished, which holds until a refresh sets it back to false
		// in onStart2.
		listView.setFooterLoadFinished(true);
		dismissProgress();
		int mode = request.getType();
		// A failed load-more (mode 2) keeps the current rows; only a full load or refresh replaces
		// the list with the retry message.
		if (mode == 0) {
			listView.showEmptyMessage(R.string.app_neterror_refresh, true);
		} else if (mode == 1 || mode == 3) {
			listView.showEmptyMessage(R.string.app_neterror_refresh, true);
		}
	}

	/**
	 * 上拉加载更多时调用
	 */
	@Override
	public void onLoadMore() {
		// Runs only after a page has loaded, because pageIndex moves past 1 only in onSuccess. The
		// date offset follows the page number, so pageIndex 2 gives 1 - 2 = -1.
		if (pageIndex > 1) {
			queryDate = DateUtil.formatMonthsFromNow(1 - pageIndex, "yyyy-MM-dd");
			new HttpRequest(this, "https://api.records.example/History/GetHistoryList", 2).setTag(tabIndex)
					.addParam("queryFlag", queryFlag)
					.addParam("queryDate", queryDate)
					.addParam("pageIndex", "" + pageIndex)
					.addParam("pageSize", "20")
					.addParam("type", "" + type).post(this);
		}
	}

	/**
	 * 数据加载成功时调用
	 */
	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		int mode = request.getType();
		// Shadows the type field. It holds the request tag, which every caller sets to tabIndex,
		// so the response fills the list of the tab that sent the request.
		int type = request.getTag();

		String result = request.getResponseBody();

		Log.e("HistoryActivity", "request = " + request.toString());
		Log.e("HistoryActivity", "result = " + result);
		if (result != null && !"".equals(result)) {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			// A code other than 200, or data without a non-null message array, leaves the lists,
			// lastPage and pageIndex unchanged; the display step below still runs.
			if (code == 200) {
				JSONObject data = object.getJSONObject("data");
				if (data.has("message") && !data.isNull("message")) {
					JSONArray message = data.getJSONArray("message");
					// A short page marks the end. With pageSize 20, a page of 13 items sets
					// lastPage, while exactly 20 items keeps paging even if nothing follows.
					if (message.length() < 20) {
						lastPage = true;
					} else {
						lastPage = false;
					}
					// Refresh and tab-switch responses empty all five lists, not just the current
					// one, so rows from the previous tab are gone before the new ones are added.
					if (mode == 1 || mode == 3) {
						if (records != null)
							records.clear();
						if (consultList != null)
							consultList.clear();
						if (serviceList != null)
							serviceList.clear();
						if (messageList != null)
							messageList.clear();
						if (taskList != null)
							taskList.clear();
					}
					// 全部记录
					if (type == 0) {
						this.titleText.setText("全部");
						headerLine.setVisibility(View.VISIBLE);
						listView.setShowHeaderLine(false);
						listView.setDivider(new ColorDrawable(getResources().getColor(R.color.noneColor)));
						listView.setDividerHeight(10);
						for (int i = 0; i < message.length(); i++) {
							JSONObject item = message.getJSONObject(i);
							if (records == null) {
								records = new ArrayList();
							}
							String id = item.getString("id");
							String queryFlag = item.getString("queryFlag");
							String shortDate = item.getString("shortDate");
							String shortTime = item.getString("shortTime");
							RecordDetail historyRecord = new RecordDetail();
							historyRecord.setName(id);
							historyRecord.setTime(shortDate);
							historyRecord.setDate(shortTime);
							historyRecord.setCode(queryFlag);
							// 预约
							if ("books".equals(queryFlag)) {
								historyRecord.setStatus(0);
								historyRecord.setDepartment(item.getString("streamCode"));
								historyRecord.setDoctor(item.getString("department"));
								historyRecord.setHospital(item.getString("hospital"));
								historyRecord.setAddress(item.getString("sickness"));
								historyRecord.setProgress(item.getInt("progress"));
								historyRecord.setSickness(item.getString("type"));
							}
							// 任务
							if ("tasks".equals(queryFlag)) {
								historyRecord.setStatus(1);
							}
							// 服务
							if ("services".equals(queryFlag)) {
								historyRecord.setStatus(2);
								historyRecord.setPhoto(item.getString("name"));
								historyRecord.setImage(item.getString("address"));
								historyRecord.setNote(item.getString("status"));
								historyRecord.setRemark(item.getString("personalGoodsID"));
							}
							// 系统消息
							if ("messages".equals(queryFlag)) {
								historyRecord.setStatus(3);
								historyRecord.setApplyDate("系统消息");
								historyRecord.setType(item.getString("content"));
								// 判断系统消息是否已阅读
								if (JsonHelper.hasValue(item, "isRead")) {
									String isRead = item.getString("isRead");
									// Any value containing a 0, such as "0" or "10", counts as
									// unread: the row's visible flag is set false and its date is
									// recorded in readMap.
									if (isRead.equals("0") || isRead.contains("0")) {
										historyRecord.setVisible(false);
										Log.e("HistoryActivity", "shortdata = " + shortDate);
										readMap.put(shortDate, true);
									} else {
										historyRecord.setVisible(true);
									}
								}

							}
							// The raw JSON item is kept as the record's extra so CancelReceiver
							// can update it together with the entity.
							historyRecord.setEnabled(true);
							historyRecord.setExtra(item);
							records.add(historyRecord);
						}
						RecordDetail.setCache(readMap);
					}
					// 预约
					else if (type == 1) {
						this.titleText.setText("预约");
						headerLine.setVisibility(View.GONE);
						listView.setShowHeaderLine(true);
						listView.setDivider(new ColorDrawable(getResources().getColor(R.color.shape_line)));
						listView.setDividerHeight(1);
						for (int i = 0; i < message.length(); i++) {
							JSONObject item = message.getJSONObject(i);
							if (consultList == null) {
								consultList = new ArrayList();
							}
							consultList.add(Appointment.fromJson(item));
						}
					}
					// 服务
					else if (type == 2) {
						this.titleText.setText("服务");
						headerLine.setVisibility(View.GONE);
						listView.setShowHeaderLine(true);
						listView.setDivider(new ColorDrawable(getResources().getColor(R.color.shape_line)));
						listView.setDividerHeight(1);

						for (int i = 0; i < message.length(); i++) {
							JSONObject item = message.getJSONObject(i);
							if (serviceList == null) {
								serviceList = new ArrayList();
							}
							serviceList.add(DeliveryOrder.fromJson(item));
						}
					}
					// 通知系统消息
					else if (type == 3) {
						this.titleText.setText("系统");
						headerLine.setVisibility(View.VISIBLE);
						listView.setShowHeaderLine(false);
						listView.setDivider(new ColorDrawable(getResources().getColor(R.color.noneColor)));
						listView.setDividerHeight(10);
						for (int i = 0; i < message.length(); i++) {
							JSONObject item = message.getJSONObject(i);

							if (messageList == null) {
								messageList = new ArrayList();
							}
							messageList.add(SystemMessage.fromJson(item));
						}
					} else if (type == 4) {
						// 任务
						this.titleText.setText("任务");
						headerLine.setVisibility(View.GONE);
						listView.setShowHeaderLine(true);
						listView.setDivider(new ColorDrawable(getResources().getColor(R.color.shape_line)));
						listView.setDividerHeight(1);
						for (int i = 0; i < message.length(); i++) {
							JSONObject item = message.getJSONObject(i);
							if (taskList == null) {
								taskList = new ArrayList();
							}
							RecordItem recordItem = new RecordItem();
							String id = item.getString("id");
							recordItem.setName(id);
							// Task rows get a fixed count of 50 and text numbered by the loop
							// index; only id and shortDate come from the response.
							int point = 50;
							recordItem.setCount(point);
							String date = item.getString("shortDate");
							recordItem.setCode(date);
							recordItem.setType("新健康运动任务" + i);
							recordItem.setTime("Service1108-" + i);
							recordItem.setRemark("天涯海角跑一圈-" + i);
							taskList.add(recordItem);
						}
					}
					// Runs only when a message array was present, so an error response leaves the
					// next load-more on the same page.
					pageIndex++;
				}
			}
		} else {
			// An empty or null body clears every list and shows the empty message; the display
			// step below still runs for the tag.
			if (records != null)
				records.clear();
			if (consultList != null)
				consultList.clear();
			if (serviceList != null)
				serviceList.clear();
			if (messageList != null)
				messageList.clear();
			if (taskList != null)
				taskList.clear();
			showEmptyState(1);
		}

		// 全部记录
		if (type == 0) {
			if (records != null) {

				if (lastPage) {
					listView.setFooterLoadFinished(true);
				}
				if (mode == 0) {
					// 获得一页数据
					listView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
					historyAdapter = new AllRecordAdapter(this, records, listView);
					listView.setAdapter(historyAdapter);
				} else if (mode == 1) { // 下拉刷新完成
					historyAdapter = new AllRecordAdapter(this, records, listView);
					historyAdapter.notifyDataSetChanged();
					listView.setAdapter(historyAdapter);
					listView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
				} else if (mode == 2) { // 上拉加载完成
					// Recomputes the red-dot read flags over the whole list before redrawing.
					RedDotManager.updateReadFlags(records); // 消除小红点
					historyAdapter.notifyDataSetChanged();
					// On the last page the footer stays finished from the check above; otherwise
					// it is re-enabled for the next load.
					if (lastPage) {
						return;
					}
					listView.setFooterLoadFinished(false);
				}
			} else {
				showEmptyState(mode);
			}
		} else if (type == 1) {
			// 预约
			if (consultList != null) {
				if (lastPage) {
					listView.setFooterLoadFinished(true);
				}
				if (mode == 0) {
					// 获得一页数据
					listView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
					consultAdapter = new AppointRecordAdapter(this, consultList, listView);
					listView.setAdapter(consultAdapter);
				} else if (mode == 1) { // 下拉刷新完成
					consultAdapter = new AppointRecordAdapter(this, consultList, listView);
					consultAdapter.notifyDataSetChanged();
					listView.setAdapter(consultAdapter);
					listView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
				} else if (mode == 2) { // 上拉加载完成
					// Unlike the all-records branch, this branch still reaches the notify call on
					// the last page.
					if (lastPage) {
						// 上拉加载已全部完成
					} else
						listView.setFooterLoadFinished(false);
					RedDotManager.updateTypeFlags(consultList); // 更新小红点
					consultAdapter.notifyDataSetChanged();
				}
			} else {
				showEmptyState(mode);
			}
		}
		// 服务
		else if (type == 2) {
			if (serviceList != null) {
				if (lastPage) {
					listView.setFooterLoadFinished(true);
				}
				if (mode == 0) {
					// 获得一页数据
					listView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
					serviceAdapter = new ServiceRecordAdapter(this, serviceList, listView);
					listView.setAdapter(serviceAdapter);
				} else if (mode == 1) { // 下拉刷新完成
					serviceAdapter = new ServiceRecordAdapter(this, serviceList, listView);
					serviceAdapter.notifyDataSetChanged();
					listView.setAdapter(serviceAdapter);
					listView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
				} else if (mode == 2) { // 上拉加载完成
					if (lastPage) {
						// 上拉加载已全部完成
					} else
						listView.setFooterLoadFinished(false);
					serviceAdapter.notifyDataSetChanged();
				}
			} else {
				showEmptyState(mode);
			}
		}
		// 系统消息
		else if (type == 3) {

			if (messageList != null) {
				if (lastPage) {
					listView.setFooterLoadFinished(true);
				}
				if (mode == 0) {
					// 获得一页数据
					listView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
					messageAdapter = new MessageRecordAdapter(this, messageList, listView);
					listView.setAdapter(messageAdapter);
				} else if (mode == 1) { // 下拉刷新完成
					messageAdapter = new MessageRecordAdapter(this, messageList, listView);
					messageAdapter.notifyDataSetChanged();
					listView.setAdapter(messageAdapter);
					listView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
				} else if (mode == 2) { // 上拉加载完成
					if (lastPage) {
						// 上拉加载已全部完成
					} else
						listView.setFooterLoadFinished(false);
					messageAdapter.notifyDataSetChanged();
				}
			} else {
				showEmptyState(mode);
			}
		} else if (type == 4) {
			// 任务
			if (taskList != null) {
				if (lastPage) {
					listView.setFooterLoadFinished(true);
				}
				if (mode == 0) {
					// 获得一页数据
					listView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));

					taskAdapter = new TaskRecordAdapter(this, taskList, listView);
					listView.setAdapter(taskAdapter);
				} else if (mode == 1) { // 下拉刷新完成
					taskAdapter = new TaskRecordAdapter(this, taskList, listView);
					taskAdapter.notifyDataSetChanged();
					listView.setAdapter(taskAdapter);
					listView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
				} else if (mode == 2) { // 上拉加载完成
					if (lastPage) {
						// 上拉加载已全部完成
					} else
						listView.setFooterLoadFinished(false);
					taskAdapter.notifyDataSetChanged();
				}
			} else {
				showEmptyState(mode);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// Each tab item resets to page 1 and sends a mode-1 request tagged with the new tab, so
		// onSuccess clears and rebuilds the list. Only the all tab also sends a queryDate, set to
		// today's date.
		switch (view.getId()) {
		case R.id.historyTypeItemlayout4:// 全部
			tabIndex = 0;
			queryFlag = "all";
			pageIndex = 1;
			queryDate = DateUtil.formatNow("yyyy-MM-dd");
			new HttpRequest(this, "https://api.records.example/History/GetHistoryList", 1).setTag(tabIndex)
					.addParam("queryFlag", queryFlag)
					.addParam("queryDate", queryDate)
					.addParam("pageIndex", "" + pageIndex)
					.addParam("pageSize", "20")
					.addParam("type", "" + type).post(this);
			dismissTypePopup();
			break;

		case R.id.historyTypeItemlayout0:// 预约
			tabIndex = 1;
			queryFlag = "books";
			pageIndex = 1;
			new HttpRequest(this, "https://api.records.example/History/GetHistoryList", 1).setTag(tabIndex)
					.addParam("queryFlag", queryFlag)
					.addParam("pageIndex", "" + pageIndex)
					.addParam("pageSize", "20")
					.addParam("type", "" + type).post(this);
			dismissTypePopup();
			break;
		case R.id.historyTypeItemlayout1:// 服务
			tabIndex = 2;
			queryFlag = "services";
			pageIndex = 1;
			new HttpRequest(this, "https://api.records.example/History/GetHistoryList", 1).setTag(tabIndex)
					.addParam("queryFlag", queryFlag)
					.addParam("pageIndex", "" + pageIndex)
					.addParam("pageSize", "20")
					.addParam("type", "" + type).post(this);
			dismissTypePopup();
			break;
		case R.id.historyTypeItemlayout3:// 系统消息
			tabIndex = 3;
			queryFlag = "messages";
			pageIndex = 1;

			new HttpRequest(this, "https://api.records.example/History/GetHistoryList", 1).setTag(tabIndex)
					.addParam("queryFlag", queryFlag)
					.addParam("pageIndex", "" + pageIndex)
					.addParam("pageSize", "20")
					.addParam("type", "" + type).post(this);
			dismissTypePopup();
			break;
		// This popup item opens another screen instead of switching tabs, and it clears the "zx"
		// red-dot topics.
		case R.id.historyTypeItemlayout2:
			// 跳转至咨询界面
			startActivity(new Intent(HistoryActivity.this, ConsultActivity.class));
			overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
			RedDotManager.removeTopicsByType("zx");
			dismissTypePopup();
			break;
		case R.id.titleBarLeftImgBtn:
			finish();
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			break;
		case R.id.titleBarText:
			// The popup gets this activity as its click listener, so its items come back through
			// the cases above. It is rebuilt on every title tap with the current tab and red-dot
			// state.
			typePopup = new HistoryTypePopup(HistoryActivity.this, this, tabIndex, RedDotManager.getRedDots());
			typePopup.showAsDropDown(this.titleBar, 0, -1);
			break;
		}
	}

	/** 界面初始化 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_allrecord);
		// Views are found before readShowStatus runs, because it writes into titleText.
		findViews();
		setListeners();
		showStatus = readShowStatus(); /* 传参 */

		// Both list listeners point back here: the header pull calls onRefresh and the footer
		// listener is the LoadMoreListener side.
		listView.setOnHeaderRefreshListener(this);
		listView.setOnFooterRefreshListener(this);
		
		// The list starts with the all-records look (no header line, 10-pixel colourless
		// dividers), matching the initial tab 0.
		listView.setShowHeaderLine(false);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.noneColor)));
		listView.setDividerHeight(10);

		// The first load is a mode-0 request for tab 0, the all flag and page 1.
		new HttpRequest(this, "https://api.records.example/History/GetHistoryList", 0).setTag(tabIndex)
				.addParam("queryFlag", queryFlag)
				.addParam("queryDate", queryDate)
				.addParam("pageIndex", "" + pageIndex)
				.addParam("pageSize", "20")
				.addParam("type", "" + type).post(this);
	}

	@Override
	protected void onDestroy() {
		try {
			// Both receivers are unregistered together. unregisterReceiver throws
			// IllegalArgumentException for a receiver that is not registered, and that exception
			// is swallowed here.
			unregisterReceiver(pushReceiver);
			unregisterReceiver(cancelReceiver);
		} catch (IllegalArgumentException ex) {
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// paused is set in onPause and never cleared, so the first resume does nothing. Every
		// later resume recomputes the red-dot flags from the loaded lists and sends a red-dot
		// broadcast.
		if (paused) {
			RedDotManager.updateReadFlags(records);
			RedDotManager.updateTypeFlags(consultList);
			// 发送红点广播
			RedDotManager.sendRedDotBroadcast(HistoryActivity.this);
			if (currentPosition != -1) {
			}
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		// The null check registers both receivers once per activity instance, although onStart
		// runs again after every stop. The cancel receiver listens for an action equal to this
		// class's simple name.
		if (pushReceiver == null) {
			pushReceiver = new HistoryPushReceiver(HistoryActivity.this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("push_system_hasmsg_action");
			registerReceiver(pushReceiver, filter);
			cancelReceiver = new CancelReceiver(HistoryActivity.this);
			IntentFilter cfilter = new IntentFilter();
			String className = HistoryActivity.class.getSimpleName();
			cfilter.addAction(className);
			registerReceiver(cancelReceiver, cfilter);
		}
		super.onStart();
	}

}
