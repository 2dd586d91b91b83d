/*
 * Drives the consult chat list. One constructor sends a request for a message list, a text message
 * or a photo message and receives the HttpCallback events for it; the other constructor appends
 * one message given as JSON. Both turn server JSON into SessionInfo items through parseMessage and
 * keep them in the list read and written through SessionInfo.getSharedList and setSharedList. They
 * bind that list to the ListView through a ChatMsgAdapter. onStart2 clears the shared list for
 * list requests and opens a progress dialog for photo uploads, which onError and onFinish dismiss.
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

public class ConsultMessageController implements HttpCallback {

	private static final String TAG = ConsultMessageController.class.getSimpleName();
	
	private String url;
	private Context context;
	/**
	 * Request code. Each callback overwrites it with the code carried by the request it receives.
	 */
	private int requestType;
	private Map params;
	private Map fileParams;

	private ListView listView;
	private ChatMsgAdapter adapter;
	private ProgressDialog progressDialog = null;
	/**
	 * Messages shown by this controller. It stays null until a response or the shared list
	 * supplies one, and it is written back with SessionInfo.setSharedList after each change.
	 */
	private List messages = null;
	private EditText inputText;
	/**
	 * Package-private so that ConsultScrollTask can scroll it after the list is rebound.
	 */
	ScrollView scrollView;
	
	/**
	 * 发送消息等多条信息
	 */
	public ConsultMessageController(Context context, int requestType,
			Map paramMap, Map fileParams, ListView listView, ScrollView sv, EditText et) {
		super();
		// Default endpoint, kept for any request code other than the four handled below.
		url = "https://app.example/Message/GetConsultMessageList";
		this.context = context;
		this.requestType = requestType;
		this.params = paramMap;
		this.fileParams = fileParams;
		this.listView = listView;
		this.scrollView = sv;
		this.inputText = et;
		// 获取请求的接口：1108 消息列表，1109 发送文字，1110 发送图片，1111 刷新消息列表
		if (requestType == 1108) {
			url = "https://app.example/Message/GetConsultMessageList";
		} else if (requestType == 1109) {
			url = "https://app.example/Message/PublishConsultMessage";
		} else if (requestType == 1110) {
			url = "https://app.example/Message/PublishConsultPhotoMessage";
		} else if (requestType == 1111) {
			url = "https://app.example/Message/GetConsultMessageList";
		}
		// The request is posted as soon as the controller is built, with this instance as its
		// callback, so building the controller is what starts the network call.
		new HttpRequest(context, url, requestType).addParams(paramMap).addFiles(fileParams)
				.post(this);
	}

	/**
	 * 添加单条消息
	 */
	public ConsultMessageController(Context context, String jsonString, ListView listView) {
		// Builds no request. It parses one message, appends it to the shared list (creating the
		// list when there is none) and rebinds the list view.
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
					// adapter has no initializer, so it is always null on this fresh instance and
					// a new adapter over the shared list is made every time.
					if (adapter == null)
						adapter = new ChatMsgAdapter(context, messages,
								listView);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
					listView.setSelection(listView.getBottom());
				} else {
					String emptyText = "亲，提交详尽的问题及资料可以帮助我们了解您遇到的情况，提高我们的服务质量噢!";
					showEmptyView(emptyText);
				}
			}
		} catch (JSONException e) {
			// A malformed or incomplete message is only logged, and the list view keeps its
			// previous state.
			e.printStackTrace();
		}
	}

	/**
	 * Maps one message object onto SessionInfo setters: ID, ResultTime, Content and Photo go to
	 * userId, name, token and avatar, and the photo width and height go to pageIndex and
	 * pageCount. A missing or null dimension stays 0. A missing ID, ResultTime, Content, Photo or
	 * PublisherType makes getString throw JSONException.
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
		// Any PublisherType containing the digit 0 takes this branch, for example "0" or "10".
		// Such messages are marked disabled and get the stored personImg value; all others are
		// enabled and get a fixed drawable URI.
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
	 * Shows text when the list has no rows. The inflated layout starts out GONE, is added to the
	 * list's parent when there is one, and setEmptyView lets the ListView show it only while the
	 * adapter is empty. Each call inflates and adds another view.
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
	 * List and refresh requests (1108, 1111) drop the shared list so that the response replaces it
	 * rather than extending it. A photo upload (1110) opens an indeterminate, cancelable progress
	 * dialog.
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
	 * Expects a body with code, msg and data.message. On code 200 it merges the data into messages
	 * according to the request code and then rebinds the list; any other code shows an error empty
	 * view. A missing code, data or message makes this throw JSONException to the caller.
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
					// An empty array leaves messages null on a fresh instance. In that case a 1108
					// response such as {code:200,data:{message:[]}} falls through to the empty
					// view below.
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
					// Sends start from the shared list, so the confirmed message is appended after
					// what is already shown. The input box is cleared only once the server has
					// accepted the text.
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
					// A new adapter is built on every success; only send and refresh responses
					// also call notifyDataSetChanged.
					adapter = new ChatMsgAdapter(context, messages, listView);
					if (requestType == 1109
							|| requestType == 1110
							|| requestType == 1111) {
						adapter.notifyDataSetChanged();
					}
					listView.setAdapter(adapter);
					if (requestType != 1108 && scrollView != null) {
						// The scroll is posted to run on a later turn of the UI thread, after the
						// new adapter has been set. The first load (1108) is not scrolled.
						scrollView.post(new ConsultScrollTask(ConsultMessageController.this));
					}
					listView.setSelection(listView.getBottom());
				} else {
					if (requestType == 1108) {
						String emptyText = "亲，上传详尽的资料可以帮助我们了解您的情况，帮助我们提高服务质量噢!";
						showEmptyView(emptyText);
					}
				}
			} else {
				// For a non-200 code, the generic error text becomes the empty view, and the
				// server's msg is toasted when present.
				String emptyText = "亲，请求数据异常！";
				showEmptyView(emptyText);
				if (jObject.has("msg") && !jObject.isNull("msg")) {
					Toast.makeText(context, jObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// A response with no body only shows a toast, and the list is left untouched.
			Toast.makeText(context, "请求数据异常!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
    public void onError(HttpRequest request) {
		// On a network failure, shows a toast, closes the upload dialog if one was opened, and
		// logs the request.
		Toast.makeText(context, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		if (progressDialog != null)
			progressDialog.dismiss();
		Log.e(TAG, "result = " + request.toString());
	}

	@Override
    public void onFinish(HttpRequest request) {
		// progressDialog is only set for 1110, so for every other request this check skips the
		// dismiss.
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
