/*
 * Popup screen for entering a body weight. A WeightScrollChart over a ScaleView picks a base value
 * between 20 and 200, and reduce and add buttons change a fractional part between 0 and 0.9; the
 * total is shown as text ending in Kg. The record button reads that text together with the date
 * and time views and posts them through submitData. onSuccess finishes the screen when the reply's
 * success field is "true" and otherwise shows its messages as toasts. A touch released above
 * marginTop closes the popup.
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
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScaleController;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScaleView;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScrollListener;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.WeightScrollChart;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightPopupActivity extends PopupBaseActivity implements View.OnClickListener,ScrollListener {
	/**
	 * The last scale position handed to onScrolling; starting at -1 lets the first real position
	 * through.
	 */
	private   int lastScale = -1;
	WeightScrollChart scrollChart;
	private  Button recordButton;
	private View todayIcon;
	private  View recordIcon;
	private  ScaleView weightScale;
	private  View closeView;
	TextView todayText;
	private String checkDate;
	private String checkTime;
	private String recordTime;
	private String weightValue;
	/**
	 * Fractional part added to the chart value, held between 0 and 0.9 by adjustWeight.
	 */
	float   currentWeight=0;
	private  String sourceId="2";
	private  String sourceType="2";
	private  String standardCheckId="65b2c43d-971a-4403-a06b-9355e7c2d34b";//体重模板ID
	TextView weightText;
	TextView timeText;
	private String LOG_TAG = "WeightPopupActivity";

	/**
	 * Called from onCreate after setContentView, so every findViewById here finds the inflated
	 * views; weightScale must be found before the chart is built around it. The record, reduce and
	 * add buttons go to this class's onClick, while the today icon, record icon and close view use
	 * their own listeners.
	 */
	private void onUnlocked() {
		weightText=(TextView) findViewById(R.id.dr_user_weight);
		weightScale = (ScaleView) findViewById(R.id.dr_measure_weight);
		scrollChart = (WeightScrollChart) createScrollChart(weightScale);
		scrollChart.setPendingPosition(80);
		weightScale.setScrollChart(scrollChart);
		recordButton=(Button) findViewById(R.id.dr_recod_bt);
		recordButton.setOnClickListener(this);
		todayIcon = (View) findViewById(R.id.dr_today_iv);
		recordIcon=(View) findViewById(R.id.dr_recod_ic);
		todayText=(TextView) findViewById(R.id.dr_today_tv);
		timeText = (TextView) findViewById(R.id.redcod_time);
		todayIcon.setOnClickListener(new WeightFirstClickListener(this));
		recordIcon.setOnClickListener(new WeightSecondClickListener(this));
		closeView = findViewById(R.id.weight_close);
		closeView.setOnClickListener(new WeightCloseClickListener(this));
		findViewById(R.id.dr_measure_weight_reduce).setOnClickListener(this);
		findViewById(R.id.dr_measure_weight_add).setOnClickListener(this);
	}



	/**
	 * Steps currentWeight by 0.1 and clamps it: going below 0 gives 0, and reaching 0.9 or more
	 * gives 0.9, so it stays within 0 to 0.9; the shown text is refreshed in every case.
	 */
	private void adjustWeight(int id) {
		switch (id) {
		case R.id.dr_measure_weight_reduce:
			currentWeight-=0.1;
			if(currentWeight<0){
				currentWeight=0;	
			}
			updateWeightText();
			break;
		case R.id.dr_measure_weight_add:
			currentWeight+=0.1;
			if(currentWeight>=0.9f){
			     currentWeight=0.9f;
			}
			updateWeightText();
			break;
		default: 
			updateWeightText();
			break;
		}
	}
	private void updateWeightText(){
		// The three numbers are added before "Kg" is appended, because Java evaluates left to
		// right and the string only joins at the end.
		weightText.setText(scrollChart.getMinValue() + scrollChart.getScale() * scrollChart.getTickSpacing() + currentWeight + "Kg");
	}
	/**
	 * Sends the five fields with a progress message through submitData; recordTime and weightValue
	 * must already have been set by onClick.
	 */
	private void submitWeight(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sourceID",this.sourceId);
		params.put("sourceType",this.sourceType);
		params.put("checkTime",this.recordTime);
		params.put("weightValue",this.weightValue);
		params.put("standardcheckID",this.standardCheckId);
		submitData(params, "数据上传中，请稍后 ... ");
	}
	/**
	 * Presets the picker to today; Calendar.DATE is the day of the month and Calendar.MONTH is
	 * zero-based, which matches what DatePickerDialog expects.
	 */
	public DatePickerDialog createDatePicker(TextView dateView) {
		Calendar calendar = Calendar.getInstance();
		return new DatePickerDialog(this, new WeightDateSetListener(this, dateView), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
	}
	public ScaleController createScrollChart(View view) {
		WeightScrollChart scrollChart = new WeightScrollChart(view, this);
		// Sets the chart's range to 20 to 200 and makes this activity its listener, so scrolling
		// reaches onScrolling and onScrollChanged.
		scrollChart.setMaxValue(200);
		scrollChart.setMinValue(20);
		scrollChart.setListener(this);
		return scrollChart;
	}

	@Override
	public void onScrolling(int s) {

		// Only a change of position posts an update, so repeated events at the same scale do not
		// queue work; runOnUiThread runs the updater at once when it is already on the UI thread.
		if (s != lastScale) {
			lastScale = s;
			runOnUiThread(new WeightValueUpdater(this, s));
		}
	}

	public TimePickerDialog createTimePicker(TextView timeView) {
		Calendar calendar = Calendar.getInstance();
		// Presets the current hour and minute; the final true selects 24-hour display.
		return new TimePickerDialog(this, new WeightTimeSetListener(this, timeView), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
	}

@Override
public void onScrollChanged(int value) {
	// Uses value directly as the step count with no tick spacing factor, unlike updateWeightText,
	// and adds the current fractional part.
	weightText.setText(scrollChart.getMinValue() + scrollChart.getScale() * value+currentWeight + "Kg");
	
}
@Override
public void onError(HttpRequest request) {
	super.onError(request);
}



@Override
public void onSuccess(HttpRequest request) throws JSONException{
	super.onSuccess(request);
	Log.i(LOG_TAG,"result=" +request.toString());
	if(request.getResponseBody()!=null){
		Log.i(LOG_TAG,"result=" +request.getResponseBody().toString());
	      JSONObject obj=new JSONObject(request.getResponseBody());
			if (obj.getString("success").equals("true")) {
				finish(); 
				if(obj.has("data")){
					JSONObject dataObj = obj.getJSONObject("data");
				}
			}else {
				// On failure, a "message" and an "errMsg" inside data are both shown as toasts if
				// present.
				if (obj.has("data")) {
					JSONObject dataObj = obj.getJSONObject("data");
					if (dataObj.has("message")) {
						Toast.makeText(this, dataObj.getString("message"), Toast.LENGTH_SHORT).show();
						
					}
					if (dataObj.has("errMsg")) {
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
public String lockIfNeeded() {
	// Always returns the same constant address string to the base class.
	return "https://h.healthrecords.example/HealthArchive/AddWeightInfo";
}



@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.dr_measure_weight_reduce:
		adjustWeight(v.getId());
		break;
	case R.id.dr_measure_weight_add:
		adjustWeight(v.getId());
		break;
	case R.id.dr_recod_bt:
		// The record time is the date text and time text joined by one space, and the weight is
		// the shown text with "Kg" removed, so "65.3Kg" is sent as "65.3".
		checkDate=this.todayText.getText().toString().trim();
	    checkTime=this.timeText.getText().toString().trim();
	    recordTime=checkDate+" "+checkTime;
	    weightValue=this.weightText.getText().toString().trim();
	    weightValue=weightValue.replace("Kg", "");
		submitWeight();
		break;
	default:
		break;
	
	}
}
@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_weight);
	onUnlocked();

	}



@Override
protected void onResume() {
  super.onResume();
  int screenHeight = ScreenUtils.getScreenHeight(this);
  // Recomputed on each resume as the screen height minus 340dp; on a 1920px screen at density 3
  // this is 1920 - 1020 = 900px.
  marginTop = screenHeight - DensityUtils.dpToPx(this, 340f);

}
@Override
public boolean onTouchEvent(MotionEvent event) {
	if (event.getAction() == MotionEvent.ACTION_UP) {
		if (event.getRawY() < marginTop) {
			finish();
			return true;
		}
	}
	return true;
}
	
}
