/*
 * Drives the services chat list. One constructor posts a list, text or photo request and handles
 * its HttpCallback events; the other appends a single JSON message. Replies are parsed into
 * SessionInfo items by parseMessage and kept in the list shared through SessionInfo.getSharedList
 * and setSharedList. Each change rebuilds a ChatMsgAdapter on the ListView and posts a task that
 * scrolls the ScrollView to the bottom. A progress dialog opened for photo uploads in onStart2 is
 * closed by onError or onFinish.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.SessionInfo;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.Prefs;
import cn.com.gallaria.NewHealth.uilayer.adapter.ChatMsgAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesMessageController implements HttpCallback {

	private static final String TAG = ServicesMessageController.class.getSimpleName();
	
	private String pendingText = null;
	private String url;
	private Context context;
	/**
	 * Request code. It is replaced in each callback by the code of the request being handled.
	 */
	private int requestType;
	private Map params;
	private Map fileParams;
	
	/**
	 * Package-private so that ServicesScrollTask can reach it when scrolling after a send or
	 * refresh.
	 */
	ScrollView scrollView;
	private ListView listView;
	private ChatMsgAdapter adapter;
	private ProgressDialog progressDialog = null;
	/**
	 * Null until a response or the shared list fills it. Every change is stored back through
	 * SessionInfo.setSharedList.
	 */
	private List messages = null;
	private EditText inputText;
	
	/**
	 * 发送消息等多条信息
	 */
	public ServicesMessageController(Context context, int requestType,
			Map paramMap, Map fileParams, ListView listView, ScrollView sv, EditText et) {
		super();
		// Default endpoint, used for request codes other than the four checked below.
		url = "https://app.example/Message/GetServicesMessageList";
		this.context = context;
		this.requestType = requestType;
		this.params = paramMap;
		this.fileParams = fileParams;
		this.listView = listView;
		this.scrollView = sv;
		this.inputText = et;
		// 获取请求的接口：1108 消息列表，1109 发送文字，1110 发送图片，1111 刷新消息列表
		if (requestType == 1108) {
			url = "https://app.example/Message/GetServicesMessageList";
		} else if (requestType == 1109) {
			url = "https://app.example/Message/PublishServicesMessage";
		} else if (requestType == 1110) {
			url = "https://app.example/Message/PublishServicesPhotoMessage";
		} else if (requestType == 1111) {
			url = "https://app.example/Message/GetServicesMessageList";
		}
		// Posting from the constructor means every instance built this way starts its request at
		// once and receives the callbacks itself.
		new HttpRequest(context, url, requestType).addParams(paramMap).addFiles(fileParams)
				.post(this);
	}

	/**
	 * 添加单条消息
	 */
	public ServicesMessageController(Context context, String jsonString, ListView listView, ScrollView sv) {
		// Parses one message, appends it to the shared list (created when absent) and rebinds the
		// list. It sends nothing.
		this.context = context;
		this.messages = SessionInfo.getSharedList();
		try {
			if (jsonString != null) {
				JSONObject jObject = new JSONObject(jsonString);
				if (messages == null)
					messages = new ArrayList<SessionInfo>();
				SessionInfo user = parseMessage(jObject);// 解析Json
				messages.add(user);
				SessionInfo.setSharedList(messages);
				if (messages != null) {
					// adapter is never set before this point on a new instance, so this always
					// creates a fresh adapter.
					if (adapter == null)
						adapter = new ChatMsgAdapter(context, messages,
								listView);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
					if (sv != null) {
						// The ScrollView is scrolled only when one was passed in; the task is
						// posted so that it runs after the new adapter has been set.
						sv.post(new ScrollViewBottomTask(ServicesMessageController.this,sv));
					}
				} else {
					String emptyText = "亲，提交详尽的问题及资料可以帮助我们了解您遇到的情况，提高我们的服务质量噢!";
					showEmptyView(emptyText);
				}
			}
		} catch (JSONException e) {
			// A message that fails to parse is only logged, and the list view is not changed.
			e.printStackTrace();
		}
	}

	/**
	 * Copies ID, ResultTime, Content and Photo into userId, name, token and avatar, and copies the
	 * photo width and height into pageIndex and pageCount. A missing or null width or height
	 * leaves 0. A missing string field makes getString throw JSONException.
	 */
	private SessionInfo parseMessage(JSONObject jObject) throws JSONException {
		int width = 0, hight = 0;
		if (jObject.has("PhotoWidth")
				&& !jObject.isNull("PhotoWidth")) {
			width = jObject.getInt("PhotoWidth");
		}
		if (jObject.has("PhotoHight")
				&& !jObject.isNull("PhotoHight")) {
			hight = jObject.getInt("PhotoHight");
		}
		SessionInfo session = new SessionInfo();
		session.setUserId(jObject.getString("ID"));
		session.setName(jObject.getString("ResultTime"));
		session.setToken(jObject.getString("Content"));
		session.setAvatar(jObject.getString("Photo"));
		session.setPageIndex(width);
		session.setPageCount(hight);
		String flag = jObject.getString("PublisherType");
		// Matches any PublisherType that contains a 0 character, for example "0" or "20". Matching
		// messages are disabled and use the stored personImg value; the others are enabled and use
		// a fixed drawable URI.
		if ("0".equals(flag) || flag.contains("0")) {
			session.setEnabled(false);
			session.setPhone(Prefs.getMemberInfoField(context, "personImg"));
		} else {
			session.setEnabled(true);
			session.setPhone("drawable://2130837791");
		}
		return session;
	}

	/**
	 * The inflated layout starts out GONE and is attached to the list's parent when there is one.
	 * After setEmptyView, the ListView shows it only while the adapter has no rows. Each call adds
	 * one more view to that parent.
	 */
	private void showEmptyView(CharSequence text) {
		View emptyLayout = LayoutInflater.from(context).inflate(
				R.layout.activity_chatmsg_empty, null);
		assert emptyLayout != null;
		TextView tv = (TextView) emptyLayout
				.findViewById(R.id.emptyText);
		emptyLayout.setVisibility(View.GONE);
		tv.setText(text);
		if ((ViewGroup) listView.getParent() != null) {
			((ViewGroup) listView.getParent()).addView(emptyLayout);
		}
		listView.setEmptyView(emptyLayout);
	}

	/**
	 * Clears the shared list before a load or refresh (1108, 1111) so that the reply replaces it,
	 * and shows a cancelable, indeterminate progress dialog for a photo upload (1110).
	 */
	@Override
    public void onStart2(HttpRequest request) {
		requestType = request.getType();
		if (requestType == 1108) {
			SessionInfo.setSharedList((List) null);
		} else if (requestType == 1109) {
		} else if (requestType == 1110) {
			progressDialog = ProgressDialog.show(context, "", "请稍后...", true,
					true);
		} else if (requestType == 1111) {
			SessionInfo.setSharedList((List) null);
		}
	}

	/**
	 * For code 200, merges data.message into messages according to the request code and then
	 * rebinds the list. Any other code shows an error empty view and toasts msg if it is present.
	 * A missing code, data or message throws JSONException to the caller.
	 */
	@Override
    public void onSuccess(HttpRequest request) throws JSONException {
		requestType = request.getType();
		Log.e(TAG, "result = " + request.toString());
		Log.e(TAG, "result = " + request.getResponseBody());
		if (request.getResponseBody() != null) {
			JSONObject jObject = new JSONObject(request.getResponseBody());
			final int code = jObject.getInt("code");
			if (code == 200) {
				if (requestType == 1108
						|| requestType == 1111) {
					if (requestType == 1111) {
						if (messages != null) 
							messages.clear();
					}
					JSONArray array = jObject.getJSONObject("data")
							.getJSONArray("message");
					// With an empty array, messages is never created on a fresh instance. A 1108
					// reply like {code:200,data:{message:[]}} therefore reaches the empty view
					// branch below.
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							if (messages == null)
								messages = new ArrayList<SessionInfo>();
							SessionInfo user = parseMessage(json);// 解析Json
							messages.add(user);
						}
						SessionInfo.setSharedList(messages);
					}
				} else if (requestType == 1109) {
					JSONObject json = jObject.getJSONObject("data")
							.getJSONObject("message");
					// Text sends append to the shared list so that earlier messages stay visible.
					// The input box is emptied only after a 200 reply.
					messages = SessionInfo.getSharedList();
					if (messages == null)
						messages = new ArrayList<SessionInfo>();
					if (inputText != null)
						inputText.setText("");
					SessionInfo user = parseMessage(json);// 解析Json
					messages.add(user);
					SessionInfo.setSharedList(messages);
				} else if (requestType == 1110) {
					JSONObject json = jObject.getJSONObject("data").getJSONObject("message");
					messages = SessionInfo.getSharedList();
					if (messages == null)
						messages = new ArrayList<SessionInfo>();
					SessionInfo user = parseMessage(json);// 解析Json
					messages.add(user);
					SessionInfo.setSharedList(messages);
				}
				if (messages != null) {
					// A new adapter is created on every success; notifyDataSetChanged is called
					// only for send and refresh replies.
					adapter = new ChatMsgAdapter(context, messages, listView);
					if (requestType == 1109
							|| requestType == 1110
							|| requestType == 1111) {
						adapter.notifyDataSetChanged();
					}
					listView.setAdapter(adapter);
					if (requestType != 1108 && scrollView != null) {
						// The scroll is skipped on the first load (1108) and when no ScrollView
						// was supplied.
						scrollView.post(new ServicesScrollTask(ServicesMessageController.this));
					}
				} else {
					if (requestType == 1108) {
						String empty = "亲，上传详尽的疾病及就诊资料可以帮助医生了解您的病情，提高成功预约的概率噢!";
						showEmptyView(empty);
					}
				}
			} else {
				// A non-200 code shows the generic error text as the empty view.
				String empty = "亲，请求数据异常！";
				showEmptyView(empty);
				if (jObject.has("msg") && !jObject.isNull("msg")) {
					Toast.makeText(context, jObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// A reply without a body only shows a toast.
			Toast.makeText(context, "请求数据异常!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
    public void onError(HttpRequest request) {
		// Shows the network error string, closes any upload dialog and logs the failed request.
		Toast.makeText(context, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		if (progressDialog != null)
			progressDialog.dismiss();
		Log.e(TAG, "result = " + request.toString());
	}

	@Override
    public void onFinish(HttpRequest request) {
		// Only a 1110 request ever sets progressDialog, so other requests do nothing here.
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
