/*
 * Lets the user pick a blood-glucose reading on a scrolling ruler and submit it with a date and
 * time. onCreate loads the layout and wires the ruler chart, which reports back through the
 * ScrollListener callbacks. onScrollChanged writes the computed reading plus unit into the reading
 * label, and onClick later reads that label back, strips the unit and posts it with fixed source
 * fields via submitData. onSuccess closes the popup when the reply's success is "true" and
 * otherwise toasts the returned message. A touch released above marginTop also closes it.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.protocol.tools.ScreenUtils;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.RulerScrollChart;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScaleController;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScaleView;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScrollListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodSugerPopupActivity extends PopupBaseActivity implements View.OnClickListener,ScrollListener {

	RulerScrollChart chart;

	TextView weightText,timeText,todayText;

	private ScaleView weightScale;

	private View recordIcon,todayIcon;

	private Button recordButton;

	private View closeButton;

	private String recordDate,recordTime;

	/**
	 * Starts at -1, below the chart's 0 minimum, so the first value in the 0 to 200 range that
	 * onScrolling receives counts as a change and is shown.
	 */
	private int lastValue = -1;
	
	private String checkTime,glucoseValue;

	/**
	 * Appended to the reading in onScrollChanged, but onClick strips the literal "mmol/L", so any
	 * other unit here would stay inside the uploaded glucose value.
	 */
	String unit="mmol/L";

	private String logTag="BloodSugerPopupActivity";
	
	/**
	 * Fixed values sent as sourceID, sourceType and standardcheckID with every upload from
	 * uploadGlucose.
	 */
	private String sourceId="3",sourceType="2",standardCheckId="65b2c43d-971a-4403-a06b-9355e7c2d34b";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suger);
		onUnlocked();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on each resume as screen height minus 340dp, so only the bottom 340dp count
		// as the popup in onTouchEvent; if dpToPx gives 1020 on a 1920px screen, marginTop is 900.
		marginTop = ScreenUtils.getScreenHeight(this)
				- DensityUtils.dpToPx(this, 340.0F);
	}

	private void onUnlocked() {
		weightText = (TextView) findViewById(R.id.dr_user_weight);
		weightScale = (ScaleView) findViewById(R.id.dr_measure_weight);
		// The cast holds because createScaleController builds a RulerScrollChart, and the view is
		// then given that chart so the two refer to each other.
		chart = (RulerScrollChart) createScaleController(weightScale);
		weightScale.setScrollChart(chart);
		recordButton=(Button)findViewById(R.id.dr_recod_bt);
		recordButton.setOnClickListener(this);

		todayIcon=findViewById(R.id.dr_today_iv);

		recordIcon=findViewById(R.id.dr_recod_ic);

		TextView mTextWeightFlag=(TextView)findViewById(R.id.dr_user_weight_flag);
		mTextWeightFlag.setText("你当前血糖");
		todayText = (TextView)findViewById(R.id.dr_today_tv);
		timeText = (TextView)findViewById(R.id.redcod_time);

		todayIcon.setOnClickListener(new BloodSugarFirstClickListener(
				this));

		recordIcon.setOnClickListener(new BloodSugarSecondClickListener(
				this));

		closeButton=findViewById(R.id.weight_close);

		closeButton.setOnClickListener(new BloodSugarCloseClickListener(
				this));
	}

	public ScaleController createScaleController(View scaleView) {

		RulerScrollChart rulerScrollChart = null;

	    rulerScrollChart = new RulerScrollChart(scaleView, this);

		// Readings span 0 to 200 with a pending position of 70, and registering this activity as
		// listener routes scroll events to onScrolling and onScrollChanged.
		rulerScrollChart.setMaxValue(200);
		rulerScrollChart.setMinValue(0);
		rulerScrollChart.setPendingPosition(70);
		rulerScrollChart.setListener(this);

		return rulerScrollChart;

	}

	public TimePickerDialog createTimePicker(TextView tv) {

		TimePickerDialog timePickerDialog = null;

		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// Opens in 24-hour mode at the current hour and minute, and the chosen time goes to a
		// BloodSugarTimeSetListener holding the target TextView.
		timePickerDialog = new TimePickerDialog(this,
				new BloodSugarTimeSetListener(this, tv), hour, minute, true);

		return timePickerDialog;

	}

	public DatePickerDialog createDatePicker(TextView tv) {

		DatePickerDialog datePickerDialog = null;

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, the same convention DatePickerDialog takes, so the month
		// passes through unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		datePickerDialog = new DatePickerDialog(this,
				new BloodSugarDateSetListener(this, tv), year, month, day);

		return datePickerDialog;

	}

	@Override
	public void onScrolling(int value) {

		// Repeated values are dropped, and runOnUiThread runs the label update on the main thread,
		// at once when already on it, since views may only be changed there.
		if (value != lastValue) {
			lastValue = value;

			runOnUiThread(new BloodSugarValueUpdater(this, value));
		}
	}

	@Override
	public void onScrollChanged(int offset) {
		// Reading is min plus offset times scale, truncated by the int cast; with a scale of 0.1,
		// offset 57 gives 5.7, shown as "5mmol/L".
		weightText.setText((int)(chart.getMinValue() + offset
				* chart.getScale()) +unit);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A finger lifted above marginTop, outside the popup, closes it; returning true consumes
		// every event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (event.getRawY() < marginTop)
				finish();
		}
		return true;
	}

	@Override
	public String lockIfNeeded() {
		return "https://h.health.example/HealthArchive/AddBloodSugarInfo";
	}

	@Override
	public void onError(HttpRequest request) {
		super.onError(request);
		Toast.makeText(this, "no", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		Log.i("HttpRequest", "doRequestSuccess -- " + request.toString() + " --" + request.getResponseBody());
		super.onSuccess(request);
		Log.i(logTag, "result="+ request.toString());
		// A null body is skipped, and getString throws JSONException when "success" is missing,
		// which leaves through this method's throws clause.
		if(request.getResponseBody()!=null) {
			Log.i(logTag, "result="+ request.getResponseBody().toString());
			JSONObject	jsonObject = new JSONObject(request.getResponseBody());
			String success = jsonObject.getString("success");
			// getString returns a JSON boolean as text, so both true and "true" count as success.
			if(success.equals("true")) {

				this.finish();

				if(jsonObject.has("data")) {
					JSONObject dataObj = jsonObject.getJSONObject("data");
				}
			}else {
				// On failure, message and errMsg are each toasted when present, so both may
				// appear.
				if(jsonObject.has("data")) {
					JSONObject dataObj = jsonObject.getJSONObject("data");
					if(dataObj.has("message")) {
						Toast.makeText(this, dataObj.getString("message"), Toast.LENGTH_SHORT).show();
					}
					if(dataObj.has("errMsg")) {
						Toast.makeText(this, dataObj.getString("errMsg"), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		super.onFinish(request);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.dr_recod_bt:

				// checkTime joins the date and time label texts with one space, and the value is
				// read back from the reading label with its unit removed, so "6mmol/L" becomes
				// "6".
				recordDate=todayText.getText().toString().trim();
				recordTime=timeText.getText().toString().trim();
				checkTime=recordDate+" "+recordTime;
				glucoseValue=weightText.getText().toString().trim();
				glucoseValue=glucoseValue.replace("mmol/L","");
				uploadGlucose();
				break;

			default:
				break;
		}

	}
	private void uploadGlucose() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sourceID",sourceId);
		params.put("sourceType", sourceType);
		params.put("checkTime", checkTime);
		params.put("glucoseValue", glucoseValue);
		params.put("standardcheckID", standardCheckId);
		// Passes the five parameters and the loading text to the base class's submitData.
		submitData(params, "数据上传中，请稍后 ... ");
	}
}
