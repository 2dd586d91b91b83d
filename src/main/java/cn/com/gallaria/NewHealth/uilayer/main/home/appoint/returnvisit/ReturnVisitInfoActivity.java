/*
 * Shows the details of one booked return visit. Depending on a status passed in the intent, it
 * adds either a selectable list of proposed solutions with a countdown or the read-only final
 * solution. onCreate binds the views, reads recordId and showStatus from the extras, posts a
 * type-0 request for the record and starts loading its messages. The HttpCallback methods show or
 * dismiss a progress dialog and route each response by request type: type 0 binds the data, and a
 * successful type 1 closes the screen. The countdown lives in remainingMillis, which
 * startCountdown seeds and ReturnVisitInfoHandler lowers once a second.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint.returnvisit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.ImageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.main.component.message.MessageListLoader;
import cn.com.gallaria.NewHealth.uilayer.main.home.appoint.AppointRecordActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.MsgPublishPopup;
import cn.com.gallaria.NewHealth.uilayer.widget.innerview.NestingListview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own HttpCallback, so each request it posts with itself as callback reports back
 * through onStart2, onSuccess, onError and onFinish. Those methods tell requests apart only by
 * getType().
 */
public class ReturnVisitInfoActivity extends Activity implements HttpCallback {

	String recordId;// 预约记录Id
	/**
	 * Shared with ReturnVisitInfoHandler, which subtracts 1000 on each tick and stops at zero or
	 * below. onDestroy zeroes it, so the next pending tick ends the countdown.
	 */
	long remainingMillis;// 剩余时间毫秒数
	/**
	 * Scratch values rewritten by both formatting methods on every call; nothing in them is
	 * carried between ticks.
	 */
	private long daysLeft;
	private long hoursLeft;
	private long minutesLeft;
	private long secondsLeft;
	/**
	 * Set by getRecordId from the showStatus extra. 1112 binds the selectable solution list and
	 * 1113 the read-only final list; any other value shows no solutions.
	 */
	private int showStatus = 0;
	private String jsonData = null;
	private ProgressDialog progressDialog;
	// 疾病
	EditText sicknessInput;
	// 地区
	EditText businessAreaInput;
	// 医院
	EditText hospitalInput;
	// 科室
	EditText departmentInput;
	// 是否特殊要求
	CheckBox specialNeedBox;
	// 是否节日访问
	CheckBox holidayVisitBox;
	// 是否夜访
	CheckBox nightVisitCheck;
	// 开始时间
	EditText startDateInput;
	// 截止时间
	EditText endDateInput;
	// 上次预约医生
	EditText lastDoctorInput;
	// 上次预约时间
	EditText lastTimeInput;
	LinearLayout rootLayout;
	// 时间剩余-前提示
	TextView expiredHintView;
	// 倒计时时间
	TextView countdownView;
	View divider;
	// 选择时限已过提示信息
	String expiredMessage = "选择方案时限已过，请重新预约或联系客服！";
	// checkbutton图标
	Drawable selectedIcon;
	/**
	 * Given the same bounds as selectedIcon, so both icons draw at one size.
	 */
	Drawable radioIcon;
	// 受理编号
	private TextView streamCodeView;
	MsgPublishPopup publishPopup;
	// 方案列表
	private LinearLayout solutionListLayout;
	// 最终方案
	private LinearLayout completeSolutionLayout;
	LinearLayout baseInfoLayout;
	LinearLayout baseInfoHeader;
	NestingListview messageListView;
	ScrollView scrollView;
	// 接收广播
	private TopicChangeReceiver receiver;
	/**
	 * Rebuilt on each camera or album result; maps the saved file's name to that file.
	 */
	private Map imageFiles = null;
	private Bitmap photo = null;
	/**
	 * Read only for camera results, where loading is skipped while it is null.
	 */
	String photoPath = "";
	// 点击事件监听
	private View.OnClickListener clickListener = new ReturnVisitClickListener(this);

