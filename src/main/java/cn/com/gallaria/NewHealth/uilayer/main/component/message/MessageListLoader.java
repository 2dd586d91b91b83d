/*
 * Loads, sends and shows chat messages in a ListView, sharing one message list through
 * SessionInfo's static shared list. The first two constructors pick an endpoint from the request
 * type and post at once with this object as callback. Types 1108, 1111 and 1112 fetch the list,
 * 1109 publishes text and 1110 publishes a photo. The third constructor appends a single message
 * from a JSON string without any request. The message paths convert each JSON message with
 * parseMessage, store the list back into SessionInfo, bind a ChatMsgAdapter and post a scroll of
 * the ScrollView to its bottom.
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

public class MessageListLoader implements HttpCallback {

	private static final String TAG = MessageListLoader.class.getSimpleName();
	private String errorMessage = null;
	private Context context;
	/**
	 * Set by the constructor and refreshed from the request in onStart2 and onSuccess; it selects
	 * every branch below.
	 */
	private int requestType;
	/**
	 * Sent as request fields through addParams.
	 */
	private Map params;
	/**
	 * Passed to addFiles, so these entries go out as the request's files.
	 */
	private Map extraParams;

	private ProgressDialog progressDialog = null;
	private ChatMsgAdapter adapter;
	/**
	 * Null until onSuccess or the JSON-string constructor reads or builds it; once built, it is
	 * the list stored with SessionInfo.setSharedList.
	 */
	private List messages = null;
	private ListView listView;
	ScrollView scrollView;
	private EditText inputView;
	/**
	 * Default endpoint, kept when requestType matches none of the five codes.
	 */
	private String url = "https://h.service.example/Message/GetMessageList";

	public MessageListLoader(Context context, int requestType, Map params,
			Map extraParams, ListView listView, ScrollView scrollView) {
		this.context = context;
		this.requestType = requestType;
		this.params = params;
		this.extraParams = extraParams;
		this.listView = listView;
		this.scrollView = scrollView;

		// 1108, 1111 and 1112 share one endpoint; they differ only in how onStart2 and onSuccess
		// treat the reply.
		if (requestType == 1108) {
			url = "https://h.service.example/Message/GetMessageList";
		} else if (requestType == 1109) {
			url = "https://h.service.example/Message/PublishMessage";
		} else if (requestType == 1110) {
			url = "https://h.service.example/Message/PublishPhotoMessage";
		} else if (requestType == 1111) {
			url = "https://h.service.example/Message/GetMessageList";
		} else if (requestType == 1112) {
			url = "https://h.service.example/Message/GetMessageList";
		}

		// The request is posted from the constructor, so callbacks may arrive as soon as the
		// object exists. inputView stays null on this path, so a 1109 reply clears no input.
		HttpRequest request = new HttpRequest(context, url, requestType);
		request.addParams(params).addFiles(extraParams).post(this);
	}

	/**
	 * Same as the constructor above, but keeps inputView so a successful 1109 publish clears the
	 * typed text.
	 */
	public MessageListLoader(Context context, int requestType, Map params,
			Map extraParams, ListView listView, ScrollView scrollView,
			EditText inputView) {
		this.context = context;
		this.requestType = requestType;
		this.params = params;
		this.extraParams = extraParams;
		this.listView = listView;
		this.scrollView = scrollView;
		this.inputView = inputView;

		if (requestType == 1108) {
			url = "https://h.service.example/Message/GetMessageList";
		} else if (requestType == 1109) {
			url = "https://h.service.example/Message/PublishMessage";
		} else if (requestType == 1110) {
			url = "https://h.service.example/Message/PublishPhotoMessage";
		} else if (requestType == 1111) {
			url = "https://h.service.example/Message/GetMessageList";
		} else if (requestType == 1112) {
			url = "https://h.service.example/Message/GetMessageList";
		}

		HttpRequest request = new HttpRequest(context, url, requestType);
		request.addParams(params).addFiles(extraParams).post(this);
	}

	/**
	 * Appends one message parsed from jsonStr to the shared list and redisplays it, without any
	 * request; a null jsonStr does nothing and malformed JSON is only logged.
	 */
	public MessageListLoader(Context context, String jsonStr,
			ListView listView, ScrollView scrollView) {
		this.context = context;
		this.messages = SessionInfo.getSharedList();

		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (messages == null) {
					messages = new ArrayList();
				}

				SessionInfo session = parseMessage(jsonObject);
				messages.add(session);
				SessionInfo.setSharedList(messages);

				if (messages != null) {
					if (adapter == null) {
						adapter = new ChatMsgAdapter(context, messages,
								listView);
					}
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);

					if (scrollView != null) {
						// Posted rather than called directly, so the scroll runs later on the UI
						// message queue instead of before the list update is handled.
						scrollView.post(new ScrollToBottomPost(this,
								scrollView));
					}
				} else {
					showEmptyView("亲，上传详尽的疾病及就诊资料可以帮助医生了解您的病情，提高成功预约的概率噢!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps one message object onto SessionInfo: ID, ResultTime, Content and Photo become userId,
	 * name, token and avatar, and PhotoWidth and PhotoHight become page index and count, each 0
	 * when absent or null. ID, ResultTime, Content, Photo and PublisherType are required; a
	 * missing one throws JSONException.
	 */
	private SessionInfo parseMessage(JSONObject data) throws JSONException {
		int index = 0, pageSize = 0;
		if (data.has("PhotoWidth") && !data.isNull("PhotoWidth")) {
			index = data.getInt("PhotoWidth");
		}
		if (data.has("PhotoHight") && !data.isNull("PhotoHight")) {
			pageSize = data.getInt("PhotoHight");
		}

		SessionInfo session = new SessionInfo();
		session.setUserId(data.getString("ID"));
		session.setName(data.getString("ResultTime"));
		session.setToken(data.getString("Content"));
		session.setAvatar(data.getString("Photo"));
		session.setPageIndex(index);
		session.setPageCount(pageSize);
		String publisherType = data.getString("PublisherType");
		// Any PublisherType containing a 0 (e.g. "0" or "10") gives a disabled entry whose phone
		// is the member's personImg preference; any other value gives an enabled entry with a
		// fixed drawable string.
		if ("0".equals(publisherType) || publisherType.contains("0")) {
			session.setEnabled(false);
			session.setPhone(Prefs.getMemberInfoField(context, "personImg"));
		} else {
			session.setEnabled(true);
			session.setPhone("drawable://2130837791");
		}
		return session;
	}

	/**
	 * Inflates the empty-state layout with the message and adds it to the list's parent when there
	 * is one. It then registers it as the ListView's empty view, which ListView shows only while
	 * the adapter has no items.
	 */
	private void showEmptyView(CharSequence message) {
		View emptyView = LayoutInflater.from(context).inflate(
				R.layout.activity_chatmsg_empty, null);
		assert emptyView != null;
		TextView emptyText = (TextView) emptyView.findViewById(R.id.emptyText);
		emptyView.setVisibility(View.GONE);
		emptyText.setText(message);
		if ((ViewGroup) listView.getParent() != null) {
			((ViewGroup) listView.getParent()).addView(emptyView);
		}
		listView.setEmptyView(emptyView);
	}

	@Override
	public void onStart2(HttpRequest request) {
		// Taken from the request so the branches match the request that actually started.
		requestType = request.getType();
		// List fetches drop the shared list first, so the reply rebuilds it rather than appending
		// to earlier messages.
		if (requestType == 1108) {
			SessionInfo.setSharedList(null);
		} else if (requestType == 1109) {
			// text messages are sent without a progress dialog
		} else if (requestType == 1110) {
			// Only photo publishing shows an indeterminate, user-cancelable dialog; onError and
			// onFinish dismiss it.
			progressDialog = ProgressDialog.show(context, "", "请稍后...", true,
					true);
		} else if (requestType == 1111) {
			SessionInfo.setSharedList(null);
		} else if (requestType == 1112) {
			SessionInfo.setSharedList(null);
		}
	}

	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(context, R.string.app_neterror, Toast.LENGTH_SHORT)
				.show();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Log.e(TAG, "result = " + request.toString());
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		requestType = request.getType();
		Log.e(TAG, "result = " + request.toString());
		Log.e(TAG, "result = " + request.getResponseBody());

		if (request.getResponseBody() != null) {
			JSONObject json = new JSONObject(request.getResponseBody());
			// Any code other than 200 shows the error empty view and toasts msg when it is present
			// and not null.
			if (json.getInt("code") == 200) {
				if (requestType == 1108 || requestType == 1111
						|| requestType == 1112) {

					// For 1111, the loader's own list is emptied before the new messages are
					// appended.
					if (requestType == 1111) {
						if (messages != null) {
							messages.clear();
						}
					}

					JSONObject data = json.getJSONObject("data");
					JSONArray msgArr = data.getJSONArray("message");
					// An empty array leaves messages null on a fresh loader, so 1108 falls through
					// to the empty-state view below, while 1111 and 1112 leave the screen as it
					// was.
					if (msgArr.length() > 0) {
						JSONObject mObj = null;
						for (int i = 0; i < msgArr.length(); i++) {
							mObj = msgArr.getJSONObject(i);
							if (messages == null) {
								messages = new ArrayList();
							}
							SessionInfo session = parseMessage(mObj);
							messages.add(session);
						}
						SessionInfo.setSharedList(messages);
					}
				} else if (requestType == 1109) {
					JSONObject data = json.getJSONObject("data");
					JSONObject dataObj = data.getJSONObject("message");
					// Publishing appends to the current shared list, e.g. a list of 5 becomes 6
					// with the new message last.
					messages = SessionInfo.getSharedList();
					if (messages == null) {
						messages = new ArrayList();
					}
					// Runs only after the server accepts the text, so a failed send keeps what was
					// typed.
					if (inputView != null) {
						inputView.setText("");
					}

					SessionInfo session = parseMessage(dataObj);
					messages.add(session);
					SessionInfo.setSharedList(messages);

				} else if (requestType == 1110) {
					JSONObject data = json.getJSONObject("data");
					JSONObject dataObj = data.getJSONObject("message");
					messages = SessionInfo.getSharedList();
					if (messages == null) {
						messages = new ArrayList();
					}
					SessionInfo session = parseMessage(dataObj);
					messages.add(session);
					SessionInfo.setSharedList(messages);
				}

				if (messages != null) {
					// A new adapter is built on each success, so the ListView is rebound to the
					// full messages list.
					adapter = new ChatMsgAdapter(context, messages, listView);
					if (requestType == 1109 || requestType == 1110
							|| requestType == 1111) {
						adapter.notifyDataSetChanged();
					}
					listView.setAdapter(adapter);
					if (scrollView != null) {
						scrollView.post(new ScrollToBottomDelayed(this));
					}
					if (requestType == 1112) {
						listView.setSelection(listView.getBottom());
					}
				} else if (requestType == 1108) {
					showEmptyView("亲，上传详尽的疾病及就诊资料可以帮助医生了解您的病情，提高成功预约的概率噢!");
				}

			} else {
				showEmptyView("亲，请求数据异常！");
				if (json.has("msg") && !json.isNull("msg")) {
					Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			// A null body only toasts; the list is left unchanged.
			Toast.makeText(context, "请求数据异常!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		// Closes the dialog opened for 1110; for other request types it was never created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
