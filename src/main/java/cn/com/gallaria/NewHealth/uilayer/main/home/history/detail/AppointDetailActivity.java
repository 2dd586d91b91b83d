/*
 * Shows one appointment's detail together with its message thread, and lets the user cancel the
 * appointment or post text and photo messages. onCreate binds the views, then the listeners, then
 * reads the intent extras. If an appointId is present it requests the detail (type 1110) and loads
 * the message list. onSuccess dispatches on the request type: 1108 reports a successful cancel to
 * the history screen and closes, and 1110 fills the form through showDetail and showServices. A
 * push receiver is registered in onStart and unregistered in onDestroy.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.history.detail;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.ImageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.main.component.message.MessageListLoader;
import cn.com.gallaria.NewHealth.uilayer.main.component.message.SendButtonWatcher;
import cn.com.gallaria.NewHealth.uilayer.main.home.history.HistoryActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.PhotoPickPopup;
import cn.com.gallaria.NewHealth.uilayer.widget.innerview.NestingListview;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//预约详情 
public class AppointDetailActivity extends BaseTitleActivity implements
		View.OnClickListener, HttpCallback, TitleBarCallback {

	ScrollView detailScrollView;

	NestingListview commentListView;

	private PhotoPickPopup photoPopup;

	/**
	 * Maps a file name to its File for upload with a photo message; it stays null until
	 * onActivityResult replaces it.
	 */
	private Map photoFiles = null;

	private PushMessageReceiver pushReceiver;

	/**
	 * Bitmap from the camera or the gallery; releasePhoto recycles it before a new capture and on
	 * destroy.
	 */
	private Bitmap photo = null;
	/**
	 * Set by the take-photo click and read back in onActivityResult for request code 2.
	 */
	private String cameraPath = "";
	private EditText messageInput;

	private TextView statusText;
	private TextView numberText;
	private Button cancelButton;
	private EditText conditionInput;
	private EditText sustainStartInput;
	private EditText sustainEndInput;
	private EditText areaInput;
	private EditText hospitalInput;
	private EditText departmentInput;
	private EditText hopeStartInput;
	private EditText hopeEndInput;
	private EditText typeInput;
	private LinearLayout lastVisitLayout;
	private TextView lastVisitTimeText;
	private LinearLayout additiveServiceContainer;
	private LinearLayout additiveServiceLayout;
	private LinearLayout solutionContainer;
	private EditText solutionCityInput;
	private EditText solutionHospitalInput;
	private EditText solutionDepartInput;
	private EditText solutionTimeInput;

	private ImageButton picPickButton;
	private Button sendButton;
	/**
	 * An empty string means no id was passed; the cancel click and the loads in onCreate check for
	 * this.
	 */
	String appointId = "";
	private int appointType = -1;

	/**
	 * Does nothing for an empty array, leaving the container's visibility as it is; otherwise it
	 * clears earlier rows so a repeated detail response does not duplicate them. Each JSON entry
	 * must have code, name, id and personGoodsID, or getString throws JSONException back to
	 * onSuccess.
	 */
	private void showServices(JSONArray serviceArray) throws JSONException {
		if (serviceArray.length() > 0) {
			additiveServiceContainer.setVisibility(View.VISIBLE);
			if (additiveServiceLayout.getChildCount() > 0) {
				additiveServiceLayout.removeAllViews();
			}
		} else {
			return;
		}
		// Three services give three rows with two dashed dividers: after row 0, after row 1, and
		// none after row 2.
		for (int i = 0; i < serviceArray.length(); i++) {
			View itemServiceView = LayoutInflater.from(this).inflate(
					R.layout.activity_appoint_detail_service, null);

			TextView itemTip = (TextView) itemServiceView
					.findViewById(R.id.appointAdditiveItemServiceTip);
			TextView itemContent = (TextView) itemServiceView
					.findViewById(R.id.appointAdditiveServiceItemContent);
			Button cancelBtn = (Button) itemServiceView
					.findViewById(R.id.appointServiceItemCancelBtn);

			JSONObject jsObj = serviceArray.getJSONObject(i);
			itemContent.setText(jsObj.getString("code") + "  "
					+ jsObj.getString("name"));
			// 此处设置取消按钮的标示
			String personGoodsID = jsObj.getString("personGoodsID");
			// The row's own id goes on the button tag, while personGoodsID goes to its click
			// listener.
			cancelBtn.setTag(jsObj.getString("id"));
			cancelBtn.setClickable(true);
			cancelBtn.setOnClickListener(new ServiceItemClickListener(this,
					personGoodsID));

			View line = new View(this);
			line.setBackgroundResource(R.drawable.drawable_bitmapline_dash);
			LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The divider is 1 dp tall, converted to pixels for this screen's density.
			lineLayoutParams.height = DensityUtils.dpToPx(this, 1.0F);
			line.setLayoutParams(lineLayoutParams);
			// 添加到LinearLayout里
			additiveServiceLayout.addView(itemServiceView);
			if (i != serviceArray.length() - 1) { // 最后一个不用加line
				additiveServiceLayout.addView(line);
			}
		}
	}

	/**
	 * The keys fetched with getString or getInt are required and throw JSONException if they are
	 * missing; the keys checked with JsonHelper.hasValue are optional. Only progress 0 enables
	 * cancelling, and any progress value outside -1..3 leaves the status text and the button
	 * unchanged.
	 */
	private void showDetail(JSONObject jsObj) throws JSONException {
		numberText.setText(jsObj.getString("streamCode"));
		switch (jsObj.getInt("progress")) {
		case -1:
			statusText.setText("用户取消");
			cancelButton.setEnabled(false);
			break;
		case 0:
			statusText.setText("待预约");
			cancelButton.setEnabled(true);
			break;
		case 1:
			statusText.setText("预约中");
			cancelButton.setEnabled(false);
			break;
		case 2:
			statusText.setText("预约成功");
			cancelButton.setEnabled(false);
			break;
		case 3:
			statusText.setText("预约失败");
			cancelButton.setEnabled(false);
			break;
		default:
			break;
		}
		conditionInput.setText(jsObj.getString("sickness"));
		sustainStartInput.setText(jsObj.getString("startDate"));
		sustainEndInput.setText(jsObj.getString("endDate"));
		areaInput.setText(jsObj.getString("businessArea"));
		hospitalInput.setText(jsObj.getString("hospital"));
		departmentInput.setText(jsObj.getString("department"));

		if (JsonHelper.hasValue(jsObj, "expectStarTime")) {
			hopeStartInput.setText(jsObj.getString("expectStarTime"));
		}
		if (JsonHelper.hasValue(jsObj, "expectEndTime")) {
			hopeEndInput.setText(jsObj.getString("expectEndTime"));
		}
		if (JsonHelper.hasValue(jsObj, "lastBookApplyData")) {
			String lastApplyData = jsObj.getString("lastBookApplyData");
			// The layout is shown only for a non-empty value, but the text is set either way.
			if (!"".equals(lastApplyData)) {
				lastVisitLayout.setVisibility(View.VISIBLE);
			}
			lastVisitTimeText.setText(lastApplyData);
		}
		if (JsonHelper.hasValue(jsObj, "services")) {
			JSONArray serviceArray = jsObj.getJSONArray("services");
			showServices(serviceArray);
		}

		if (JsonHelper.hasValue(jsObj, "solution")) {
			JSONObject solutionObj = jsObj.getJSONObject("solution");
			solutionContainer.setVisibility(View.VISIBLE);
			solutionCityInput.setText(solutionObj.getString("City"));
			solutionHospitalInput.setText(solutionObj.getString("Hospital"));
			solutionDepartInput.setText(solutionObj.getString("Dept"));
			solutionTimeInput.setText(solutionObj.getString("ConfirmTime"));
		}

		// 0 初诊，1 不显示，4 复诊，其余 转诊
		String typeTemp = jsObj.getString("type");
		String sType = "";
		if (typeTemp.equals("0")) {
			sType = "初诊";
		} else if (!typeTemp.equals("1")) {
			sType = typeTemp.equals("4") ? "复诊" : "转诊";
		}
		typeInput.setText(sType);
	}

	/**
	 * Must run after setContentView and before bindListeners and showDetail, since those use the
	 * fields looked up here.
	 */
	private void onUnlocked() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("预约详情");
		statusText = (TextView) findViewById(R.id.appointCurrentStatus);
		numberText = (TextView) findViewById(R.id.appointNumber);
		cancelButton = (Button) findViewById(R.id.appointCancelBtn);
		conditionInput = (EditText) findViewById(R.id.appointConditionEditView);
		sustainStartInput = (EditText) findViewById(R.id.appointSustainTimeStartEditView);
		sustainEndInput = (EditText) findViewById(R.id.appointSustainTimeEndEditView);
		areaInput = (EditText) findViewById(R.id.appointAreaEditView);
		hospitalInput = (EditText) findViewById(R.id.appointHospitalEditView);
		departmentInput = (EditText) findViewById(R.id.appointDepartEditView);
		hopeStartInput = (EditText) findViewById(R.id.appointHopeTimeStartEditView);
		hopeEndInput = (EditText) findViewById(R.id.appointHopeTimeEndEditView);
		typeInput = (EditText) findViewById(R.id.appointTypeEditView);
		lastVisitLayout = (LinearLayout) findViewById(R.id.appointLastTimeVisitInfoLayout);
		lastVisitTimeText = (TextView) findViewById(R.id.appointLastTimeVisitInfoTime);
		additiveServiceContainer = (LinearLayout) findViewById(R.id.appointAdditiveServiceContainer);
		additiveServiceLayout = (LinearLayout) findViewById(R.id.appointAdditiveServiceLayout);

		detailScrollView = (ScrollView) findViewById(R.id.appointDetailScrollView);
		commentListView = (NestingListview) findViewById(R.id.chatCommentListView);
		// Keeps the comment list scrolled to its newest entry whenever items are added.
		commentListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		picPickButton = (ImageButton) findViewById(R.id.chatMsgPicPickBtn);
		sendButton = (Button) findViewById(R.id.chatMsgSendBtn);
		messageInput = (EditText) findViewById(R.id.chatMsgContentText);

		solutionContainer = (LinearLayout) findViewById(R.id.appointRecommendSolutionContainer);
		solutionCityInput = (EditText) findViewById(R.id.appointRecommendSolutionCity);
		solutionHospitalInput = (EditText) findViewById(R.id.appointRecommendSolutionHispital);
		solutionDepartInput = (EditText) findViewById(R.id.appointRecommendSolutionDepart);
		solutionTimeInput = (EditText) findViewById(R.id.appointRecommendSolutionTime);
	}

	/**
	 * Stores appointId as a side effect and returns appointType, or -1 when the intent, its extras
	 * or that key are missing. appointId stays "" if it was not passed.
	 */
	private int lockIfNeeded() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("appointId")) {
					appointId = bundle.getString("appointId");
				}
				if (bundle.containsKey("jsonData")) {
				}

				if (bundle.containsKey("appointType"))
					return bundle.getInt("appointType");
			}
		}

		return -1;
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(this);
		picPickButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// The watcher is given both the input and the send button, so typing can change the
		// button's state.
		messageInput.addTextChangedListener(new SendButtonWatcher(messageInput,
				sendButton));
	}

	private void releasePhoto() {
		// The isRecycled check avoids recycling twice, and nulling the field lets later checks
		// skip it.
		if (photo != null && !photo.isRecycled()) {
			photo.recycle();
			photo = null;
		}
	}

	/**
	 * The popup's photo_take_btn and photo_pick_btn clicks are handled here too. They use
	 * photoPopup, which is created only by the chatMsgPicPickBtn case, so that case must run
	 * first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appointCancelBtn:
			if (!"".equals(appointId)) {
				// The request is typed 1108, so onStart2 shows the "正在提交" progress and onSuccess
				// handles the reply.
				new HttpRequest(this, "https://health.example/Book/CancelBook",
						1108).addParam("bookid",
						appointId).post(this);
			} else {
				Toast.makeText(this, "参数异常(without id)!" + appointId,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.chatMsgPicPickBtn:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			photoPopup = new PhotoPickPopup(this, this);
			photoPopup.showAtLocation((View) findViewById(R.id.appointDetailRootView),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.chatMsgSendBtn:
			Map params = new HashMap();
			// The text is trimmed, so input made only of whitespace counts as empty and shows the
			// hint toast instead.
			String inputMessage = messageInput.getText().toString().trim();
			if (!"".equals(inputMessage)) {
				InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
				params.put("topicID", appointId);
				params.put("bookType", "0");
				params.put("content", inputMessage);
				// This overload also receives messageInput, unlike the loaders in onCreate and
				// onActivityResult.
				new MessageListLoader(this,
						1109, params, null,
						commentListView, detailScrollView, messageInput);
			} else {
				Toast.makeText(getApplicationContext(), "请输入您要发布的内容!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.photo_take_btn:
			// 拍照按钮
			photoPopup.hide();
			// The previous bitmap is freed before the camera path is replaced; the capture result
			// returns through onActivityResult with request code 2.
			releasePhoto();
			cameraPath = ImagePicker.takePhoto(this, StorageUtil.photosDir);
			break;

		case R.id.photo_pick_btn:
			// 照片选取按钮
			photoPopup.hide();
			ImagePicker.pickPhoto(this);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_detail);

		// Views are bound first, so the listeners and later responses find non-null fields.
		onUnlocked();
		bindListeners();

		// Must run before the appointId check below, because it fills appointId from the extras.
		appointType = lockIfNeeded();
		if (appointType == 4) {
		}

		// Without an id neither the detail request (1110, handled in onSuccess) nor the message
		// list load is sent.
		if (!"".equals(appointId)) {
			new HttpRequest(this, "https://health.example/Book/GetBookInfoByID",
					1110).addParam("ID", appointId).post(this);

			Map params = new HashMap();
			params.put("topicID", appointId);
			new MessageListLoader(this,
					1108, params, photoFiles,
					commentListView, detailScrollView);

		}
		Log.i("AppointDetailActivity", "recordId = " + appointId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 2 loads the camera image from cameraPath; code 1 loads a gallery image from
		// the result intent without a path.
		if (requestCode == 2 || requestCode == 1) {
			photoFiles = new HashMap();
			Map params = new HashMap();
			if (requestCode == 2 && cameraPath != null) {
				photo = ImagePicker.loadBitmap(this, 2, data, cameraPath);
			}
			if (requestCode == 1) {
				photoFiles = new HashMap();
				photo = ImagePicker.loadBitmap(this, 1, data, null);
			}
			// The bitmap is saved under msgDir as msgPhoto.jpg, keyed by the saved file's name,
			// and sent as a message about this appointment. If no bitmap was loaded, only a log
			// line is written.
			if (photo != null) {
				String path = ImageUtil.saveBitmap(photo, StorageUtil.msgDir,
						"/msgPhoto.jpg");
				photoFiles.put(new File(path).getName(), new File(path));
				params.put("topicID", appointId);
				params.put("topicType", "0");
				new MessageListLoader(
						this,
						1110,
						params, photoFiles, commentListView, detailScrollView);
			} else {
				Log.e("AppointDetailActivity", "photo is null");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// which is caught so that destroy can continue.
		try {
			unregisterReceiver(pushReceiver);
		} catch (IllegalArgumentException e) {
			// receiver not registered
		}
		releasePhoto();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver); // the one of the previous start: one receiver per screen
		}
		// A new receiver is created on each start, listening for push_appointinfo_hasmsg_action.
		pushReceiver = new PushMessageReceiver(this);
		IntentFilter fileter = new IntentFilter();
		fileter.addAction("push_appointinfo_hasmsg_action");
		registerReceiver(pushReceiver, fileter);
		super.onStart();
	}

	@Override
	public void applyPushAnimation() {
		// The screen is finished before the base class applies its transition.
		finish();
		super.applyPushAnimation();
	}

	@Override
	public void onStart2(HttpRequest request) {
		// Only the cancel request shows a progress dialog; onFinish and onError dismiss it.
		if (request.getType() == 1108) {
			showProgress(this, "", "正在提交...");
		}
	}

	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		dismissProgress();
		Log.e("AppointDetailActivity", "result = " + request.toString());
	}

	@Override
	public void onBackHook() {
		super.onBackHook();
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		Log.e("AppointDetailActivity", "result = " + request.getResponseBody());
		// A null body is ignored. A code other than 200 shows the server's msg field instead of
		// handling the reply by type.
		if (request.getResponseBody() != null) {
			JSONObject objSrc = new JSONObject(request.getResponseBody());
			if (objSrc.getInt("code") == 200) {
				if (request.getType() == 1108) {
					Intent intent = new Intent();
					// The action is the simple class name, "HistoryActivity", with cancelSuccess
					// set so the history screen can react before this screen closes.
					intent.setAction(HistoryActivity.class.getSimpleName());
					intent.putExtra("cancelSuccess", true);
					sendBroadcast(intent);
					Toast.makeText(this,
							objSrc.getJSONObject("data").getString("message"),
							Toast.LENGTH_SHORT).show();
					finish();
					// The slide-out animation pair is applied right after finish so the screen
					// leaves to the right.
					overridePendingTransition(R.anim.push_in_left,
							R.anim.push_out_right);

				} else if (request.getType() == 1110) {
					JSONObject dataObj = objSrc.getJSONObject("data");
					// A missing or JSON-null message leaves the form empty without an error.
					if (dataObj.has("message")
							&& !dataObj.isNull("message")) {
						JSONObject jsObj = dataObj
								.getJSONObject("message");
						showDetail(jsObj);
					}
				}
			} else {
				Toast.makeText(this, objSrc.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		// This runs for every request, so it also dismisses a dialog that onStart2 never showed.
		dismissProgress();
	}

}