	/**
	 * Delivers the countdown messages with what 1. Being a field initialiser, it exists before
	 * startCountdown can run.
	 */
	final Handler handler = new ReturnVisitInfoHandler(this);

	public ReturnVisitInfoActivity() {
	}

	// 获取预约记录Id
	private String getRecordId() {
		// Besides returning the id, this copies showStatus from the extras when present, so it
		// must run before a fetched record is bound. With no intent, no extras or no recordId key
		// it returns null.
		Intent data = getIntent();
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("showStatus")) {
					showStatus = bundle.getInt("showStatus");
				}
				if (bundle.containsKey("recordId")) {
					return bundle.getString("recordId");
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Splits the millisecond count into days, hours, minutes and seconds by subtracting each
	 * larger unit before dividing. It also stores the count in remainingMillis, so the handler's
	 * ticks continue from it.
	 */
	private String formatCountdown(String data, long countDownTime) {
		String showTime = null;
		try {
			remainingMillis = countDownTime;
			daysLeft = remainingMillis / 86400000L;
			hoursLeft = (remainingMillis - daysLeft * 86400000L) / 3600000L;
			minutesLeft = (remainingMillis - daysLeft * 86400000L - hoursLeft * 3600000L) / 60000L;
			secondsLeft = (remainingMillis - daysLeft * 86400000L - hoursLeft * 3600000L - minutesLeft * 60000L) / 1000L;
			String sLeft = String.valueOf(secondsLeft);
			String mLeft = String.valueOf(minutesLeft);
			if (sLeft.length() == 1) {
				sLeft = "0" + sLeft;
			}
			if (mLeft.length() == 1) {
				mLeft = "0" + mLeft;
			}
			// Days are folded into hours and hours are not padded. For example, 90061000 ms is 1
			// day, 1 hour, 1 minute and 1 second, shown as 25:01:01.
			showTime = daysLeft * 24 + hoursLeft + ":" + mLeft + ":" + sLeft;
		} catch (Exception e) {
			e.printStackTrace();
			showTime = null;
		}
		return showTime;
	}

	/**
	 * 
	 * 列表加载完成后，给控件填充数据，及添加事件
	 * 
	 * 
	 * */
	private void bindReturnVisitInfo(String result) throws JSONException {
		// A null result binds nothing. Otherwise each getString, getBoolean or getInt below throws
		// JSONException when its key is missing, which keeps the fields already set and skips the
		// solution lists.
		if (result != null) {
			JSONObject returnObj = new JSONObject(result);
			JSONObject data = returnObj.getJSONObject("bookDoctorData");
			data.getInt("Progress");
			// 加载预约具体信息
			sicknessInput.setText(data.getString("SickNess"));
			businessAreaInput.setText(data.getString("BusinessArea"));
			hospitalInput.setText(data.getString("Hospital"));
			departmentInput.setText(data.getString("Department"));
			specialNeedBox.setChecked(data.getBoolean("SpecialNeed"));
			holidayVisitBox.setChecked(data.getBoolean("HolidayVisit"));
			nightVisitCheck.setChecked(data.getBoolean("NightVisit"));
			startDateInput.setText(data.getString("StartDate"));
			endDateInput.setText(data.getString("EndDate"));
			lastDoctorInput.setText(data.getString("LastDoctor"));
			lastTimeInput.setText(data.getString("lastTime"));
			if (streamCodeView != null) {
				// Status 1113 shows only the stream code. Any other status also needs
				// BeforeQueueCount, to show how many bookings are queued ahead.
				if (showStatus == 1113) {
					streamCodeView.setText(Html.fromHtml("受理编号："
							+ "<font color='#ff3b30'>" + "<big>"
							+ data.getString("StreamCode") + "</big>"
							+ "</font>"));
				} else {
					streamCodeView
							.setText(Html
									.fromHtml("受理编号："
											+ "<font color='#ff3b30'>"
											+ "<big>"
											+ data.getString("StreamCode")
											+ "</big>"
											+ "</font>，您前面还有"
											+ "<font color='#ff3b30'>"
											+ "<big>"
											+ data.getInt("BeforeQueueCount")
											+ "</big></font>份预约未处理"));
				}
			}
			// 方案选择列表
			if (returnObj.has("bookDoctorSolutionList")
					&& !returnObj.isNull("bookDoctorSolutionList")) {
				// The list is bound only when the key exists and is not JSON null, and only for
				// statuses 1112 and 1113.
				if (showStatus == 1112) {
					bindSolutionList(returnObj
							.getJSONArray("bookDoctorSolutionList"));
				} else if (showStatus == 1113) {
					bindCompleteSolutionList(returnObj
							.getJSONArray("bookDoctorSolutionList"));
				}
			}

		}
	}

	/**
	 * 
	 * 绑定方案列表
	 * 
	 * @throws JSONException
	 **/
	@SuppressWarnings("deprecation")
	private void bindSolutionList(JSONArray solutionArray)
			throws JSONException {
		// Both icons are sized from the selected icon's minimum size, so they line up in every
		// row.
		Drawable selectedDrawable = getResources().getDrawable(
				R.drawable.icon_radiobox_selceted);
		Drawable radioDrawable = getResources().getDrawable(R.drawable.icon_radiobox);
		selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(),
				selectedDrawable.getMinimumHeight());
		radioDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(),
				selectedDrawable.getMinimumHeight());

