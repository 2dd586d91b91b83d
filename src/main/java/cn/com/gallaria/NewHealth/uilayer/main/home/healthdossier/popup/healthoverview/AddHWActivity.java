/*
 * Records one height and weight measurement with its date. Tapping a height or weight label opens
 * a number wheel, tapping the date label or its button opens a date picker, and save validates the
 * labels before posting them under the current archive record. validateInput fills the height,
 * weight and recordTime fields that submit reads, so it must run first. The reply is handled in
 * onFinish, and finish returns the saved flag to the caller.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupBaseActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DateTimeDialogs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddHWActivity extends PopupBaseActivity implements View.OnClickListener
{
	WheelPopupWindow picker;

	private TextView heightView;
	private TextView weightView;
	private TextView timeView;
	private View timeChoiceView;
	private String logTag = "AddHWActivity";
	
	boolean saved = false;

	/**
	 * Reused across saves; each submit overwrites the same keys.
	 */
	private HashMap params;
	private String height;
	private String weight;
	private String recordTime;
	
	/**
	 * Units given to the wheel and to truncateBefore when a label is read back; the leading space
	 * is part of each unit.
	 */
	private String heightUnit = " cm";
	private String weightUnit = " Kg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		params = new HashMap();
		View view = View.inflate(this, R.layout.activity_save_type_hw, null);
		setContentView(view, LayoutUtils.createLayoutParams(-1, -1, 0,
				marginTop, 0, 0, Gravity.TOP));
		initViews();
	}

	/**
	 * The wheel is bounded by minValue and maxValue, starts at defaultValue, sits at the bottom
	 * centre of hw_parent, and HwTextCallback gets the label to update.
	 */
	private void showNumberPicker(TextView v, int maxValue, int minValue,
			int defaultValue, int divisor, String unit) {

		picker = new WheelPopupWindow(this, maxValue, minValue, defaultValue,
				unit, new HwTextCallback(this, v));
		picker.showAtLocation((View) findViewById(R.id.hw_parent),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void initViews() {

		heightView = (TextView) findViewById(R.id.hw_height);
		weightView = (TextView) findViewById(R.id.hw_weight);
		timeView = (TextView) findViewById(R.id.hw_show_time);

		heightView = (TextView) findViewById(R.id.hw_height);

		timeChoiceView = (View) findViewById(R.id.hw_choice_time);

		timeView.setOnClickListener(this);
		heightView.setOnClickListener(this);
		weightView.setOnClickListener(this);
		findViewById(R.id.hw_close).setOnClickListener(this);
		findViewById(R.id.hw_save).setOnClickListener(this);
		findViewById(R.id.hw_choice_time).setOnClickListener(this);
	}

	/**
	 * Reads both labels with their units passed to truncateBefore and toasts the first empty
	 * value. The date must parse as yyyy.MM.dd and not lie after now; today passes because its
	 * parsed midnight is not after the current time. A parse failure returns false with no toast.
	 */
	private boolean validateInput() {
		height = StringUtil.truncateBefore(heightView.getText().toString(),heightUnit);
		if (StringUtil.isEmpty(height)) {
			Toast.makeText(this, "请选择身高", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(weight = StringUtil
				.truncateBefore(weightView.getText().toString(),weightUnit))) {
			Toast.makeText(this, "请选择体重", Toast.LENGTH_SHORT).show();
		} else {
			recordTime = timeView.getText().toString();
			if (StringUtil.isEmpty(recordTime)) {
				Toast.makeText(this, "请选择记录日期", Toast.LENGTH_SHORT).show();
			} else {

				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy.MM.dd");
					Date now = currentTime();
					Date chosenTime = simpleDateFormat.parse(recordTime);
					if (now.before(chosenTime)) {
						Toast.makeText(this, "记录时间不能大于当前时间",
								Toast.LENGTH_SHORT).show();
					} else {
						return true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * 提交表单
	 */
	private void submit() {

		// Without a record id nothing is sent and the user is asked to log in.
		if (!StringUtil.isEmpty(recordId)) {
			Log.i(logTag, recordId);
			params.put("archiveID", recordId);
			params.put("height", height);
			params.put("weight", weight);
			params.put("time", recordTime);
			params.put("operateFlag", "create");
			submitData(params, "数据上传中，请稍后 ... ");
		} else {
			Toast.makeText(this, "请登录后再操作", Toast.LENGTH_SHORT).show();
		}
	}

	public void showDatePicker(TextView v) {
		DateTimeDialogs dialog = new DateTimeDialogs(this);
		dialog.showDatePickerWithFormat(v, 0, "yyyy.MM.dd");
	}

	public Date currentTime() {
		Date now = new Date(System.currentTimeMillis());
		return now;
	}

	@Override
	public void onError(HttpRequest request) {
		super.onError(request);
		Toast.makeText(AddHWActivity.this, "no", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Code 200 marks the record saved and closes the screen, any other code shows the server's
	 * msg, and an absent or malformed body shows a retry message. optInt gives 0 for a missing
	 * code, which counts as failure.
	 */
	@Override
	public void onFinish(HttpRequest request) {
		super.onFinish(request);
		try {
			if (request.getResponseBody()!=null) {
				JSONObject data = new JSONObject(request.getResponseBody());
				if(data.optInt("code")==200){
					Toast.makeText(AddHWActivity.this, "保存成功!",
							Toast.LENGTH_SHORT).show();
					saved = true;
					finish();
				}else{
					Toast.makeText(AddHWActivity.this, ""+data.optString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(AddHWActivity.this, "添加失败,请稍后再试!",
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(AddHWActivity.this, "添加失败,请稍后再试!",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public String lockIfNeeded() {
		return "https://h.health-app.example/HealthArchive/OperateHWHis";
	}
	/**
	 * Close and a confirmed save both exit here, returning result code 101 with the saved flag.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("data", saved);
		setResult(101,intent);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.hw_close) {
			finish();
		} else if (i == R.id.hw_save) {
			if (validateInput()) {
				submit();
			}
		} else if (i == R.id.hw_choice_time) {
			showDatePicker(timeView);
		} else if (i == R.id.hw_height) {
			// The wheel starts at the label's current number, so the label must hold an integer
			// once the unit is handled. Heights span 0 to 299, weights 0 to 500.
			int defaultValue = Integer.parseInt(
                    StringUtil.truncateBefore(heightView.getText().toString(),heightUnit));
			showNumberPicker(heightView, 299, 0, defaultValue, 0,heightUnit);
		} else if (i == R.id.hw_weight) {
			int defaultValue = Integer.parseInt(
                    StringUtil.truncateBefore(weightView.getText().toString(), weightUnit));
			showNumberPicker(weightView, 500, 0, defaultValue, 0,weightUnit);
		} else if (i == R.id.hw_show_time) {
			showDatePicker(timeView);
		}
	}
}
