/*
 * Lets the user set systolic, diastolic and heart-rate values on three ruler scales, plus a date
 * and a time, and posts them as one blood pressure record. Each ruler reports index changes to
 * onScaleChanged with its type (0, 1 or 2), which rebuilds the displayed summary text. onClick on
 * the record button strips the units from those texts, and submitRecord sends them. The content is
 * laid out marginTop pixels from the top, and a tap above that line closes the popup.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.RulerScrollChart;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScaleController;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScaleView;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodPressPopupActivity extends PopupBaseActivity implements
        View.OnClickListener {

    RulerScrollChart highPressureChart;
    RulerScrollChart lowPressureChart;
    RulerScrollChart heartRateChart;

    private TextView resultText;

    private View todayButton;
    private Button recordButton;
    private View recordIcon;
    // 血压计显示的最高值,最低值和心率值
    private ScaleView highPressureView;
    private ScaleView lowPressureView;
    private ScaleView heartRateView;

    TextView todayText;
    TextView timeTextView;// 当前时间的时间值

    private String checkTime;// 上传的测量时间
    private String highBloodValue;// 高血压值
    private String heartRateValue;// 心率值
    private String lowBloodValue;//低血压值

    /**
     * Last ruler index seen for each scale; -1 means none yet, so the first report always updates
     * the text.
     */
    private int lastHighIndex = -1;
    private int lastLowIndex = -1;
    private int lastRateIndex = -1;
    private String unitPressure = "mmHg";
    private String unitRate = "/分钟";
    /**
     * The starting texts match the rulers' default positions 140, 80 and 70 set in initViews; the
     * low and rate texts carry units that onClick removes before sending.
     */
    private String highPressureText = "140";
    private String lowPressureText = "80" + " " + unitPressure;
    private String heartRateText = "70" + unitRate;
    private String timeText;
    private String dateText;
    private String TAG = "BloodPressPopupActivity";

    /**
     * These three values are sent unchanged with every record.
     */
    private String sourceId = "1";// 数据来源编码
    private String sourceType = "2";// 数据来源类型
    private String standardCheckId = "65b2c43d-971a-4403-a06b-9355e7c2d34b";// 标准化id
    private View closeView;// 关闭按钮

    private void initViews() {

        resultText = (TextView) findViewById(R.id.dr_user_hight_press);
        highPressureView = ((ScaleView) findViewById(R.id.dr_measure_hight_press));
        // Types 0, 1 and 2 are the selectors that onScaleChanged uses for high pressure, low
        // pressure and heart rate.
        highPressureChart = (RulerScrollChart) createScaleChart(
                highPressureView, 0, 140);
        highPressureView.setScrollChart(highPressureChart);

        lowPressureView = ((ScaleView) findViewById(R.id.dr_measure_low_press));
        lowPressureChart = (RulerScrollChart) createScaleChart(lowPressureView,
                1, 80);
        lowPressureView.setScrollChart(lowPressureChart);

        heartRateView = ((ScaleView) findViewById(R.id.dr_measure_rate));
        heartRateChart = (RulerScrollChart) createScaleChart(heartRateView, 2,
                70);
        heartRateView.setScrollChart(heartRateChart);
        recordButton = ((Button) findViewById(R.id.dr_recod_bt));
        recordButton.setOnClickListener(this);
        todayButton = findViewById(R.id.dr_today_iv);
        recordIcon = findViewById(R.id.dr_recod_ic);
        todayText = (TextView) findViewById(R.id.dr_today_tv);
        timeTextView = (TextView) findViewById(R.id.redcod_time);
        todayButton.setOnClickListener(new BloodPressFirstClickListener(
                this));
        recordIcon.setOnClickListener(new BloodPressSecondClickListener(
                this));
        closeView = findViewById(R.id.weight_close);
        closeView.setOnClickListener(new BloodPressCloseClickListener(this));
    }

    private void submitRecord() {
        // The keys are the request's field names; submitData is given the message to show while
        // uploading.
        HashMap params = new HashMap();
        params.put("sourceID", sourceId);
        params.put("sourceType", sourceType);
        params.put("checkTime", checkTime);
        params.put("highBloodValue", highBloodValue);
        params.put("lowBloodValue", lowBloodValue);
        params.put("heartRateValue", heartRateValue);
        params.put("standardcheckID", standardCheckId);
        submitData(params, "数据上传中，请稍后 ... ");
    }

    /**
     * Returns the dialog without showing it, preset to today; BloodPressDateSetListener gets the
     * chosen date for dateText.
     */
    public DatePickerDialog showDatePicker(TextView dateText) {
        final Calendar ca = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(
                this,
                new BloodPressDateSetListener(this, dateText),
                ca.get(Calendar.YEAR),
                ca.get(Calendar.MONTH),
                ca.get(Calendar.DAY_OF_MONTH));

        return dateDialog;
    }

    public ScaleController createScaleChart(View scaleView, int type,
                                            int defaultValue) {

        RulerScrollChart _rulerScrollChart = new RulerScrollChart(
                scaleView, this);
        // Every ruler spans 0 to 200, whatever its type.
        _rulerScrollChart.setMaxValue(200);
        _rulerScrollChart.setMinValue(0);
        _rulerScrollChart.setListener(new BloodPressScrollListener(
                this, type));
        _rulerScrollChart.setPendingPosition(defaultValue);

        return _rulerScrollChart;
    }

    /**
     * The first argument picks the scale (0 high, 1 low, anything else heart rate) and cur is the
     * ruler index. The reading is min + scale * cur truncated to int; for example, min 0, scale 1
     * and cur 118 give "118". A repeated index returns early without touching the result text.
     */
    public void onScaleChanged(int last, int cur) {
        if (last == 0) {
            if (lastHighIndex == cur)
                return;
            lastHighIndex = cur;
            highPressureText = "" + ((int) (highPressureChart.getMinValue() + highPressureChart
                    .getScale() * cur));
        } else if (last == 1) {
            if (lastLowIndex == cur)
                return;
            lastLowIndex = cur;
            lowPressureText = ((int) (lowPressureChart.getMinValue() + lowPressureChart
                    .getScale() * cur)) + " " + unitPressure;
        } else {
            if (lastRateIndex == cur)
                return;
            lastRateIndex = cur;
            heartRateText = ((int) (heartRateChart.getMinValue() + heartRateChart
                    .getScale() * cur)) + unitRate;
        }
        resultText.setText(highPressureText + "/" + lowPressureText + "   "
                + heartRateText);
    }

    /**
     * Returns the dialog without showing it, preset to the current hour and minute in 24-hour
     * mode.
     */
    public TimePickerDialog showTimePicker(TextView timePicker) {
        final Calendar ca = Calendar.getInstance();
        TimePickerDialog timeDialog = new TimePickerDialog(this,
                new BloodPressTimeSetListener(this, timePicker),
                ca.get(Calendar.HOUR_OF_DAY),
                ca.get(Calendar.MINUTE),
                true);
        return timeDialog;
    }

    @Override
    public void onError(HttpRequest request) {
        super.onError(request);

    }

    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
        super.onSuccess(request);
        Log.i(TAG, "result=" + request.toString());
        if (request.getResponseBody() != null) {
            Log.i(TAG, "result=" + request.getResponseBody().toString());
            JSONObject resultObject = new JSONObject(request.getResponseBody());
            // success is read as a string and compared with "true"; a missing key makes getString
            // throw, and the exception leaves onSuccess.
            if (resultObject.getString("success").equals("true")) {
                // On success the popup closes.
                finish();
                if (resultObject.has("data")) {
                    JSONObject data = resultObject.getJSONObject("data");
                }
            } else {
                // On failure, data.message and data.errMsg are each shown as a toast when present.
                if (resultObject.has("data")) {
                    JSONObject dataObject = resultObject.getJSONObject("data");
                    if (dataObject.has("message")) {
                        Toast.makeText(this, dataObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    if (dataObject.has("errMsg")) {
                        Toast.makeText(this, dataObject.getString("errMsg"), Toast.LENGTH_SHORT).show();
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
        return "https://api.healthrecord.example/HealthArchive/AddBloodPressureInfo";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dr_recod_bt) {
            // checkTime joins the date label and the time label with a single space.
            dateText = todayText.getText().toString().trim();
            timeText = timeTextView.getText().toString().trim();
            checkTime = dateText + " " + timeText;
            highBloodValue = "" + highPressureText;
            lowBloodValue = "" + lowPressureText;
            heartRateValue = "" + heartRateText;
            // Units are stripped so that only numbers are sent: "80 mmHg" becomes "80" and "70/分钟"
            // becomes "70"; the high text never carries a unit.
            heartRateValue = heartRateValue.replace("/分钟", "");
            lowBloodValue = lowBloodValue.replace(" mmHg", "");
            submitRecord();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = View.inflate(this, R.layout.activity_blood_press, null);
        // -1 is MATCH_PARENT for width and height, and the content starts marginTop pixels from
        // the top.
        setContentView(mView,
                LayoutUtils.createLayoutParams(-1, -1, 0, marginTop, 0, 0,
                        Gravity.TOP));
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed; only an ACTION_UP whose raw screen y is above marginTop closes
        // the popup, matching the top margin set in onCreate.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // a tap above the popup closes it
            if (event.getRawY() < marginTop) {
                finish();
            }
        }
        return true;
    }

}
