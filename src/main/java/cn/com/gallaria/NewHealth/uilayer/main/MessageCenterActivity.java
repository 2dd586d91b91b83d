/*
 * Shows the system message list in a pull-to-refresh list and loads it 20 items per page through
 * HttpRequest, with this activity as the callback. A request type tags each call: 0 is the first
 * load from onCreate, 1 a pull-down refresh, 2 a load-more, and 3 a reload started by
 * MessageCountReceiver; onStart2 and onSuccess branch on it. pageIndex holds the next page to
 * fetch: refreshes reset it to 1, and each reply that reports success advances it. Messages
 * collect in one list that refreshes clear and load-more appends to, and the adapter is then
 * rebuilt or notified to match.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.personal.SystemMessage;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.adapter2.MessageRecordAdapter;
import cn.com.gallaria.NewHealth.uilayer.widget.LoadMoreListener;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;
import cn.com.gallaria.NewHealth.uilayer.widget.RefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageCenterActivity extends Activity implements HttpCallback, LoadMoreListener, RefreshListener {

	private PullListView messageListView;	// 消息内容列表
	private ImageButton backButton;	// 返回
	private ProgressDialog progressDialog;
	/**
	 * Registered in onCreate and unregistered in onDestroy; it starts type 3 reloads.
	 */
	private MessageCountReceiver messageReceiver;
	
	/**
	 * 分页对象数据来源
	 */
	private MessageRecordAdapter adapter;
	/**
	 * 消息列表
	 */
	private List messages = null;
	/**
	 * 页码
	 */
	int pageIndex = 1;
	/**
	 * 是否已达到界限
	 */
	private boolean noMoreData = false;
	
	/**
	 * 事件处理
	 */
	private View.OnClickListener clickListener = new MessageCenterClickListener(this);
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_message_center);
	    ActivityCollector.getInstance().addActivity(this, false);

	    initViews();		// 初始化控件
	    bindListeners();	// 加载监听

	    // 注册广播接收器
	    messageReceiver =  new MessageCountReceiver(this);
	    IntentFilter filter = new IntentFilter();
	    // The action is the class's simple name, "MessageCenterActivity", so broadcasts meant for
	    // this screen must use exactly that action.
	    filter.addAction(MessageCenterActivity.class.getSimpleName());
	    registerReceiver(messageReceiver, filter);
	    // 记录当前的默认标签值
	    MainActivity parentActivity = (MainActivity)getParent();
	    // Seeds lastCount with the current default tab value so onResume can detect a change.
	    lastCount = MainActivity.getDefaultTab();
	    // 绑定事件
	    messageListView.setOnHeaderRefreshListener(this);
	    // Both pull-down refresh and footer loading call back into this activity.
	    messageListView.setOnFooterRefreshListener(this);
	    messageListView.setShowHeaderLine(false);
	    // 发起异步调用请求消息
	    new HttpRequest(this, "https://h.health.example/Message/GetSystem2Messages", 0)
	    	.addParam("pageIndex", "" + pageIndex)
			.addParam("pageSize", "20")
			.post(this);
    }
    

    /**
     * 取消广播绑定
     */
    @Override
    protected void onDestroy() {
    	// unregisterReceiver throws IllegalArgumentException for a receiver that is not
    	// registered; catching it lets super.onDestroy() still run.
    	try {
    		unregisterReceiver(messageReceiver); 
    	} catch (IllegalArgumentException e) {
    		// 忽略未注册的接收器
    	}
    	super.onDestroy();
    }

    
    @Override
    protected void onResume() {
	    MainActivity parentActivity = (MainActivity)getParent();
	    int count = MainActivity.getDefaultTab();
	    // A changed default tab value is only logged and remembered; no reload is started here.
	    if (lastCount != count) {
	    	Log.i("MessageCenterActivity", "onResume onRefresh...... ");
	    	lastCount = count;
	    }
	    super.onResume();
    }
    

    /**
     * 上次记录的默认标签值
     */
    private int lastCount = 0;

	
	private void initViews() {
		
		// 初始化标题栏图标
		View layoutTitle = (View)findViewById(R.id.layout_title_bar);
		TextView titleBarText = (TextView)layoutTitle.findViewById(R.id.titleBarText);
		titleBarText.setText(R.string.messageInform);
		backButton = (ImageButton)layoutTitle.findViewById(R.id.titleBarLeftImgBtn);
		// The back button is hidden, so the listener bound in bindListeners receives no taps while
		// it stays gone.
		backButton.setVisibility(View.GONE);
		
		messageListView = (PullListView)findViewById(R.id.messageCenterListView);	
	}

	
	private void bindListeners() {
		backButton.setOnClickListener(clickListener);
	}

	
	/**
	 * 获取未读消息数量
	 * @throws IOException
	 */
	final void fetchUnreadCount() throws IOException {
		// UnreadCountCallback parses the reply and broadcasts the count; an IOException is passed
		// on to the caller.
		new HttpRequest(this, "https://h.health.example/Message/GetNewSystem2MsgCount")
			.postParsed(new UnreadCountCallback(this));
	}

	
	@Override
	public void onStart2(HttpRequest request) {
		// 请求类型: 0 首次加载, 1 下拉刷新, 2 加载更多, 3 收到广播后刷新
		final int requestType = request.getType();
		// Only the first load shows a dialog, which is indeterminate and cancelable; later
		// requests rely on the list's header and footer instead.
		if (requestType == 0) {
			progressDialog = ProgressDialog.show(this, "", "正在努力加载...", true, true);
		} else {
			if (requestType == 1 
				|| requestType == 3) {
				// Refreshes restart at page 1, so the footer is reopened in case an earlier short
				// page had marked it finished.
				messageListView.setFooterLoadFinished(false);
			}
		}
	}

	
	@Override
    public void onRefresh() {
		try {
			// The unread count is fetched first. An IOException is only printed, and the list
			// reload still runs.
			fetchUnreadCount();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reset before the request so it asks for page 1; a successful reply then moves pageIndex
		// to 2.
		pageIndex = 1;
		// 刷新加载信息列表
		new HttpRequest(this, "https://h.health.example/Message/GetSystem2Messages", 1)	// 下拉刷新
		.addParam("pageIndex", "" + pageIndex)
		.addParam("pageSize", "20")
		.post(this);
    }
	

	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
		// For any request type, an error closes the header refresh with the current time and marks
		// the footer finished.
		messageListView.finishHeaderRefresh("最近更新:"+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
		messageListView.setFooterLoadFinished(true);
		// The dialog exists only after a type 0 start, hence the null check.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	
    /**
     * <li>加载更多信息列表
     */
    @Override
	public void onLoadMore() {
		// pageIndex rises above 1 only after a page has loaded successfully, so a load-more before
		// that sends nothing.
		if (pageIndex > 1) {
			new HttpRequest(this, "https://h.health.example/Message/GetSystem2Messages", 2)	// 加载更多
			.addParam("pageIndex", "" + pageIndex)	// 页索引
			.addParam("pageSize", "20")	// 页码大小
			.post(this);
		}
	}

	
    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
    	final int requestType = request.getType();
    	final String data = request.getResponseBody();
		if (null != data) {
			// A malformed body or a missing success field throws JSONException here and skips all
			// the list updates below.
			JSONObject jsonObj = new JSONObject(data);
			if (jsonObj.getBoolean("success")) {
				// 刷新时清除原有的数据
				if (requestType == 1
					|| requestType == 3) {
					if (messages != null) {
						messages.clear();	// 清除数据
					}
				}
				JSONArray messageInforms = jsonObj.getJSONArray("message");
				// With a page size of 20, a reply of 7 items sets noMoreData, while exactly 20
				// items leaves more pages possible.
				if (messageInforms.length() < 20) { // 如果当前的项小于20那么则到界限
					noMoreData = true;
				} else {
					noMoreData = false;	// 还有数据需要加载
				}
				for (int i = 0 ; i < messageInforms.length(); i++) {
					JSONObject jsonMsgItem = messageInforms.getJSONObject(i);
					// 如果来源对象为空,则对数据来源进行对象化处理
					if (messages == null) { 
						messages = new ArrayList();
					}
					SystemMessage message = new SystemMessage();
					message.setId(jsonMsgItem.getString("ID"));
					message.setShortDate(jsonMsgItem.getString("ResultTime"));
					message.setContent(jsonMsgItem.getString("Content"));
					
					// 是否已读
					String isRead = jsonMsgItem.getString("IsRead");
					// An item counts as read only when IsRead contains no '0' at all: "1" is read,
					// while "0" and "10" are unread.
					if (!isRead.equals("0") && !isRead.contains("0")) {
						message.setRead(true);
					} else {
						message.setRead(false);
					}
					
					message.setTitle("系统消息");
					message.setTopicId(null);
					messages.add(message);
				}
				// 页码加一
				pageIndex++;
			}
		}

		// 对数据来源进行判断
		if (messages != null) {
			// 如果已加载全部数据,标记底部加载完成
			if (noMoreData) {
				messageListView.setFooterLoadFinished(true);
			} 
			// Type 0 creates the adapter; type 2 reuses the one an earlier load created and only
			// notifies it.
			if (requestType == 0) {
				messageListView.finishHeaderRefresh("最近更新:"+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
				adapter = new MessageRecordAdapter(this, messages, messageListView);
				messageListView.setAdapter(adapter);
			} else if (requestType == 2) {
				if (!noMoreData) {
					messageListView.setFooterLoadFinished(false);
				}
				adapter.notifyDataSetChanged();
			} else if (requestType == 3) {
				// Types 3 and 1 rebuild the adapter around the refreshed list and attach it again.
				adapter = new MessageRecordAdapter(this, messages, messageListView);
				adapter.notifyDataSetChanged();
				messageListView.setAdapter(adapter);
			} else if (requestType == 1) { // 下拉刷新完成,刷新界面
				adapter = new MessageRecordAdapter(this, messages, messageListView);
				adapter.notifyDataSetChanged();
				messageListView.setAdapter(adapter);
				messageListView.finishHeaderRefresh("最近更新:"+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
			}
		} else { 
			// messages is null only when no item has been received since the activity started.
			if (requestType == 0) {
				messageListView.setEmptyMessage("您目前没有任何消息记录");
			} else if (requestType == 1) {
				messageListView.finishHeaderRefresh("最近更新:"+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
			} else if (requestType == 2){
				messageListView.setFooterLoadFinished(true);
			} else if (requestType == 3) {
				// The list's current empty view is removed from the list's parent, when there is
				// one, before the empty message is set again.
				ViewGroup vg = (ViewGroup)messageListView.getParent();
				if(vg != null)
					vg.removeView(messageListView.getEmptyView());
				messageListView.setEmptyMessage("您目前没有任何消息记录");
			}
		}
    }

    
    /**
     * 请求结束,关闭进度框
     */
	@Override
	public void onFinish(HttpRequest request) {
		// Runs after success or error for every request type, closing the first-load dialog if one
		// was shown.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	

}
