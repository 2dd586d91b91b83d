/*
 * Collects a blood transfusion record (disease name, volume, blood type and date) and posts it to
 * the health archive. The disease name must come from a server search. handleTouch is called with
 * a touch event, or with null from the Enter key, and sends the trimmed name to the disease search
 * endpoint. Saving runs validateForm and then submitRecord, which sends the fields through
 * submitData. onFinish reads the reply code; on 200 it sets saved and finishes, and finish() hands
 * saved back to the caller with result code 101.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupBaseActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper;
import cn.com.gallaria.NewHealth.uilayer.widget.InterceptFocusFragment;
import cn.com.gallaria.NewHealth.uilayer.widget.TouchChageEditeView;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DateTimeDialogs;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DiseasePopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTransfusionActivity extends PopupBaseActivity implements OnClickListener {
	private EditText volumeInput;

	private TextView typeView, timeView;

	/**
	 * validateForm fills these and submitRecord sends them; bloodType holds a code from "0" to
	 * "4", not the label shown on screen.
	 */
	private String diseaseName, volume, bloodType, time;

	/**
	 * finish() returns saved as the boolean result extra. searchEnabled gates the touch path of
	 * handleTouch, so repeated touches do not resend the same query.
	 */
	boolean saved = false, searchEnabled = true;

	private InterceptFocusFragment focusFragment;

	TouchChageEditeView diseaseNameView;

	WheelPopupWindow optionPopup;
	private String[] bloodTypeOptions = new String[] { "A", "B", "O", "AB", "不详" };

	DiseasePopup suggestionPopup;

	DiseaseListLoader requester;

	/**
	 * Suggestion chosen for the entered name; submitRecord sends its itemId as idcCode.
	 */
	DiseaseItem patient;

	/**
	 * Builds a new WheelPopupWindow on each call with selectedValue preselected, and shows it at
	 * the bottom centre of transfusion_parent. TransfusionTextSetter is given entry as its target
	 * view.
	 */
	private void showOptionPopup(TextView entry, String[] items, String selectedValue, String predicate) {
		optionPopup = new WheelPopupWindow(this, items, selectedValue, predicate,
				new TransfusionTextSetter(this, entry));
		optionPopup.showAtLocation((View) findViewById(R.id.transfusion_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
	}

	/**
	 * Decides whether to start a disease search, and starts it. With a touch event it searches
	 * only when the name field has focus, holds text, searchEnabled is true and the touch is
	 * outside the close button, so tapping close never sends a request. With null (the Enter path)
	 * it shows a toast for an empty name; otherwise it forces searchEnabled back to true and
	 * searches. Returns true only when a request was sent.
	 */
	boolean handleTouch(MotionEvent event) {
		boolean isTouchInvalid = false;

		if (event != null) {
			if (diseaseNameView.hasFocus() && (!StringUtil.isEmpty(diseaseNameView.getText().toString()))
					&& searchEnabled && !focusFragment.isPointInView(event, findViewById(R.id.transfusion_close))) {
				isTouchInvalid = true;
			}
		} else {

			if (StringUtil.isEmpty(diseaseNameView.getText().toString())) {
				Toast.makeText(this, "请输入疾病名称", Toast.LENGTH_SHORT).show();
			} else {
				searchEnabled = true;
				isTouchInvalid = searchEnabled;
			}
		}

		// 开始联想
		if (isTouchInvalid) {
			// Turned off before sending so that further touches do not resend; only the Enter path
			// turns it back on in this method.
			searchEnabled = false;
			// A new search makes any earlier selection stale; the user must pick again.
			patient = null;
			KeyboardUtil.hideKeyboard(this, diseaseNameView);
			HashMap<String, String> param = new HashMap<String, String>();
			// searchKey keeps the trimmed query that goes out as the "key" parameter; the reply
			// goes to TransfusionDiseaseCallback.
			searchKey = StringUtil.trimToEmpty(diseaseNameView.getText().toString());
			param.put("key", searchKey);
			showProgress("获取疾病类型中,请稍后...  ", false);
			requester.sendDiseaseRequestWithParams("https://search.records.example/disease.do", param, 0,
					new TransfusionDiseaseCallback(this));
		}
		return isTouchInvalid;
	}

	String searchKey;
	private String logTag = "AddTransfusionActivity";

	/**
	 * Overrides the base hook with the endpoint for transfusion history operations.
	 */
	@Override
	public String lockIfNeeded() {
		return "https://h.records.example/HealthArchive/OperateTransfuHis";
	}

	private void initViews() {
		// 获取基本的控件
		diseaseNameView = (TouchChageEditeView) findViewById(R.id.transfusion_name);

		diseaseNameView.addTextChangedListener(new TransfusionTextWatcher(this));

		focusFragment = (InterceptFocusFragment) findViewById(R.id.parent);
		focusFragment.setForceView(diseaseNameView);
		diseaseNameView.setTouchChangeListener(new TransfusionTouchListener(this));

		volumeInput = (EditText) findViewById(R.id.transfusion_volume);
		typeView = (TextView) findViewById(R.id.transfusion_type);
		timeView = (TextView) findViewById(R.id.transfusion_show_time);

		// 设置单击事件
		typeView.setOnClickListener(this);
		timeView.setOnClickListener(this);
		findViewById(R.id.transfusion_close).setOnClickListener(this);
		findViewById(R.id.transfusion_save).setOnClickListener(this);
		findViewById(R.id.transfusion_choice_time).setOnClickListener(this);
	}

	/**
	 * Checks the form in a fixed order and stops at the first problem with a toast. Returns true
	 * only when every check passes. As a side effect it fills diseaseName, volume, bloodType and
	 * time, which submitRecord sends.
	 */
	private boolean validateForm() {
		boolean validForm = false;

		diseaseName = StringUtil.trimToEmpty(diseaseNameView.getText().toString());
		volume = StringUtil.trimToEmpty(volumeInput.getText().toString());

		if (StringUtil.isEmpty(diseaseName)) {
			Toast.makeText(this, "请输入疾病名称", Toast.LENGTH_SHORT).show();
		} else if (suggestionPopup == null || suggestionPopup.getItems() == null) {
			Toast.makeText(this, "请输入有效的疾病名称", Toast.LENGTH_SHORT).show();
		} else if (suggestionPopup.getItems().size() == 0) {
			Toast.makeText(this, "没有找到类似疾病名称", Toast.LENGTH_SHORT).show();
		} else if (patient == null || suggestionPopup.getItems().contains(diseaseName)) {
			Toast.makeText(this, "请选择疾病名称", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(volume)) {
			Toast.makeText(this, "请输入输血量", Toast.LENGTH_SHORT).show();
		} else if (volume.length() > 4) {
			Toast.makeText(this, "输血量需小于10000ml", Toast.LENGTH_SHORT).show();
		} else {
			// Reset first because setBloodType leaves bloodType unchanged for an unknown label,
			// such as the empty text before a type is picked.
			bloodType = null;
			setBloodType(typeView.getText().toString());
			if (bloodType == null) {
				Toast.makeText(this, "请选择血型", Toast.LENGTH_SHORT).show();
			} else {
				time = timeView.getText().toString();
				if (StringUtil.isEmpty(time)) {
					Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
				} else {
					try {
						// The date is parsed with the picker's "yyyy.MM.dd" format, which gives
						// midnight of that day, so today passes and any later day fails. A
						// ParseException leaves validForm false and shows no toast.
						if (currentDate().before(new SimpleDateFormat("yyyy.MM.dd").parse(time))) {
							Toast.makeText(this, "确诊时间不能大于当前时间", Toast.LENGTH_SHORT).show();
						} else {
							validForm = true;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}

		}

		return validForm;
	}

	public Date currentDate() {
		long time = System.currentTimeMillis();
		Date curDate = new Date(time);
		return curDate;
	}

	/**
	 * 选取时间
	 */
	public void showDatePicker(TextView entry) {
		DateTimeDialogs dialogs = new DateTimeDialogs(this);
		// This is the same "yyyy.MM.dd" pattern that validateForm parses, so changing one means
		// changing the other.
		dialogs.showDatePickerWithFormat(entry, 0, "yyyy.MM.dd");
	}

	@Override
	public void onError(HttpRequest request) {
		super.onError(request);
	}

	/**
	 * 根据血型文字获取血型数据
	 */
	public void setBloodType(String typeName) {
		// Maps the wheel labels to the codes sent as bloodTypes: A to "0", B to "1", O to "2", AB
		// to "3", 不详 to "4". Any other text is ignored.
		if ("A".equals(typeName)) {
			bloodType = "0";
		} else if ("B".equals(typeName)) {
			bloodType = "1";
		} else if ("O".equals(typeName)) {
			bloodType = "2";
		} else if ("AB".equals(typeName)) {
			bloodType = "3";
		} else if ("不详".equals(typeName)) {
			bloodType = "4";
		}

	}

	@Override
	public void onFinish(HttpRequest request) {
		super.onFinish(request);
		try {
			String data = request.getResponseBody();
			// A null body and a JSON parse failure both show the same failure toast.
			if (data != null) {
				JSONObject json = new JSONObject(data);
				// saved is set before finish() so the result extra reports true; any other code
				// shows the server's msg text.
				if (json.optInt("code") == 200) {
					saved = true;
					Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(this, "" + json.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "添加失败,请稍后再试!", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(this, "添加失败,请稍后再试!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isFinishLoading = true;
		// Enter on key-up (action 1 is ACTION_UP) runs the search path and is consumed by
		// returning true; all other keys go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && 1 == event.getAction()) {
			handleTouch(null);
		} else {
			isFinishLoading = super.dispatchKeyEvent(event);
		}
		return isFinishLoading;
	}

	@Override
	public void finish() {
		// Every exit, the close button included, returns result code 101 with the boolean extra
		// "data", which is true only after a successful save.
		Intent data = new Intent();
		data.putExtra("data", saved);
		setResult(101, data);
		super.finish();
	}

	/**
	 * Call only after validateForm returns true: this method reads the fields that method fills,
	 * and it dereferences patient, which validateForm requires to be set. When recordId from the
	 * base class is empty, nothing is sent and the user is asked to log in.
	 */
	public void submitRecord() {
		HashMap<String, String> params = new HashMap<String, String>();
		if (!StringUtil.isEmpty(recordId)) {
			Log.i(logTag, recordId);
			params.put("archiveID", recordId);
			params.put("diseaseName", diseaseName);
			params.put("idcCode", patient.itemId);
			params.put("amount", volume);
			params.put("bloodTypes", bloodType);
			params.put("time", time);
			params.put("operateFlag", "create");

			submitData(params, "数据上传中，请稍后 ... ");
		} else {
			Toast.makeText(this, "请登录后再操作", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.transfusion_close:
			finish();
			break;
		case R.id.transfusion_save:
			if (validateForm()) {
				submitRecord();
			}

			break;
		case R.id.transfusion_choice_time:
		case R.id.transfusion_show_time:
			showDatePicker(timeView);
			break;
		case R.id.transfusion_type:
			// Hides the soft keyboard with the decor view's window token before the wheel opens;
			// 不详 is the preselected label.
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (null != imm) {
				imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
			}
			showOptionPopup((TextView) view, new String[] { "A", "B", "O", "AB", "不详" }, "不详", "");
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The suggestion popup and the disease loader are created before initViews, so both exist
		// before any touch or key can start a search.
		suggestionPopup = new DiseasePopup(this, null, marginTop);
		requester = new DiseaseListLoader(this, new HttpTaskHelper(this, ""));
		View view = View.inflate(this, R.layout.activity_save_type_transfusion, null);
		// The content fills the screen below the base class's marginTop.
		FrameLayout.LayoutParams params = LayoutUtils.createLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 0, marginTop, 0, 0, Gravity.TOP);
		setContentView(view, params);
		initViews();
	}
}
