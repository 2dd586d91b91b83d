/*
 * Runs the form for booking a return visit, checks its fields, and handles the reply to the submit
 * request. onCreate binds the views, builds the arrow animations and sends every click to a
 * ReturnVisitAddClickListener built with this activity. The activity is also the StickyLayout
 * listener: the header scroll turns an arrow, and touch handling depends on where the inner
 * ScrollView is scrolled. As the HttpCallback, it shows a progress dialog when the request starts.
 * When a reply succeeds, it opens ReturnVisitInfoActivity with the new record id. A wake lock is
 * held from onResume until onPause.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint.returnvisit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.uilayer.widget.dudctest.StickyLayout;
import cn.com.gallaria.NewHealth.uilayer.widget.dudctest.StickyLayoutListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnVisitAddActivity extends Activity implements HttpCallback,
		StickyLayoutListener {
	/**
	 * These fields are package-private, so other classes in this package can read them. onCreate
	 * binds them, and validateInput reads the text ones.
	 */
	EditText diseaseInput, regionInput, hospitalInput, departmentInput,
			startDateInput, endDateInput, doctorNameInput, lastVisitTimeInput;
	CheckBox firstCheckBox, secondCheckBox, thirdCheckBox;
	private StickyLayout stickyLayout;
	private LinearLayout arrowLayout;
	private ScrollView scrollView;
	private ProgressDialog progressDialog;
	private ImageView arrowImage;
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	/**
	 * The listener is built when the field is set up and receives this activity. onCreate attaches
	 * it to the back button, the submit button and the agreement layout.
	 */
	private View.OnClickListener clickListener = new ReturnVisitAddClickListener(
			this);

	/**
	 * Both rotations turn about the view's centre for 250 ms at a steady speed. setFillAfter keeps
	 * the arrow at its final angle. The up rotation leaves it at -180 degrees, and the down
	 * rotation brings it back from -180 to 0.
	 */
	private void initAnimations() {
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(250);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * 验证字段
	 */
	final boolean validateInput() {
		// The checks run in a fixed order and stop at the first failure, which shows a single
		// toast. isOk becomes true only when every check passes. All dates are compared as
		// yyyy-MM-dd text through DateUtil.
		boolean isOk = false;
		String disease = diseaseInput.getText().toString();
		String region = regionInput.getText().toString();
		String hospital = hospitalInput.getText().toString();
		String department = departmentInput.getText().toString();
		String startDate = startDateInput.getText().toString();
		String endDate = endDateInput.getText().toString();
		if (disease.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入疾病！",
					Toast.LENGTH_SHORT).show();

		} else if (region.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入地区！",
					Toast.LENGTH_SHORT).show();

		} else if (hospital.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入医院！",
					Toast.LENGTH_SHORT).show();

		} else if (department.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入科室！",
					Toast.LENGTH_SHORT).show();

		} else if (startDate.equals("") || endDate.equals("")) {
			Toast.makeText(getApplicationContext(), "请选择日期！",
					Toast.LENGTH_SHORT).show();

		} else if (!startDate.equals("")
				&& !DateUtil.isBeforeOrEqual(
						DateUtil.formatNow("yyyy-MM-dd"), startDate,
						"yyyy-MM-dd")) {
			// The start date must be today or later. If it is earlier, that field is cleared so
			// the user has to pick it again.
			Toast.makeText(getApplicationContext(), "请选择合理的预约日期！",
					Toast.LENGTH_SHORT).show();
			startDateInput.setText("");

		} else if (!startDate.equals("")
				&& !endDate.equals("")
				&& !DateUtil.isBeforeOrEqual(
						startDate, endDate,
						"yyyy-MM-dd")) {
			// The end date must be on or after the start date. For example, if the end date is one
			// day before the start date, only the end field is cleared.
			Toast.makeText(getApplicationContext(), "请选择合理的预约日期！",
					Toast.LENGTH_SHORT).show();
			endDateInput.setText("");

		} else {
			// Only these two fields are trimmed. A value made only of spaces counts as empty here
			// but not in the fields checked above.
			String doctorName = doctorNameInput.getText().toString().trim();
			String lastVisitTime = lastVisitTimeInput.getText().toString()
					.trim();
			if (doctorName.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入医师名称！",
						Toast.LENGTH_SHORT).show();
			} else if (lastVisitTime.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入上次预约时间！",
						Toast.LENGTH_SHORT).show();
			} else if (!DateUtil.isBeforeOrEqual(
					lastVisitTime,
					DateUtil.formatNow("yyyy-MM-dd"), "yyyy-MM-dd")) {
				// The last visit time must be today or earlier. A future date clears that field.
				Toast.makeText(getApplicationContext(), "请选择合理的上次就诊时间！",
						Toast.LENGTH_SHORT).show();
				lastVisitTimeInput.setText("");
			} else {
				isOk = true;
			}
		}
		return isOk;
	}

	@Override
	public int onHeaderScroll(int currentY) {
		// A positive currentY turns the arrow up, and zero or a negative value turns it down. The
		// animation restarts on every call.
		if (currentY > 0) {
			arrowImage.startAnimation(rotateUpAnimation);
		} else {
			arrowImage.startAnimation(rotateDownAnimation);
		}
		Log.e("ReturnVisitAddActivity", "deltaY = " + currentY);
		Log.e("ReturnVisitAddActivity",
				"OriginalHeaderHeight = "
						+ stickyLayout.getOriginalHeaderHeight());
		return 0;
	}

	@Override
	public void onStart2(HttpRequest result) {
		// Only request type 1108 shows the dialog. The two true arguments make it indeterminate
		// and let the user cancel it.
		if (result.getType() == 1108) {
			progressDialog = ProgressDialog.show(this, "", "正在提交...", true, true);
		}
	}

	@Override
	public boolean onGiveUpTouchEvent(MotionEvent event) {
		View view = scrollView;
		// Returns true only while the ScrollView is at its top, so StickyLayout handles the
		// gesture only then. Otherwise the list keeps scrolling.
		if (view.getScrollY() == 0) {
			return true;
		}

		return false;
	}

	@Override
	public void onError(HttpRequest result) {
		Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		// The dialog exists only if onStart2 saw type 1108, so it may still be null here.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Log.e("ReturnVisitAddActivity", "result = " + result.toString());
	}

	@Override
	public void onSuccess(HttpRequest result) throws JSONException {
		// If the body is null, nothing happens and the user sees no message.
		if (result.getResponseBody() != null) {
			JSONObject jsonObject = new JSONObject(result.getResponseBody());
			// If either key is missing, the JSONException leaves onSuccess through its throws
			// clause.
			boolean success = jsonObject.getBoolean("success");
			String message = jsonObject.getString("message");
			if (message != null) {
				if (success) {
					// 记录编号保存在message中
					Intent recordIntent = new Intent(ReturnVisitAddActivity.this,
							ReturnVisitInfoActivity.class);
					Bundle bundle = new Bundle();
					// When the reply succeeds, its message holds the new record id. That id goes
					// to the detail screen along with fixed queryType and showStatus values.
					// finish() removes this form, so pressing back does not return to it.
					bundle.putString("recordId", message);
					bundle.putInt("queryType", 4);
					bundle.putInt("showStatus", 1111);
					recordIntent.putExtras(bundle);
					startActivity(recordIntent);
					overridePendingTransition(R.anim.push_in_right,
							R.anim.push_out_right);
					finish();
				} else {
					Toast.makeText(ReturnVisitAddActivity.this, message,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ReturnVisitAddActivity.this, "暂无数据!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFinish(HttpRequest result) {
		// Both onError and onFinish dismiss the dialog, so it closes however the request ends.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);
		// Registers this activity with the shared ActivityCollector instance.
		ActivityCollector.getInstance().addActivity(this);
		initAnimations();

		stickyLayout = (StickyLayout) findViewById(R.id.stickyLayout);
		stickyLayout.setOnGiveUpTouchEventListener(this);
		Log.e("ReturnVisitAddActivity",
				"OriginalHeaderHeight = "
						+ stickyLayout.getOriginalHeaderHeight());
		stickyLayout.smoothScrollTo(0, 0, 500L);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		arrowLayout = (LinearLayout) findViewById(R.id.arrow);
		arrowImage = (ImageView) findViewById(R.id.arrowImg);
		diseaseInput = (EditText) findViewById(R.id.returnVisitDiseaseEditView);
		regionInput = (EditText) findViewById(R.id.returnVisitAreaEditView);
		hospitalInput = (EditText) findViewById(R.id.returnVisitHospitalEditView);
		departmentInput = (EditText) findViewById(R.id.returnVisitDepartEditView);
		startDateInput = (EditText) findViewById(R.id.returnVisitStartDateEditView);
		endDateInput = (EditText) findViewById(R.id.returnVisitEndDateEditView);
		doctorNameInput = (EditText) findViewById(R.id.returnVisitDoctorEditView);
		lastVisitTimeInput = (EditText) findViewById(R.id.returnVisitLastTimeEditView);
		firstCheckBox = (CheckBox) findViewById(R.id.returnVisitSpecialNeedBox);
		secondCheckBox = (CheckBox) findViewById(R.id.returnVisitHolidayVisitBox);
		thirdCheckBox = (CheckBox) findViewById(R.id.returnVisitNightVisitBox);
		((TextView) findViewById(R.id.titleBarText)).setText("复诊预约");
		ImageButton submitButton = (ImageButton) findViewById(R.id.titleBarRightImgBtn);
		submitButton.setImageResource(R.drawable.icon_navbar_ok);
		submitButton.setVisibility(View.VISIBLE);
		// All three views share one listener, which has to tell them apart by view id.
		for (int id : new int[] { R.id.titleBarLeftImgBtn, R.id.titleBarRightImgBtn, R.id.agreementLayout }) {
			findViewById(id).setOnClickListener(clickListener);
		}
	}

	@Override
	protected void onPause() {
		// The release in onPause matches the acquire in onResume, so the wake lock is held only
		// while this screen is in the foreground.
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}

	@Override
	protected void onResume() {
		WakeLockManager.getInstance().acquireWakeLock(this);
		super.onResume();
	}

}
