/*
 * Shows a paged, pull-to-refresh list of the user's appointment records for one appointment kind,
 * picked by the showStatus extra, and lets the user add a record from the title bar. Every load
 * posts the same request with pageIndex and type, and the HttpRequest type says why it was made: 0
 * first load, 1 pull refresh, 2 load more, 3 reload after returning from an add page. onSuccess
 * parses each page into the shared records list, treats fewer than 20 items as the last page,
 * advances pageIndex and then picks the list update by that type. TopicChangeReceiver also reads
 * the records list and the adapter. The static needReload flag ties openAddPage to the reload in
 * onResume.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.RedDotManager;
import cn.com.gallaria.NewHealth.protocol.entity.UiResources;
import cn.com.gallaria.NewHealth.protocol.entity.personal.Appointment;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.uilayer.adapter2.AppointRecordAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.appoint.returnvisit.ReturnVisitAddActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.LoadMoreListener;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;
import cn.com.gallaria.NewHealth.uilayer.widget.RefreshListener;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约记录页面
 */
public class AppointRecordActivity extends Activity implements HttpCallback, LoadMoreListener, RefreshListener {

	/**
	 * Parsed Appointment objects from all loaded pages. It stays null until a response holds at
	 * least one item. On types 1 and 3 it is cleared, not replaced, so the list given to the
	 * adapters stays the same object.
	 */
	List records = null;
	private PullListView recordListView;
	private TextView titleText;
	private ImageButton titleLeftButton;
	private ImageButton titleRightButton;
	private ProgressDialog progressDialog;
	/**
	 * Next page to request. It is reset to 1 on refresh or reload and raised by one after each
	 * successful response, so it is 2 once the first page has arrived.
	 */
	private int pageIndex = 1;
	private int showStatus;
	/**
	 * Set when the last response held fewer than 20 items; it decides whether the footer is marked
	 * finished.
	 */
	private boolean noMoreData = false;
	/**
	 * False until the first onPause, so the first onResume neither takes the wake lock nor
	 * reloads.
	 */
	private boolean needRefresh = false;
	/**
	 * Read by TopicChangeReceiver; null until a response with records has arrived for type 0, 1 or
	 * 3.
	 */
	AppointRecordAdapter adapter;
	/**
	 * Sent as the type parameter of every load and handed to AuthChecker by the title bar;
	 * onCreate sets 0, 1, 2 or 4 from showStatus, and it defaults to 0.
	 */
	int queryType = 0;
	private TopicChangeReceiver topicReceiver;
	/**
	 * Shown when the first load yields no records; onCreate replaces it with a hint for the kind
	 * of record.
	 */
	private String emptyText = "暂无相关数据";
	private View.OnClickListener clickListener = new TitleBarClickListener(this);

	// 初始化界面组件
	private void initViews() {

		// Title views are looked up inside the included title bar layout; both side buttons are
		// made visible here and get their listeners in bindClickListeners.
		View titleBar = (View) findViewById(R.id.layout_title_bar);
		titleText = (TextView) titleBar.findViewById(R.id.titleBarText);
		titleText.setText(R.string.bespeakRecord);
		titleLeftButton = (ImageButton) titleBar.findViewById(R.id.titleBarLeftImgBtn);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleRightButton = (ImageButton) titleBar.findViewById(R.id.titleBarRightImgBtn);
		titleRightButton.setVisibility(View.VISIBLE);

		recordListView = (PullListView) findViewById(R.id.recordListView);

	}

	/**
	 * 打开添加页面
	 * @param type
	 */
	void openAddPage(int type) {
		// Sets the static flag before leaving, so that when the add page closes, onResume reloads
		// page 1 with request type 3.
		setNeedReload(true);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("queryType", queryType);
		intent.putExtras(bundle);

		// Only types 0 and 4 set a target class, showStatus and title; for any other type the
		// intent carries only queryType.
		switch (type) {
			case 0 :
				intent.setClass(getApplicationContext(), AppointAddEditActivity.class);
				bundle.putInt("showStatus", 1108);
				bundle.putString("title", UiResources.appointmentTypeNames[type]);
				// Intent.putExtras copies the bundle's entries at call time, so it is called again
				// to carry the keys added after the first call.
				intent.putExtras(bundle);
				break;

			case 4 :
				intent.setClass(getApplicationContext(), ReturnVisitAddActivity.class);
				bundle.putInt("showStatus", 1111);
				bundle.putString("title", UiResources.appointmentTypeNames[type]);
				intent.putExtras(bundle);
				break;
		}

		startActivity(intent);
		overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
	}

	/**
	 * 提示对话框
	 * @param message
	 */
	final void showMessageDialog(String message, int target, boolean needConfirm) {
		// With needConfirm, the left button sends the user to the page chosen by target. Without
		// it, the dialog gets a 3000 ms countdown stepping by 1000 ms and the button only
		// dismisses, so target goes unused.
		AppAlertDialog dialog = new AppAlertDialog(this, true, needConfirm).setMessage(message);
		if (needConfirm) {
			dialog.setLeftButton("确定", new AuthConfirmListener(this, target, dialog));
		} else {
			dialog.startCountdown(3000L, 1000L);
			dialog.setLeftButton("确定", new DialogCancelListener(this, dialog));
		}
	}

