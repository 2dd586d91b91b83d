/*
 * Shows the signed-in member's profile page and handles avatar changes. onCreate builds the avatar
 * display options and photo folder, binds the views, gives most clickable views one shared
 * listener, then posts request type 1108 for member info. Replies arrive through the HttpCallback
 * methods: onStart2 shows a progress dialog for types 1108 and 1109, onSuccess dispatches on the
 * type once the reply code is 200, and onFinish or onError dismiss the dialog. A 1108 reply flows
 * through showMemberInfo into updateRealNameStatus, addCardViews and addHealthCareCards, which
 * rebuild their containers from JSON. Gallery (1) or camera (2) results are cropped, and the crop
 * result (3) is saved and uploaded as request 1109, whose reply updates the avatar and broadcasts
 * its URL.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.ImageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.InputValidator;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.main.HomeActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.CircleImage;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.PhotoPickPopup;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.QrCodePopup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySpaceActivity extends BaseTitleActivity implements
		HttpCallback, TitleBarCallback {

	private Button renewButton, levelUpgradeButton;
	private CircleImage userFaceImage;
	private RatingBar levelRatingBar;
	private TextView phoneText, nameText, realNameText, idTypeText, idCodeText,
			validityText;
	private LinearLayout realNameInfoLayout, careCardContainer;
	private Button realNameAuthButton, healthCareAuthButton;
	private ImageView  qrCodeImage;
	/**
	 * Set by addHealthCareCards to the approved card row whose currentUse is "1"; public, so code
	 * outside this class can read or replace it.
	 */
	public View selectedCardView = null;
	/**
	 * needRefresh is set by onPause and onStop and consumed by onResume to refetch member info.
	 */
	private boolean pendingFlag = false, needRefresh = false;
	private DisplayImageOptions displayOptions;
	AppAlertDialog alertDialog;
	PhotoPickPopup photoPickPopup;
	QrCodePopup qrCodePopup;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Read when a camera result (request code 2) arrives; while it is null that result is ignored.
	 */
	String cameraPhotoPath = null, personImage, mobilePhone, loginName;
	/**
	 * Raw map from file name to File, recreated for every crop result and passed to
	 * StorageUtil.deleteByPrefix once the upload reply arrives.
	 */
	private Map uploadFileMap = null;
//患者卡绑定状态
    private static String STATUS_APPLY = "0";
    private static String STATUS_APPROVED = "2";
