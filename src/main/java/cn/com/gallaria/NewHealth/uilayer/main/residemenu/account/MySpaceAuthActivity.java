/*
 * Lets the user submit identity documents: a name, a credential type picked from a list loaded
 * from the server, a document number, and front and back photos. initViews finds the views and,
 * unless the "status" extra equals 1180, requests the credential types. bindListeners then
 * attaches the shared click listener and text watcher, so it must run after initViews. currentSide
 * picks which photo slot onActivityResult fills and recycleBitmaps frees, and each shown photo is
 * also saved to disk and recorded in photoFiles. The activity is its own HTTP callback: a response
 * with code 200 sets RESULT_OK, deletes the saved photos and, for request type 1108, sends a
 * broadcast.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.IdCardValidator;
import cn.com.gallaria.NewHealth.protocol.tools.util.ImageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.main.HomeActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.PhotoPickPopup;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.SelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MySpaceAuthActivity extends BaseTitleActivity implements HttpCallback, TitleBarCallback {


	PhotoPickPopup pickerDialog;


	Button uploadButton;
	TextView cardTypeView;

	private LinearLayout idContainer;
	EditText nameEdit;// 姓名
	EditText idCodeEdit;// 证件号码

	SelectDialog cardTypeSelector;                //证件类型选择

	private ImageView defaultBackImage;
	private ImageView defaultFrontImage;

	private TextView defaultBackText;
	private TextView defaultFrontText;


	/**
	 * Any value other than 9 selects the back slot, both in recycleBitmaps and in
	 * onActivityResult.
	 */
	int currentSide = 9;// 表示上传证件的正面还是反面，9为正面
	/**
	 * Decoded photos for each side; null means that slot has no photo, and recycleBitmaps frees
	 * them.
	 */
	private Bitmap frontBitmap = null;
	private Bitmap backBitmap = null;

	String baseDirectory = StorageUtil.appDir;
	private String photoDirectory = StorageUtil.photosDir;

	protected ProgressDialog progressDialog8;

	// 保存的正反面证件照片文件
	Map photoFiles = new HashMap();
	Map pendingFiles = new HashMap();

	ArrayList pendingList = new ArrayList();

	/**
	 * Path given to the image loader for request code 2; onActivityResult skips that request when
	 * it is null.
	 */
	String photoPath = "";             //保存拍照图片的地址

	AppAlertDialog tipDialog;             //操作提示框
	private ImageView frontImageView;
	private ImageView backImageView;

	/**
	 * Both helpers receive this activity; bindListeners attaches them, so they are created once
	 * per activity instance.
	 */
	private TextWatcher textWatcher = new AuthInputWatcher(this);
	private View.OnClickListener clickListener = new AuthClickListener(this);


	private void initViews() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("上传证件");

		cardTypeView = (TextView) findViewById(R.id.accountAuthCardType);
		nameEdit = (EditText) findViewById(R.id.accountAuthIDName);
		idCodeEdit = (EditText) findViewById(R.id.accountAuthIDCode);

		uploadButton = (Button) findViewById(R.id.uploadConfirmBtn);
		frontImageView = (ImageView) findViewById(R.id.accountAuthImgShowFrontView);
		backImageView = (ImageView) findViewById(R.id.accountAuthImgShowBackView);


		defaultBackImage = (ImageView) findViewById(R.id.default_imgBack);
		defaultFrontImage = (ImageView) findViewById(R.id.default_imgFront);

		defaultBackText = (TextView) findViewById(R.id.default_textBack);
		defaultFrontText = (TextView) findViewById(R.id.default_textFront);

		//证件信息输入容器
		idContainer = (LinearLayout) findViewById(R.id.accountAuthIDContainer);


		// With status 1180 the document fields are hidden and the upload button is enabled at
		// once, so no input must be typed first; the credential type list is fetched only in the
		// other case.
		if (getStatus() == 1180) {
			idContainer.setVisibility(View.GONE);
			uploadButton.setEnabled(true);
		}

		if (getStatus() != 1180) {
			loadCredentialTypes();
		}

	}

	/**
	 * 获取证件类型
	 */
	private void loadCredentialTypes() {
		// The post is given a CardTypeLoadCallback as its callback instead of this activity, so
		// its response does not reach onSuccess below.
		HttpRequest hrequest = new HttpRequest(this,"https://service.example/Member/GetCredentialsType",1110);
		hrequest.post(new CardTypeLoadCallback(this));

	}

	/**
	 * Returns the int "status" extra, or 0 when there is no intent, no extras or no such key, so a
	 * missing key reads the same as a real 0.
	 */
	final int getStatus() {
		Intent status = getIntent();
		if(status != null) {
			Bundle bundle = status.getExtras();
			if(bundle != null && bundle.containsKey("status")) {
				return bundle.getInt("status");
			}
		}
		return 0;
	}

	/**
	 * Must run after initViews, which assigns every view used here.
	 */
	private void bindListeners() {
		cardTypeView.setOnClickListener(clickListener);
		frontImageView.setOnClickListener(clickListener);
		backImageView.setOnClickListener(clickListener);
		uploadButton.setOnClickListener(clickListener);

		defaultBackImage.setOnClickListener(clickListener);
		defaultFrontImage.setOnClickListener(clickListener);


		idCodeEdit.addTextChangedListener(textWatcher);
		nameEdit.addTextChangedListener(textWatcher);
		cardTypeView.addTextChangedListener(textWatcher);

		// 证件类型选择
		cardTypeSelector = new CardTypePickerItemListener(this,this);
	}

	/**
	 * Frees only the bitmap of the side chosen by currentSide; a null or already recycled bitmap
	 * is left alone, so calling twice is harmless. The view's drawable is cleared first so the
	 * ImageView no longer refers to the recycled bitmap, and the field is nulled so later checks
	 * see an empty slot.
	 */
	final void recycleBitmaps() {
		Bitmap current = currentSide == 9 ? frontBitmap : backBitmap;
		if(current == null || current.isRecycled())
			return;
		// 如果是正面照，针对性设置，回收空间
		if (currentSide == 9) {
			frontImageView.setImageDrawable(null);
			frontBitmap.recycle();
			frontBitmap = null;
		} else {
			backImageView.setImageDrawable(null);
			backBitmap.recycle();
			backBitmap = null;
		}
	}

	/**
	 * Checks the name, then the card type, then the number, toasting only the first empty one and
	 * returning false. For the resident ID card type the number must also pass IdCardValidator;
	 * any other type accepts any non-empty number. Example: name and number filled, another type
	 * chosen, returns true without validation.
	 */
	final boolean validateInput() {

		boolean flag = false;
		String idCode = idCodeEdit.getText().toString();
		String name = nameEdit.getText().toString();
		String cardType = cardTypeView.getText().toString();

		if (name.equals("")) {
			Toast.makeText(this, "请填写正确的姓名!", Toast.LENGTH_SHORT).show();
		} else if (cardType.equals("")) {
			Toast.makeText(this, "请选择证件类型!", Toast.LENGTH_SHORT).show();
		} else if (idCode.equals("")) {
			Toast.makeText(this, "请填写正确的证件号码!", Toast.LENGTH_SHORT).show();
		} else {
			if (cardType.equals("居民身份证")) {
				boolean bl = new IdCardValidator().isValid(idCode);
				if (idCode.equals("") || !bl) {
					Toast.makeText(this, "请填写正确的身份证号码!", Toast.LENGTH_SHORT).show();
					return flag;
				} else
					flag = true;
			}else{
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Used as the title bar callback; the transition is set right after finish so the slide-out
	 * animation plays on this exit.
	 */
	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	@Override
	public void onStart2(HttpRequest request) {
		// Shown for every request reported to this activity; it is cancelable and is dismissed in
		// onError or onFinish.
		progressDialog8 = ProgressDialog.show(this, "", "正在提交,请稍后...", true, true);
	}

	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
		if (progressDialog8 != null)
			progressDialog8.dismiss();
		Log.e(MySpaceAuthActivity.class.getSimpleName(), "result = "+request.toString());
	}


	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		// A null body is ignored; a body that isn't JSON or lacks "code" throws JSONException to
		// the caller.
		if (request.getResponseBody() != null) {
			JSONObject jsonObj = new JSONObject( request.getResponseBody());
			Log.i(MySpaceAuthActivity.class.getSimpleName(), "result="+jsonObj.toString());
			if (jsonObj.getInt("code") == 200) {

				//若是上传证件照片，发广播到HomeActivity
				if(request.getType() == 1108){
					Intent broadcast = new Intent();
					broadcast.setAction(HomeActivity.class.getSimpleName());
					broadcast.putExtra("isSuccess",true);
					this.sendBroadcast(broadcast);
				}

				Intent i = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSuccess", true);
				i.putExtras(bundle);
				MySpaceAuthActivity.this.setResult(RESULT_OK, i);

				// Deletes the saved front and back photo files by name prefix, matching the names
				// written in onActivityResult.
				StorageUtil.deleteByPrefix(photoFiles, "frontAuthPhoto");
				StorageUtil.deleteByPrefix(photoFiles, "backAuthPhoto");
				tipDialog = new AppAlertDialog(this,true,false);
				tipDialog.setTitle("");
				tipDialog.setMessage(getResources().getString(R.string.accountSuccessTips));                        //设置信息字符串
				tipDialog.setLeftButton("确定", new AuthCloseClickListener(this));                    //设置提示框确认按钮
				Toast.makeText(this,"申请认证成功，请耐心等待！",Toast.LENGTH_SHORT).show();

			} else {
				// Non-200 responses show the server's "msg"; a response without it throws
				// JSONException.
				Toast.makeText(this,jsonObj.getString("msg"),Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		if (progressDialog8 != null)
			progressDialog8.dismiss();
	}


	/**
	 * 拍摄 或 选择本地图片回调
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 loads from photoPath, request code 1 from the returned intent, other
		// codes are ignored. The result goes into the slot chosen by currentSide and replaces the
		// earlier reference there.
		if (requestCode == 2  || requestCode == 1) {
			if (currentSide == 9) {
				if (requestCode == 2 && photoPath != null)
					frontBitmap = ImagePicker.loadBitmap(this,2,data,photoPath);
				if (requestCode == 1)
					frontBitmap = ImagePicker.loadBitmap(this,1,data,null);
			} else {
				if (requestCode == 2 && photoPath != null)
					backBitmap = ImagePicker.loadBitmap(this,2,data,photoPath);
				if (requestCode == 1)
					backBitmap = ImagePicker.loadBitmap(this,1,data,null);
			}

			// If loading returned null, nothing is shown or saved and the placeholder stays
			// visible.
			if ((currentSide == 9 ? frontBitmap : backBitmap) == null) {
				Log.e(MySpaceAuthActivity.class.getSimpleName(), "photo is null");
			} else {
				if (currentSide == 9) {

					defaultFrontImage.setVisibility( View.GONE);
					defaultFrontText.setVisibility(View.GONE);
					frontImageView.setVisibility( View.VISIBLE);
					frontImageView.setImageBitmap(frontBitmap);
					// This local photoPath holds the saved file's path and shadows the field. The
					// map is keyed by file name, so a second photo saved under the same name
					// replaces the earlier entry.
					String photoPath =  ImageUtil.saveBitmap(frontBitmap, photoDirectory, "/frontAuthPhoto.jpg");
					photoFiles.put(new File(photoPath).getName(),new File(photoPath));
				} else {

					defaultBackText.setVisibility(View.GONE);
					defaultBackImage.setVisibility( View.GONE);
					backImageView.setVisibility( View.VISIBLE);
					backImageView.setImageBitmap(backBitmap);
					String photoPath =	ImageUtil.saveBitmap(backBitmap,photoDirectory, "/backAuthPhoto.jpg");
					photoFiles.put(new File(photoPath).getName(),new File(photoPath));
				}
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views, and ActivityCollector
		// registers this activity first.
		setContentView(R.layout.activity_myspace_auth);
		ActivityCollector.getInstance().addActivity(this);
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		// recycleBitmaps reads currentSide, so it is set to 9 to free the front slot and then to 0
		// to free the back slot.
		currentSide = 9;
		recycleBitmaps();
		currentSide = 0;
		recycleBitmaps();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only sets the transition; super still handles the key and the usual back behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onPause() {
		// Releases the wake lock taken in onResume, so it is held only while the activity is in
		// the foreground.
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}

	@Override
	protected void onResume() {
		WakeLockManager.getInstance().acquireWakeLock(this);
		super.onResume();
	}


}