		// One list is shared by every row's listener and grows as the loop runs, so once binding
		// ends each listener holds the text views of all rows.
		List<TextView> solutionContentList = new ArrayList<TextView>();
		for (int i = 0; i < solutionArray.length(); i++) {
			JSONObject solutionObj = solutionArray.getJSONObject(i);
			View view = LayoutInflater
					.from(getApplicationContext())
					.inflate(R.layout.activity_appoint_solution_item,
							null);
			assert view != null;
			// 获取方案内容
			final TextView solutionContent = (TextView) view
					.findViewById(R.id.solutionContent);
			String solution = solutionObj.getString("Solution");
			int isaDopt = solutionObj.getInt("IsaDopt");

			solutionContent.setText(solution);
			// A row with IsaDopt 1 gets the selected icon and replaces expiredMessage with the
			// text used when a solution is already chosen.
			if (isaDopt == 1) {
				solutionContent.setCompoundDrawables(null, null, selectedDrawable,
						null);
				expiredMessage = "更改方案时限已过，请按所选方案就诊。如确需更改方案，请联系客服！";
			} else {
				solutionContent.setCompoundDrawables(null, null, radioDrawable,
						null);
			}
			// The row carries its solution ID as a tag and its position in the list as its view
			// id.
			view.setTag(R.id.tag_key_solution, solutionObj.getString("ID"));
			view.setId(i);
			solutionContentList.add(solutionContent);
			// 是否有倒计时

			if (i == 0) {
				// Only the first solution's ExceedDateSeconds is read. A JSON null leaves the
				// countdown view as it is. A positive value starts the countdown: 90 s becomes
				// 90000 ms, first shown as 0:01:30. Zero or less shows the expired text in red at
				// once.
				if (!solutionObj.isNull("ExceedDateSeconds")) {
					int exceedDateSeconds = solutionObj
							.getInt("ExceedDateSeconds");
					if (exceedDateSeconds > 0) {
						startCountdown("", exceedDateSeconds * 1000L);
					} else {
						countdownView.setText("方案已过期");
						expiredHintView.setVisibility(View.GONE);
						countdownView.setTextColor(getResources().getColor(
								R.color.red));
					}
				}
			}
			View dividerLine = new View(this);
			dividerLine.setBackgroundResource(R.drawable.drawable_shapeline);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// The divider is one pixel high and is added only between rows, never after the last
			// one.
			params.height = 1;
			dividerLine.setLayoutParams(params);
			solutionListLayout.addView(view);
			if (i != solutionArray.length() - 1) {
				solutionListLayout.addView(dividerLine);
			}

			view.setOnClickListener(new SolutionClickListener(this,
					solutionContentList, selectedDrawable, radioDrawable));

		}
	}


	/**
	 * Returns the jsonData extra, or null when there is no intent, no extras or no such key.
	 */
	private String getJsonData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("jsonData")) {
					return bundle.getString("jsonData");
				}
			}
		}
		return null;
	}

	/**
	 * Shows the starting value at once, then queues the first what-1 message one second later;
	 * after that ReturnVisitInfoHandler reschedules itself.
	 */
	private void startCountdown(String data, long countDownTime) {
		String showTime = formatCountdown(data, countDownTime);
		countdownView.setText(showTime);
		Message msg = handler.obtainMessage(1);
		handler.sendMessageDelayed(msg, 1000L);
	}

	/**
	 * 
	 * 绑定完成方案列表
	 * 
	 * @throws JSONException
	 **/
	@SuppressWarnings("deprecation")
	private void bindCompleteSolutionList(JSONArray solutionArray)
			throws JSONException {
		Drawable selectedDrawable = getResources().getDrawable(
				R.drawable.icon_radiobox_selceted);
		Drawable radioDrawable = getResources().getDrawable(R.drawable.icon_radiobox);
		selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(),
				selectedDrawable.getMinimumHeight());
		radioDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(),
				selectedDrawable.getMinimumHeight());

		// Builds rows the same way as bindSolutionList but from the complete-solution layout. Each
		// row is disabled and gets no tag, listener or countdown, so the final choice can only be
		// viewed.
		for (int i = 0; i < solutionArray.length(); i++) {
			JSONObject solutionObj = solutionArray.getJSONObject(i);
			int isaDopt = solutionObj.getInt("IsaDopt");
			String solution = solutionObj.getString("Solution");
			View view = LayoutInflater
					.from(getApplicationContext())
					.inflate(R.layout.activity_appoint_complete_solution,
							null);
			assert view != null;
			// 获取方案内容
			TextView solutionContent = (TextView) view
					.findViewById(R.id.solutionContent);

			solutionContent.setText(solution);
			if (isaDopt == 1) {
				solutionContent.setCompoundDrawables(null, null, selectedDrawable,
						null);

			} else {
				solutionContent.setCompoundDrawables(null, null, radioDrawable,
						null);
			}

			view.setEnabled(false);

			View dividerLine = new View(this);
			dividerLine.setBackgroundResource(R.drawable.drawable_shapeline);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			params.height = 1;
			dividerLine.setLayoutParams(params);
			completeSolutionLayout.addView(view);
			if (i != solutionArray.length() - 1) {
				completeSolutionLayout.addView(dividerLine);
			}

		}
	}

	/**
	 * photo is set to null after recycling, so a second call, or a call with no photo, does
	 * nothing.
	 */
	void recycleBitmap() {
		if (photo != null && !photo.isRecycled()) {
			photo.recycle();
			photo = null;
		}
	}

	/**
	 * Formats the current remainingMillis the same way as formatCountdown but leaves it unchanged.
	 * For example, 59000 ms gives 0:00:59 and 3600000 ms gives 1:00:00. The text is logged on each
	 * call, which means once per tick.
	 */
	String formatRemainingTime() {
		daysLeft = remainingMillis / 86400000L;
		hoursLeft = (remainingMillis - daysLeft * 86400000L) / 3600000L;
		minutesLeft = (remainingMillis - daysLeft * 86400000L - hoursLeft * 3600000L) / 60000L;
		secondsLeft = (remainingMillis - daysLeft * 86400000L - hoursLeft * 3600000L - minutesLeft * 60000L) / 1000L;
		String sLeft = String.valueOf(secondsLeft);
		String mLeft = String.valueOf(minutesLeft);
		if (sLeft.length() == 1) {
			sLeft = "0" + sLeft;
		}
		if (mLeft.length() == 1) {
			mLeft = "0" + mLeft;
		}
		String showTime = daysLeft * 24 + hoursLeft + ":" + mLeft + ":" + sLeft;
		Log.i("ReturnVisitInfoActivity", "showTime = " + showTime);
		return daysLeft * 24 + hoursLeft + ":" + mLeft + ":" + sLeft;
	}

	/**
	 * 
	 * 验证用户输入
	 * 
	 * @return 通过验证：true；未通过：false
	 * */
	boolean validateInput() {
		// Checks run in order and stop at the first failure, which shows one toast and returns
		// false. All date comparisons use the yyyy-MM-dd pattern.
		boolean isVeified = false;
		// The first six values are compared untrimmed, so whitespace-only text passes their
		// emptiness checks. The last doctor and last time below are trimmed first.
		String sickNess = sicknessInput.getText().toString();
		String bizArea = businessAreaInput.getText().toString();
		String hospital = hospitalInput.getText().toString();
		String department = departmentInput.getText().toString();
		String startTime = startDateInput.getText().toString();
		String endTime = endDateInput.getText().toString();

		if (sickNess.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入疾病！", Toast.LENGTH_SHORT)
					.show();
		} else if (bizArea.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入地区！", Toast.LENGTH_SHORT)
					.show();
		} else if (hospital.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入医院！", Toast.LENGTH_SHORT)
					.show();
		} else if (department.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入科室！", Toast.LENGTH_SHORT)
					.show();
		} else if (startTime.equals("") || endTime.equals("")) {
			Toast.makeText(getApplicationContext(), "请选择日期！", Toast.LENGTH_SHORT)
					.show();
		} else if (!startTime.equals("")
				&& !DateUtil.isBeforeOrEqual(
						DateUtil.formatNow("yyyy-MM-dd"),
						startTime, "yyyy-MM-dd")) {
			// Reached when isBeforeOrEqual(today, start) is false. The start field is cleared so a
			// new date must be picked.
			Toast.makeText(getApplicationContext(), "请选择合理的预约日期！",
					Toast.LENGTH_SHORT).show();
			startDateInput.setText("");
		} else if (!startTime.equals("")
				&& !endTime.equals("")
				&& !DateUtil.isBeforeOrEqual(startTime, endTime,
						"yyyy-MM-dd")) {
			// Reached when isBeforeOrEqual(start, end) is false; only the end field is cleared.
			Toast.makeText(getApplicationContext(), "请选择合理的预约日期！",
					Toast.LENGTH_SHORT).show();
			endDateInput.setText("");
		} else {
			String lastDoctor = lastDoctorInput.getText().toString().trim();
			String lastTime = lastTimeInput.getText().toString().trim();
			if (lastDoctor.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入医师名称！",
						Toast.LENGTH_SHORT).show();
			} else if (lastTime.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入上次预约时间！",
						Toast.LENGTH_SHORT).show();
			} else if (!DateUtil.isBeforeOrEqual(lastTime,
					DateUtil.formatNow("yyyy-MM-dd"),
					"yyyy-MM-dd")) {
				// Reached when isBeforeOrEqual(lastTime, today) is false; the last-time field is
				// cleared.
				Toast.makeText(getApplicationContext(), "请选择合理的上次就诊时间！",
						Toast.LENGTH_SHORT).show();
				lastTimeInput.setText("");
			} else {
				// Reached only when every earlier check passed.
				isVeified = true;
			}
		}
		return isVeified;
	}

	/**
	 * 
	 * execute之前控制Http请求类型，展示相应UI
	 * */
	@Override
	public void onStart2(HttpRequest httpRequest) {
		// 0——数据获取，1——数据提交
		if (httpRequest.getType() == 0) {
			// Type 0 and type 1 each get their own indeterminate dialog that can be cancelled.
			// Type 3 and any other type show none.
			progressDialog = ProgressDialog.show(this, "", "正在努力加载...", true, true);
		} else if (httpRequest.getType() == 1) {
			progressDialog = ProgressDialog.show(this, "", "正在努力提交，请稍后...",
					true, true);
		} else if (httpRequest.getType() == 3) {
		}
	}

	/*
	 * 
	 * 网络异常调用
	 */
	@Override
	public void onError(HttpRequest httpRequest) {
		// 接收不到服务器请求,提示网络异常
		Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		// Null until a type-0 or type-1 request has started, because other types create no dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Log.e("ReturnVisitInfoActivity", "result = " + httpRequest.toString());
	}

	/*
	 * 请求成功调用
	 */
	@Override
	public void onSuccess(HttpRequest httpRequest) throws JSONException {
		// The body must carry a boolean success field or getBoolean throws. A null body only shows
		// a toast.
		if (httpRequest.getResponseBody() != null) {
			// 获取服务器返回信息
			JSONObject returnObj = new JSONObject(httpRequest.getResponseBody());
			boolean success = returnObj.getBoolean("success");
			if (httpRequest.getType() == 0) {
				// data is read before success is checked, so a failed fetch must still include it.
				// Its errorMsg is the text the toast shows.
				JSONObject messageObj = returnObj.getJSONObject("data");
				// 绑定页面数据
				if (success) {
					try {
						// A JSONException from binding is caught and printed here, so fields bound
						// before the failing key keep their new values.
						bindReturnVisitInfo(messageObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this,
							messageObj.getString("errorMsg") + "",
							Toast.LENGTH_SHORT).show();
				}

			} else if (httpRequest.getType() == 1) {
				// A successful submit tells the record list to reload and closes this screen. A
				// failure shows the top-level message instead.
				if (success) {
					AppointRecordActivity.setNeedReload(true);
					Toast.makeText(this, "您已成功修改了预约信息！", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					Toast.makeText(this,
							returnObj.getString("message") + "",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(this, "暂无数据!", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 接口调用结束时展示控件删除操作
	 */
	@Override
	public void onFinish(HttpRequest httpRequest) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Request code 2 is the camera and 1 the album; any other code is ignored. The picked image is
	 * saved and handed, keyed by its file name in imageFiles, to a MessageListLoader with id 1110,
	 * topicID recordId and topicType "0".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2——拍照，1——相册
		if (requestCode == 2
				|| requestCode == 1) {
			imageFiles = new HashMap<String, File>();
			final Map postArgs = new HashMap<String, String>();
			String savedPath = "";
			if (requestCode == 2
					&& photoPath != null) {
				photo = ImagePicker.loadBitmap(this,
						2, data, photoPath);
			}
			if (requestCode == 1) {
				imageFiles = new HashMap<String, File>();
				photo = ImagePicker
						.loadBitmap(this, 1,
								data, null);
			}
			if (photo != null) {
				// The file name is fixed, so each new picture overwrites the last one saved.
				savedPath = ImageUtil.saveBitmap(photo, StorageUtil.msgDir,
						"/msgPhoto.jpg");
				imageFiles.put(new File(savedPath).getName(), new File(
						savedPath));
				postArgs.put("topicID", recordId);
				postArgs.put("topicType", "0");
				new MessageListLoader(this,
						1110, postArgs,
						imageFiles, messageListView, scrollView);
			} else {
				Log.e("ReturnVisitInfoActivity", "photo is null");
			}
		}
	}

	/**
	 * getRecordId runs before the fetch is posted, so showStatus is set before any response is
	 * bound. The six click targets share one listener. The record fetch goes out as type 0, and
	 * the message list starts loading with id 1108 and no files.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_returnvisit_fullinfo);
		ActivityCollector.getInstance().addActivity(this);
		recordId = getRecordId();
		jsonData = getJsonData();
		((TextView) findViewById(R.id.titleBarText)).setText("预约详情");
		sicknessInput = (EditText) findViewById(R.id.returnVisitDiseaseEditView);
		businessAreaInput = (EditText) findViewById(R.id.returnVisitAreaEditView);
		hospitalInput = (EditText) findViewById(R.id.returnVisitHospitalEditView);
		departmentInput = (EditText) findViewById(R.id.returnVisitDepartEditView);
		startDateInput = (EditText) findViewById(R.id.returnVisitStartDateEditView);
		endDateInput = (EditText) findViewById(R.id.returnVisitEndDateEditView);
		lastDoctorInput = (EditText) findViewById(R.id.returnVisitDoctorEditView);
		lastTimeInput = (EditText) findViewById(R.id.returnVisitLastTimeEditView);
		specialNeedBox = (CheckBox) findViewById(R.id.returnVisitSpecialNeedBox);
		holidayVisitBox = (CheckBox) findViewById(R.id.returnVisitHolidayVisitBox);
		nightVisitCheck = (CheckBox) findViewById(R.id.returnVisitNightVisitBox);
		rootLayout = (LinearLayout) findViewById(R.id.bespeakRootLayout);
		streamCodeView = (TextView) findViewById(R.id.bespeakStreamCode);
		baseInfoHeader = (LinearLayout) findViewById(R.id.bespeakShowBaseInfoLayout);
		baseInfoLayout = (LinearLayout) findViewById(R.id.bespeakBaseInfoLayout);
		divider = findViewById(R.id.bespeakBaseInfoDivider);
		expiredHintView = (TextView) findViewById(R.id.bespeakSolutionTimeTip);
		countdownView = (TextView) findViewById(R.id.bespeakSolutionTime);
		solutionListLayout = (LinearLayout) findViewById(R.id.bespeakSolutionLayout);
		completeSolutionLayout = (LinearLayout) findViewById(R.id.bespeakCompleteSolutionLayout);
		messageListView = (NestingListview) findViewById(R.id.bespeakMessageListView);
		scrollView = (ScrollView) findViewById(R.id.bespeakScrollView);
		selectedIcon = getResources().getDrawable(R.drawable.icon_radiobox_selceted);
		radioIcon = getResources().getDrawable(R.drawable.icon_radiobox);
		selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
		radioIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());
		for (int id : new int[] { R.id.titleBarLeftImgBtn, R.id.titleBarRightImgBtn, R.id.bespeakShowBaseInfoLayout,
				R.id.msgPublishCameraBtn, R.id.msgPublishShowPop, R.id.msgPublishAlbumBtn }) {
			findViewById(id).setOnClickListener(clickListener);
		}
		new HttpRequest(this, "https://health.example/Book/GetBookInfoByID", 0).addParam("ID", recordId).post(this);
		Map params = new HashMap();
		params.put("topicID", recordId);
		new MessageListLoader(this, 1108, params, null, messageListView, scrollView);
	}

	@Override
	protected void onDestroy() {
		// With remainingMillis at zero, a pending tick drops it to -1000, shows the expired text
		// and stops rescheduling. unregisterReceiver throws IllegalArgumentException for a
		// receiver that is not registered, and that exception is ignored here.
		remainingMillis = 0L;
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {

		}
		recycleBitmap();
		super.onDestroy();
	}

	/**
	 * The wake lock is released here and acquired again in onResume, so it is held only between
	 * onResume and onPause.
	 */
	@Override
	protected void onPause() {
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}

	@Override
	protected void onResume() {
		WakeLockManager.getInstance().acquireWakeLock(this);
		super.onResume();
	}

	/**
	 * The receiver stays registered through onStop. Each onStart replaces it, and onDestroy
	 * removes it. It listens only for the broadcast_bespeakinfo_hasmsg_action action.
	 */
	@Override
	protected void onStart() {
		if (receiver != null) {
			unregisterReceiver(receiver); // the one of the previous start: one receiver per screen
		}
		receiver = new TopicChangeReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcast_bespeakinfo_hasmsg_action");
		registerReceiver(receiver, intentFilter);
		super.onStart();
	}

}