	/**
	 * Static, so all instances share it and other pages can set it through setNeedReload; onResume
	 * clears it once it posts a reload.
	 */
	private static boolean needReload = false;

	// 设置重载页面标志
	public static void setNeedReload(boolean needReload1) {
		needReload = needReload1;
	}

	// 绑定组件的点击事件
	private void bindClickListeners() {
		titleLeftButton.setOnClickListener(clickListener);
		titleRightButton.setOnClickListener(clickListener);

	}

	// 读取intent中存储的数据
	private int readShowStatus() {
		// -1 means there is no showStatus extra. A title extra overrides the default title, so
		// this must run after initViews has set titleText.
		int showType = -1;
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("title")) {
					titleText.setText(bundle.getString("title"));
				}
				if (bundle.containsKey("showStatus")) {
					showType = bundle.getInt("showStatus");
				}
			}
		}

		return showType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_record);
		ActivityCollector.getInstance().addActivity(this);

		// 初始化组件
		initViews();
		// 注册事件监听
		bindClickListeners();

		// 读取应显示的界面
		showStatus = readShowStatus();
		// Maps showStatus to the server type and the empty-list hint: 1108 to 0, 1109 to 1, 1110
		// to 2, 1111 to 4. Any other positive value keeps queryType 0 and the default hint.
		if (showStatus > 0) {
			if (showStatus == 1108) {
				queryType = 0;
				emptyText = "您目前没有初诊预约记录\n请点击右上方的“+”添加申请。";
			} else if (showStatus == 1109) {
				queryType = 1;
				emptyText = "您目前没有会诊预约记录\n请点击右上方的“+”添加申请。";
			} else if (showStatus == 1110) {
				queryType = 2;

				emptyText = "您目前没有转诊预约记录\n请点击右上方的“+”添加申请。";
			} else if (showStatus == 1111) {
				queryType = 4;
				emptyText = "您目前没有复诊预约记录\n请点击右上方的“+”添加申请。";
			}
		} else {
			// A missing or non-positive showStatus only shows a toast; the load below still runs
			// with queryType 0.
			Toast.makeText(getApplicationContext(), "key data 异常! showStatus=" + showStatus, Toast.LENGTH_SHORT).show();
		}

		recordListView.setOnHeaderRefreshListener(this);
		recordListView.setOnFooterRefreshListener(this);
		// Request type 0 makes onStart2 show the progress dialog and makes onSuccess build the
		// first adapter.
		HttpRequest request = new HttpRequest(this, "https://h.clinic-service.example/login/Login", 0);
		request.addParam("pageIndex", "" + pageIndex).addParam("type", "" + queryType);
		request.post(this);
	}

	@Override
	protected void onDestroy() {
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver was never
			// registered, and that exception is ignored here.
			unregisterReceiver(topicReceiver);
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Releases the wake lock while the page is hidden; needRefresh tells the next onResume to
		// take it again.
		WakeLockManager.getInstance().releaseWakeLock();
		needRefresh = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (needRefresh) {
			WakeLockManager.getInstance().acquireWakeLock(this);
			// Only a return after openAddPage, or another setNeedReload(true), reloads. The flag
			// is cleared first so a later resume does not repeat the reload.
			if (needReload) {
				needReload = false;
				pageIndex = 1;
				HttpRequest request = new HttpRequest(this, "https://h.clinic-service.example/login/Login", 3);
				request.addParam("pageIndex", "" + pageIndex).addParam("type", "" + queryType);
				request.post(this);
			}
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		// The null check keeps a restart from registering a second receiver; the receiver stays
		// registered until onDestroy.
		if (this.topicReceiver == null) {
			this.topicReceiver = new TopicChangeReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("broadcast_bespeakrecord_msgchange_action");
			registerReceiver(topicReceiver, filter);
		}
		super.onStart();
	}

	@Override
	public void onStart2(HttpRequest request) {
		// Type 0 shows a cancelable, indeterminate progress dialog that onFinish or onError
		// dismisses. Types 1 and 3 reopen the footer so more pages can load; type 2 needs no
		// setup.
		if (request.getType() == 0) {
			this.progressDialog = ProgressDialog.show(this, "", "正在努力加载...", true, true);
		} else if (request.getType() == 1 || request.getType() == 3) {
			this.recordListView.setFooterLoadFinished(false);
		}

	}

	@Override
	public void onRefresh() {
		// A pull refresh always starts over from page 1; onSuccess clears records before adding
		// the new page.
		pageIndex = 1;
		HttpRequest request = new HttpRequest(this, "https://h.clinic-service.example/login/Login", 1);
		request.addParam("pageIndex", "" + pageIndex).addParam("type", "" + queryType);
		request.post(this);
	}

	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
		// Ends any header refresh and marks the footer finished, so the list does not keep waiting
		// for a load.
		this.recordListView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
		recordListView.setFooterLoadFinished(true); //显示全部加载完成
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onLoadMore() {
		// pageIndex is above 1 only after a successful response, so load more is ignored until the
		// first page has arrived. The value sent is already the next page, for example 2 after
		// page 1.
		if (pageIndex > 1) {
			HttpRequest request = new HttpRequest(this, "https://h.clinic-service.example/login/Login", 2);
			request.addParam("pageIndex", "" + pageIndex).addParam("type", "" + queryType);
			request.post(this);
		}
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		// 加载请求调用此方法
		int requestType = request.getType();
		String body = request.getResponseBody();
		if (body != null) {
			JSONObject objectForm = new JSONObject(body);
			// When success is false, nothing is parsed and pageIndex stays the same, but the list
			// update below still runs on the existing records.
			if (objectForm.getBoolean("success")) {
				// 如果是下拉刷新或者是上次加载过预约信息的页面，那么清除显示内容
				if (requestType == 1 || requestType == 3) {
					if (records != null) {
						records.clear();
					}
				}
				JSONArray jsonArray = objectForm.getJSONArray("message");
				// A page with fewer than 20 items is taken as the last one: 7 items sets
				// noMoreData, while 20 items leaves more to load.
				if (jsonArray.length() < 20) {
					noMoreData = true;
				} else {
					noMoreData = false;
				}
				Appointment appointment;
				//添加返回的预约记录到records中存储。
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// records is created lazily, so an empty first page leaves it null and leads
					// to the empty-message branch below.
					if (records == null) {
						records = new ArrayList();

					}
					// Fields are read with getString and getInt, which throw JSONException when a
					// key is missing, so one incomplete item ends the whole callback before
					// pageIndex advances.
					appointment = new Appointment();

					/*Id : / / 预约ID
					 * StreamCode : / / 预约流水号
					 * SickNess : / / 症状
					 * Progress : / / 预约进度
					 * ResultApplyDate : / / 预约申请时间
					 * TypeName : / / 预约类型名称
					 * Status : / / 预约状态
					 * Type : / / 预约类型
					 */
					appointment.setId(jsonObject.getString("Id"));
					appointment.setStreamCode(jsonObject.getString("StreamCode"));
					appointment.setSickness(jsonObject.getString("SickNess"));
					appointment.setProgress(jsonObject.getInt("Progress"));
					appointment.setShortDate(jsonObject.getString("ResultApplyDate"));
					appointment.setApplyDate(jsonObject.getString("TypeName"));
					appointment.setStatus(jsonObject.getInt("Status"));
					appointment.setApplyDate(jsonObject.getString("Type"));
					appointment.setHospital(jsonObject.getString("Hospital"));
					appointment.setDepartment(jsonObject.getString("Department"));
					appointment.setExtra(jsonObject);
					records.add(appointment);

				}
				// Advances even when the page is empty, so the next load more asks for the
				// following page.
				pageIndex++;
			}

		}
		//请求结束,刷新列表项
		if (records != null) {
			// Marks the footer finished when this page was short; onStart2 reopens it for types 1
			// and 3.
			if (noMoreData) {
				//没有更多内容
				recordListView.setFooterLoadFinished(true);
			}
			//初次加载
			if (requestType == 0) {
				this.recordListView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
				// Each adapter built here wraps the records list itself, so later changes to that
				// list appear after notifyDataSetChanged.
				adapter = new AppointRecordAdapter(this, records, recordListView);
				recordListView.setAdapter(adapter);
			} //下拉列表刷新
			else if (requestType == 1) {
				adapter = new AppointRecordAdapter(this, records, recordListView);
				adapter.notifyDataSetChanged();
				recordListView.setAdapter(adapter);
				this.recordListView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
			}
			//上拉列表加载更多
			else if (requestType == 2) {
				// Type 2 keeps the adapter from an earlier load, passes records to
				// RedDotManager.updateTypeFlags and only notifies the adapter.
				if (!noMoreData) {
					recordListView.setFooterLoadFinished(false);
				}
				RedDotManager.updateTypeFlags(records);
				adapter.notifyDataSetChanged();
			} //从添加页面跳转回来
			else if (requestType == 3) {
				// Type 3 comes from onResume, not from a pull, so no header refresh is ended.
				adapter = new AppointRecordAdapter(this, records, recordListView);
				adapter.notifyDataSetChanged();
				recordListView.setAdapter(adapter);

			}
		} else {
			// records is still null here. The first load shows emptyText, a refresh only ends its
			// header, load more marks the footer finished, and type 3 changes nothing.
			if (requestType == 0) {
				this.recordListView.setEmptyMessage(emptyText);
			} else if (requestType == 1) {
				this.recordListView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
			}// 加载更多的时候没有了
			else if (requestType == 2) {
				recordListView.setFooterLoadFinished(true);
			}

		}

	}

	// 请求完成，提示对话框取消显示
	@Override
	public void onFinish(HttpRequest request) {
		// Dismisses the progress dialog from a type 0 load; onError also dismisses it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