//患者卡是否选中状态
    private static String STATUS_IN_USE = "1";
    /**
     * Both are overwritten per item in addHealthCareCards, so after a rebuild they hold the last
     * item's values; STATUS_APPLY doubles as the initial "not in use" value.
     */
    private String currentStatus = STATUS_APPROVED;
    private String currentUse = STATUS_APPLY;
    private View.OnClickListener clickListener = new MySpaceClickListener(this);
    private ScrollView rootScrollView;
	/**
	 * Expects the "data" object of a 1108 reply; getJSONObject throws JSONException when
	 * "memberInfo" or "idNumberStatus" is missing, and that exception leaves onSuccess before any
	 * view is updated.
	 */
	private void showMemberInfo(JSONObject result) throws JSONException {
		JSONObject message = result.getJSONObject("message");
		Log.i("MySpaceActivity", "member info loaded");
		JSONObject memberInfo = message.getJSONObject("memberInfo");
		JSONObject idNumberStatus = message.getJSONObject("idNumberStatus");
		if (memberInfo.has("personImg")) {
			personImage = memberInfo.getString("personImg");//头像路径
		}
		if (memberInfo.has("loginName")) {
			loginName = memberInfo.getString("loginName");//登录名
		}
		if (memberInfo.has("mobilePhone")) {
			mobilePhone = memberInfo.getString("mobilePhone");//手机号
		}
		int starLevel = 0;
		// isNull is also true for an absent key, so the rating stays 0 then; "3" gives three
		// stars, and a non-numeric value throws NumberFormatException.
		if (!memberInfo.isNull("LevelName"))
			starLevel = Integer.valueOf(memberInfo.getString("LevelName"));//星级级别
		//隐藏手机号信息
		mobilePhone = InputValidator.mask(mobilePhone, 3, 4, '*');
		phoneText.setText(mobilePhone);
		nameText.setText(loginName);
		levelRatingBar.setRating(starLevel);

		if (memberInfo.has("idNumber")) {
			idCodeText.setText(memberInfo.getString("idNumber"));
			String mobile = InputValidator.mask(memberInfo.getString("idNumber"), 3, 4, '*');
			idCodeText.setText(mobile);
		}

		if (idNumberStatus.has("realName")) {
			realNameText.setText(idNumberStatus.getString("realName"));
		}
		if (idNumberStatus.has("typeName")) {
			idTypeText.setText(idNumberStatus.getString("typeName"));
		}
		//个人用户头像
		imageLoader.displayImage(personImage, userFaceImage, displayOptions);
		if (message.has("idNumberStatus")
				&& !message.isNull("idNumberStatus")) {
			JSONObject userRealNameStatus = message
					.getJSONObject("idNumberStatus");
			updateRealNameStatus(userRealNameStatus);
		}

		// An absent or null list leaves the rows from an earlier load in place.
		if (message.has("cardList")
				&& !message.isNull("cardList")) {
			 addCardViews( message.getJSONArray("cardList"));
		}

		if (message.has("insuranceAreaList")
				&& !message.isNull("insuranceAreaList")) {
			addHealthCareCards(message.getJSONArray("insuranceAreaList"));
		}

	}

	/**
	 * 加载患者卡信息
	 * @param cardArray
	 * @throws JSONException
	 */
 private	void addCardViews(JSONArray cardArray) throws JSONException {
		// Views are cleared only when the array has items, so an empty array keeps the old rows.
		// Each item must carry "Id", "LevelName" and "isMaster" as strings or JSONException stops
		// the rebuild partway. Only cards with isMaster "1" get a click listener; the rest are
		// disabled and lose their compound drawables.
		if (cardArray != null && cardArray.length() > 0) {
			LinearLayout cardContainer = (LinearLayout) findViewById(R.id.spaceHealthCardContainer);
			cardContainer.removeAllViews();
			for (int i=0; i<cardArray.length(); i++){
				JSONObject item = cardArray.getJSONObject(i);
				View view = LayoutInflater.from(this.getApplicationContext())
						.inflate(R.layout.activity_myspace_newhealthcard_item,
								null);
				assert view != null;
				TextView cardNum = (TextView) view
						.findViewById(R.id.healthCardNum);
				TextView cardType = (TextView) view
						.findViewById(R.id.healthCardType);
				TextView cardStatus = (TextView) view
						.findViewById(R.id.healthCardStatus);
				String cardNumber = item.getString("Id");
				String cardTypes = item.getString("LevelName");
				cardNum.setText(cardNumber);
				cardType.setText(cardTypes);
				// The card number is stored as the row's tag, so it stays readable from the view
				// alone.
				view.setTag(cardNumber);
				String flag = item.getString("isMaster"); //flag=1 主卡，否则亲情卡
				if (flag.equals("1")) {
					cardStatus.setText("主卡");
					view.setOnClickListener(new ViceCardItemClickListener(this));
				} else {
					cardStatus.setText("亲情卡");
					cardStatus.setCompoundDrawables(null, null, null, null);
					view.setEnabled(false);
				}
				cardContainer.addView(view);
			}

		}
	}

	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	private void onUnlocked() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("我");
		rootScrollView = (ScrollView) findViewById(R.id.spaceRootScrollView);
		userFaceImage = (CircleImage) findViewById(R.id.spaceHeaderUserFace);
		phoneText = (TextView) findViewById(R.id.spaceHeaderUserPhone);
		nameText = (TextView) findViewById(R.id.spaceHeaderUserName);
		validityText = (TextView) findViewById(R.id.spaceHeaderUserValidity);
		levelRatingBar = (RatingBar) findViewById(R.id.spaceHeaderUserRatingBar);
		levelUpgradeButton = (Button) findViewById(R.id.spaceUserLevelUpgradeBtn);
		renewButton = (Button) findViewById(R.id.spaceUserRenewBtn);
		levelUpgradeButton.setVisibility(View.VISIBLE);
		renewButton.setVisibility(View.VISIBLE);
		realNameAuthButton = (Button) findViewById(R.id.spaceRealNameAuthBtn);
		healthCareAuthButton = (Button) findViewById(R.id.spaceHealthCareAuthBtn);
		realNameInfoLayout = (LinearLayout) findViewById(R.id.spaceRealNameAuthInfoLayout);
		careCardContainer = (LinearLayout) findViewById(R.id.spaceCareCardContainer);
		realNameText = (TextView) findViewById(R.id.spaceUserRealName);
		idTypeText = (TextView) findViewById(R.id.spaceUserIDType);
		idCodeText = (TextView) findViewById(R.id.spaceUserIDCode);
		qrCodeImage = (ImageView) findViewById(R.id.two_dimension_code);
	}

	/**
	 * 添加就医卡
	 * @param insuranceArray
	 * @throws JSONException
	 */
	private void addHealthCareCards(JSONArray insuranceArray) throws JSONException {
		// Status "0" rows show the request date with the selection icon hidden and the state label
		// shown; status "2" rows show the masked insurance number with its area, plus a tick when
		// currentUse is "1". Items with any other status are skipped. When several approved items
		// are in use, selectedCardView ends on the last one.
		if (insuranceArray != null && insuranceArray.length() > 0) {
			careCardContainer.removeAllViews();
			for (int i=0; i<insuranceArray.length(); i++){
				JSONObject item = insuranceArray.getJSONObject(i);
				currentStatus = item.getString("status"); //状态：0 申请中  2 申请通过
				currentUse = item.getString("currentUse"); //是否选中 1 选中
				if(currentStatus.equals(STATUS_APPLY))
				{
					View view = LayoutInflater.from(this.getApplicationContext()).inflate(
							R.layout.activity_myspace_healthcarecard_item, null);
					TextView card_Type = (TextView) view.findViewById(R.id.card_Type);
					TextView careCardNum = (TextView) view
							.findViewById(R.id.careCardNum);
					ImageView selectConfirm = (ImageView) view
							.findViewById(R.id.selectConfirm);
					TextView card_state=(TextView) view.findViewById(R.id.card_state);
					card_Type.setTextColor(getResources().getColor(R.color.gray_4c));
					card_Type.setText("申请日");
					String reqTime= item.getString("reqTime");//申请日期
					// The leading spaces set the date off from the "申请日" label set just above.
					careCardNum.setText("    "+ reqTime );
					selectConfirm.setVisibility(View.GONE);
					card_state.setVisibility(View.VISIBLE);
					careCardContainer.addView(view);
				}else if(currentStatus.equals(STATUS_APPROVED)){
					View view = LayoutInflater.from(this.getApplicationContext()).inflate(
							R.layout.activity_myspace_healthcarecard_item, null);
					assert view != null;
					TextView careCardNum = (TextView) view
							.findViewById(R.id.careCardNum);
					ImageView selectConfirm = (ImageView) view
							.findViewById(R.id.selectConfirm);
					String id = item.getString("id");//卡序号
					String insuranceID = item.getString("insuranceID");//患者就医卡号
					final String areaName = item.getString("areaName");//区域信息
					careCardNum.setText(InputValidator.mask(insuranceID, 3, 4, '*') + " ( "
							+ areaName + " ) ");
					careCardContainer.addView(view);
					// The row is already added, so the icon choice only changes its image.
					if (currentUse.equals(STATUS_IN_USE)) {
						selectConfirm.setImageResource(R.drawable.icon_agree);
						selectedCardView = view;
					} else {
						selectConfirm.setImageResource(R.drawable.icon_selectnote);
					}
					// The listener gets the row view and this item's insurance number, area and
					// id.
					view.setOnClickListener(new ViceCardSetDefaultListener(this,view ,insuranceID,areaName,id));
				}
			}

		}
	}

	/**
	 * 更新实名认证状态
	 * @param idNumberStatus
	 * @throws JSONException
	 */
	private void updateRealNameStatus(JSONObject idNumberStatus)
			throws JSONException {
		// Statuses "0" and "3" both reopen the apply button and hide the details; "1" disables the
		// button but leaves the details layout as it was; "2" disables it and shows the details.
		// Any other value leaves the views unchanged.
		String status = idNumberStatus.getString("status");//实名认证状态：1：审核中；2：已认证
		if (status.equals("0")) {
			realNameAuthButton.setText("申请认证");
			realNameAuthButton.setClickable(true);
			realNameAuthButton.setEnabled(true);
			realNameInfoLayout.setVisibility(View.GONE);
		} else if (status.equals("1")) {
			realNameAuthButton.setText("  审核中");
			realNameAuthButton.setClickable(false);
			realNameAuthButton.setEnabled(false);
		} else if (status.equals("2")) {
			realNameAuthButton.setText("  已认证");
			realNameAuthButton.setClickable(false);
			realNameAuthButton.setEnabled(false);
			realNameInfoLayout.setVisibility(View.VISIBLE);//认证详细信息栏位显示
		} else if (status.equals("3")) {
			realNameAuthButton.setText("申请认证");
			realNameAuthButton.setClickable(true);
			realNameAuthButton.setEnabled(true);
			realNameInfoLayout.setVisibility(View.GONE);
		}
	}

	private void lockIfNeeded() {
		// All these views share one listener instance, created with this activity.
		levelUpgradeButton.setOnClickListener(clickListener);
		renewButton.setOnClickListener(clickListener);
		healthCareAuthButton.setOnClickListener(clickListener);
		realNameAuthButton.setOnClickListener(clickListener);
		userFaceImage.setOnClickListener(clickListener);
		qrCodeImage.setOnClickListener(clickListener);
		findViewById(R.id.spaceBindCardBtn).setOnClickListener(clickListener);
	}

	private void initUserFaceConfig() {
		displayOptions = StorageUtil.createRoundedOptions(0, 0,
				R.drawable.icon_content_userface, R.drawable.icon_content_userface,
				R.drawable.icon_content_userface);

		// The photos folder is created up front if it does not exist yet.
		File f = new File(StorageUtil.photosDir);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	@Override
	public void onStart2(HttpRequest object) {
		// Other request types start without a dialog; onFinish still calls dismissProgress for
		// them.
		if (object.getType() == 1108)
			showProgress(MySpaceActivity.this, "", "正在努力加载...");
		else if (object.getType() == 1109)
			showProgress(MySpaceActivity.this, "", "正在上传,请稍后...");

	}

	@Override
	public void onSuccess(HttpRequest object) throws JSONException {
		int code = object.getType();
		// A null body is ignored; a non-200 code shows the server's "msg" text in a toast instead.
		if (object.getResponseBody() != null) {
			JSONObject result = new JSONObject(object.getResponseBody());
			if (result.getInt("code") == 200) {
				if (code == 1108) {
					showMemberInfo(result.getJSONObject("data"));
				}else if (code == 1110) {
					JSONObject data = result.getJSONObject("data");
					if (data.has("message")
							&& !data.isNull("message")) {
						addCardViews(data
								.getJSONArray("message"));
					}
				} else if (code == 1111) {
					Toast.makeText(
							this,
							"验证邮件已经发送到您的邮箱，请您查收！\n如果查询不到相关邮件请去垃圾箱查看！",
							Toast.LENGTH_SHORT).show();
				} else if (code == 1112) {
					JSONObject data = result.getJSONObject("data");
					if (data.has("message")
							&& !data.isNull("message")) {
						updateRealNameStatus(data.getJSONObject("message"));
					}
				} else if (code == 1113) {

				} else if (code == 1109) {
					JSONObject data = result.getJSONObject("data");
					if (data.has("message") && !data.isNull("message")) {
						// The message of a 1109 reply is the new avatar URL, shown at once with
						// the same display options.
						String url = data.getString("message");
						Log.e("MySpaceActivity", "url = " + url);
						imageLoader.displayImage(url, userFaceImage,
								displayOptions);
						StorageUtil.deleteByPrefix(uploadFileMap, "userFace");
						Intent intent=new Intent();
	            		// The action is HomeActivity's simple class name, so a receiver registered
	            		// for that action can pick up the new URL from the "userFace" extra.
	            		intent.setAction(HomeActivity.class.getSimpleName());
	            		intent.putExtra("userFace",url);
	            		sendBroadcast(intent);
					}
				}
			} else {
				Toast.makeText(this, result.getString("msg"), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onFinish(HttpRequest object) {
		dismissProgress();
	}

	@Override
	public void onError(HttpRequest object) {
		Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		dismissProgress();
		Log.e("MySpaceActivity", "result = " + object.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1108 to 1111 are reused here as activity request codes; the checks are
		// separate ifs, so each result is tested against every branch.
		if (requestCode == 1108
				&& resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			boolean state = bundle.getBoolean("isSuccess");
			String starLevel = bundle.getString("starLevel");//升级后星级级别
			if(starLevel!=null)
				levelRatingBar.setRating(Integer.valueOf(starLevel));
			if (state) {
			//刷新个人账号信息
			new HttpRequest(this,"https://portal.example/Member/GetMemberInfo",
				1108).post(this);
			}
			Log.i("MySpaceActivity", "isSuccess = " + state);
		}
		if (requestCode == 1109 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			boolean state = bundle.getBoolean("isSuccess");

			Log.i("MySpaceActivity", "isSuccess = " + state);
		}
		if (requestCode == 1110
				&& resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			boolean state = bundle.getBoolean("isSuccess");
			if (state) {
				realNameAuthButton.setText("审核中");
				realNameAuthButton.setClickable(false);
				realNameAuthButton.setEnabled(false);
			}
			Log.i("MySpaceActivity", "isSuccess = " + state);
		}
		if (requestCode == 1111
				&& resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			boolean state = bundle.getBoolean("isSuccess");

			Log.i("MySpaceActivity", "isSuccess = " + state);
		}
		// The result code is not checked here; a cancelled pick normally arrives with null data
		// and returns early.
		if (requestCode == 1) {// 相册
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			if (uri != null) {
				ImagePicker.crop(this, uri);
			} else {
				Log.e("MySpaceActivity", "uri is null");
			}
		}
		if (requestCode == 2 && resultCode == RESULT_OK) {// 拍照
			if (cameraPhotoPath != null) {
				Uri uri = Uri.fromFile(new File(cameraPhotoPath));
				if (uri != null) {
					ImagePicker.crop(this, uri);
				} else {
					Log.e("MySpaceActivity", "uri is null");
				}
			}
		}
		// The crop result carries the bitmap in the "data" extra; it is saved as userFace.jpg
		// under StorageUtil.photoThumbDir and uploaded under its file name as request 1109.
		if (requestCode == 3 && data != null) {// 获取缩略图
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				uploadFileMap = new HashMap();
				File imageFile = new File(ImageUtil.saveBitmap(photo, StorageUtil.photoThumbDir,
						"/userFace.jpg")
				);
				uploadFileMap.put(imageFile.getName(), imageFile);
				if (uploadFileMap != null
						&& !uploadFileMap.isEmpty()) {
					new HttpRequest(
							this ,
							"https://portal.example/Member/UpMemberImg",
							1109)
							.addFile(imageFile.getName(),imageFile).  post(this  );
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myspace);
		ActivityCollector.getInstance().addActivity(this);
		initUserFaceConfig();
		onUnlocked();
		lockIfNeeded();
		// The first onResume after this sees needRefresh false, so this load is not repeated right
		// away.
		new HttpRequest(this,"https://portal.example/Member/GetMemberInfo",
				1108).post(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			overridePendingTransition(R.anim.push_in_left,
					R.anim.push_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Releases the wake lock acquired in onResume, keeping the two calls paired.
		WakeLockManager.getInstance().releaseWakeLock();
		needRefresh = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		WakeLockManager.getInstance().acquireWakeLock(this);
		// Leaving and returning, e.g. after the upgrade screen, sets needRefresh in onPause, so
		// this refetches member info once and clears the flag.
		if (needRefresh) {
			new HttpRequest(this,"https://portal.example/Member/GetMemberInfo",
				1108).post(this);
			needRefresh = false;
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		needRefresh = true;
		super.onStop();
	}

}
