/*
 * Runs a consultation chat screen. onCreate reads the launch extras and binds the views and
 * listeners, then builds a ConsultMessageController with request type 1108 and the chat list and
 * text box. The send button builds another controller with type 1109 and a "content" map. The
 * picture button opens a PhotoPickPopup whose buttons start the camera or the gallery;
 * onActivityResult turns the chosen image into a saved file and builds a controller with type
 * 1110. The HTTP callbacks manage the progress dialog and show server messages. onStart registers
 * a receiver for a push action, and onDestroy unregisters it and frees the bitmap.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.consult;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.ImageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.main.component.message.ConsultMessageController;
import cn.com.gallaria.NewHealth.uilayer.main.component.message.SendButtonWatcher;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.PhotoPickPopup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultActivity extends BaseTitleActivity implements OnClickListener, HttpCallback, TitleBarCallback {
	ListView commentListView;
	private EditText contentEdit;
	private Button sendButton;
	private ImageButton picButton;
	/**
	 * Stays null on a fresh instance until onActivityResult handles request code 1 or 2, so the
	 * 1108 controller in onCreate receives null here.
	 */
	private Map params = null;
	private PhotoPickPopup picDialog;
	private Bitmap photoBitmap = null;
	/**
	 * Path returned by ImagePicker.takePhoto and read back for request code 2; it starts as ""
	 * rather than null, so the null check in onActivityResult passes unless takePhoto returned
	 * null.
	 */
	private String photoPath = "";
	
	/**
	 * Value of the "queryType" extra, or -1 when the intent, its extras or the key is absent.
	 */
	private int queryType = -1;
	private BespeakMsgReceiver pushReceiver;
	
	/**
	 * Set by lockIfNeeded when the "isEdit" extra is present, whatever its value.
	 */
	private boolean isEdit = false;

	/**
	 * Must run after setContentView, because every lookup here resolves against the inflated
	 * layout; ALWAYS_SCROLL keeps the list pinned to its newest row as items arrive.
	 */
	private void onUnlocked() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("咨询");
		commentListView = (ListView) findViewById(R.id.chatCommentListView);
		commentListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		picButton = (ImageButton)findViewById(R.id.chatMsgPicPickBtn);
		sendButton = (Button)findViewById(R.id.chatMsgSendBtn);
		contentEdit = (EditText)findViewById(R.id.chatMsgContentText);
	}
	
	/**
	 * Despite returning only the query type, this also sets isEdit as a side effect; with no
	 * extras it returns -1 and leaves isEdit false.
	 */
	private int lockIfNeeded() {
			Intent intent = getIntent();
			if(intent!=null) {
				Bundle bundle = intent.getExtras();
				if(bundle!=null){
					if(bundle.containsKey("isEdit")) {
						isEdit = true;
					}
					if(bundle.containsKey("queryType")) {
						return bundle.getInt("queryType");
					}
				}
			}
			return -1;
	}
	
	/**
	 * Must follow onUnlocked, because the three view fields are null until then; SendButtonWatcher
	 * receives both the text box and the button it works on.
	 */
	private void bindListeners() {
		picButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new SendButtonWatcher(contentEdit,sendButton));
	}

	/**
	 * Nulling the field after recycle makes a repeated call a no-op, which lets both onDestroy and
	 * the take-photo path call it freely.
	 */
	private void recycleBitmap() {
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
	}

	@Override
	public void applyPushAnimation() {
		finish();
		super.applyPushAnimation();
	}

	@Override
	public void onStart2(HttpRequest request) {
		// Only the initial 1108 load shows a progress dialog here; 1109 and 1110 submit without
		// one, although onFinish dismisses in every case.
		if(request.getType()==1108) {
			showProgress(this, "", "正在提交...");
		}
	}

	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		dismissProgress();
		Log.e("", "result = " + request.toString());
	}

	@Override
	public void onBackHook() {
		super.onBackHook();
	}

	/**
	 * The body must be JSON with a boolean "success" and a string "message"; if either key is
	 * missing, getBoolean or getString throws the declared JSONException. On failure the server's
	 * message is shown as a toast, and a null body does nothing.
	 */
	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		if(request.getResponseBody()!=null) {
			JSONObject resObject = new JSONObject(request.getResponseBody());
			boolean success = resObject.getBoolean("success");
			String result = resObject.getString("message");
			if (result != null) {
				if (success) {
					if(request.getType()==1108) {}
					else if(request.getType()==1110) {}
				} else {
					Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "暂无数据!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		dismissProgress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Code 2 is the camera path and loads from photoPath; code 1 is the gallery path and loads
		// from the returned intent. resultCode is not consulted, so a null bitmap is only logged.
		if(requestCode==2 || requestCode==1){
			params = new HashMap();
			// 拍照
			if(requestCode==2 && photoPath!=null) {
				photoBitmap = ImagePicker.loadBitmap(this, 2, intent, photoPath);
			}
			// 相册选择
			if(requestCode==1) {
				params = new HashMap();
				photoBitmap = ImagePicker.loadBitmap(this, 1, intent, null);
			}
			if (photoBitmap!=null) {
				// Every upload is written to the same name in msgDir, so each new photo overwrites
				// the last; a path ending in "/msgPhoto.jpg" gives the params key "msgPhoto.jpg".
				String bitmapPath = ImageUtil.saveBitmap(photoBitmap, StorageUtil.msgDir, "/msgPhoto.jpg");
				File bitmapFile = new File(bitmapPath);
				params.put(bitmapFile.getName(), bitmapFile);
				// Type 1110 carries only the file map; the text map argument is null, the reverse
				// of the 1109 send below.
				new ConsultMessageController(this, 1110, null, params, commentListView, null, contentEdit);
			} else {
				Log.e("", "photo is null");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatMsgPicPickBtn:
			// The keyboard is hidden first so the popup, anchored to the bottom of the root view,
			// is not covered by it.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			picDialog = new PhotoPickPopup(this,this);
			picDialog.showAtLocation((View) findViewById(R.id.appointDetailRootView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
			break;
		case R.id.chatMsgSendBtn:
			// Trimming means input of only spaces, such as "   ", becomes "" and gets the
			// empty-content toast instead of a request.
			String content = contentEdit.getText().toString().trim();
			Map paramsMap = new HashMap();
			if(!"".equals(content)) {
				InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
				paramsMap.put("content", content);
				new ConsultMessageController(this, 1109,paramsMap,null,commentListView,null,contentEdit);
			} else {
				Toast.makeText(getApplicationContext(), "请输入您要发布的内容!", Toast.LENGTH_SHORT).show();
			}
			break;
		// These two ids are the popup's buttons, which report here because PhotoPickPopup received
		// this activity as its listener; picDialog is set in the case above, so they only arrive
		// after the popup was shown.
		case R.id.photo_take_btn:
			picDialog.hide();
			// The previous bitmap is freed before the camera runs, because onActivityResult
			// replaces photoBitmap without recycling it.
			recycleBitmap();
			photoPath = ImagePicker.takePhoto(this,StorageUtil.photosDir);
			break;
		case R.id.photo_pick_btn:
			picDialog.hide();
			ImagePicker.pickPhoto(this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_consult);
		// The extras are read before the views are bound; the order of onUnlocked then
		// bindListeners is required, as bindListeners uses the fields onUnlocked sets.
		queryType = lockIfNeeded();
		this.onUnlocked();
		this.bindListeners();

		new ConsultMessageController(this, 1108, null, params, commentListView, null, contentEdit);
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, for example when onStart never ran; that case is swallowed so teardown
		// continues.
		try {
			unregisterReceiver(pushReceiver);
		} catch(IllegalArgumentException e) {
		}
		recycleBitmap();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver); // the one of the previous start: one receiver per screen
		}
		// A new receiver bound to this activity listens only for the
		// "push_consultinfo_hasmsg_action" broadcast.
		pushReceiver = new BespeakMsgReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("push_consultinfo_hasmsg_action");
		registerReceiver(pushReceiver, filter);
		super.onStart();
	}


}
