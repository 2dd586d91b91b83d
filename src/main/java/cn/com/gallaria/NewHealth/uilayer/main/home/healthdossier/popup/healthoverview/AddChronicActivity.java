/*
 * Popup form for adding chronic-condition data: high and low blood pressure, blood sugar and a
 * heart-disease choice, each filled through a WheelPopupWindow opened from onClick. Pressing save
 * runs collectForm, which reads the four TextViews into fields. It then runs onUnlocked, which
 * copies those fields into the params map and hands it to the inherited submitData. onFinish
 * parses the JSON reply, and only code 200 sets saved and closes the screen. finish always returns
 * result code 101 with the saved flag under "data", so the caller learns whether a record was
 * created.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupBaseActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:既往慢病
 */
public class AddChronicActivity extends PopupBaseActivity implements View.OnClickListener {

	private TextView highBloodView;
	private TextView lowBloodView;
	private TextView sugarView;
	private TextView heartDiseaseView;
	
	private String highBp;
	private String lowBp;
	private String bloodSugar;
	private String heartDisease;
	
	/**
	 * Created once in onCreate and reused by every save; each submission overwrites the same six
	 * keys, so a retry after a failed reply sends the latest form values.
	 */
	private HashMap params ;
	private final int highBpStart = 10;
	private final int lowBpStart = 11;
	private final int sugarStart = 12;
	private final int heartStart = 13;
	private String[] heartDiseaseOptions = new String[]{"冠心病","心梗","其他"};
	private String tag="AddChronicActivity";
	WheelPopupWindow picker;
	boolean saved=false;
	/**
	 * Unit suffixes given to the pickers and cut off again before values are parsed or sent; the
	 * leading space is part of each suffix.
	 */
	private String mmHgUnit=" mmHg";
	private String mmolUnit=" mmol/L";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    params = new HashMap();
	    View root = View.inflate(this, R.layout.activity_save_type_chronic, null);
	    setContentView(root,LayoutUtils.createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 
	    		0,marginTop, 0,0, Gravity.TOP));
	    bindViews();
	}

	private void bindViews() {
		highBloodView = (TextView) findViewById(R.id.chronic_hight_blood_value);
		lowBloodView = (TextView) findViewById(R.id.chronic_low_blood_value);
		sugarView = (TextView) findViewById(R.id.chronic_suger_value);
		heartDiseaseView = (TextView) findViewById(R.id.chronic_heart_disease_value);
		
		highBloodView.setOnClickListener(this);
		lowBloodView.setOnClickListener(this);
		sugarView.setOnClickListener(this);
		heartDiseaseView.setOnClickListener(this);
		findViewById(R.id.disease_close).setOnClickListener(this);
		findViewById(R.id.disease_save).setOnClickListener(this);
	}

	/**
	 * Gives an empty string for an empty view, otherwise the text run through
	 * StringUtil.truncateBefore with the unit suffix, so a shown value such as "120 mmHg" reaches
	 * the request without its unit.
	 */
	private String valueOrEmpty(TextView view, String suffix) {
		return StringUtil.isEmpty(view.getText().toString()) ? "" : StringUtil.truncateBefore(view.getText().toString(), suffix);
	}
	
	/**
	 * Must run before onUnlocked, which sends these fields without checking them; returns false
	 * after a toast when either blood pressure is missing, while blood sugar and heart disease may
	 * stay empty.
	 */
	private boolean collectForm() {
		highBp = valueOrEmpty(highBloodView, mmHgUnit);
		lowBp = valueOrEmpty(lowBloodView, mmHgUnit);

		if (StringUtil.isEmpty(highBp) || StringUtil.isEmpty(lowBp)) {
			Toast.makeText(this, "请选择血压值", Toast.LENGTH_SHORT).show();
			return false;
		}
		bloodSugar = valueOrEmpty(sugarView, mmolUnit);
				
		// A value of 无 is sent as an empty string, the same as an unfilled field; the
		// heart-disease text below is treated the same way but has no unit to strip.
		if("无".equals(bloodSugar)){
			bloodSugar = "";
		}
		
		heartDisease = heartDiseaseView.getText().toString();
		if("无".equals(heartDisease)){
			heartDisease = "";
		}
		return true;
	}
	
	/**
	 * A null or empty recordId from the base class stops the request and shows a toast instead.
	 */
	public void onUnlocked() {
		String id = recordId;
		if (!StringUtil.isEmpty(id)) {
			Log.i(tag, id);
			params.put("archiveID", id);
			params.put("hbp", highBp);
			params.put("lbp", lowBp);
			params.put("bs", bloodSugar);
			params.put("heart", heartDisease);
			params.put("operateFlag", "create");
			submitData(params,"数据上传中，请稍后 ... ");
		} else {
			Toast.makeText(this, "请登录后再操作", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onError(HttpRequest request) {
		super.onError(request);
	}

	@Override
	public void onFinish(HttpRequest request) {
		super.onFinish(request);
		try {
			if (request.getResponseBody() != null) {
				JSONObject json = new JSONObject(request.getResponseBody());
				int code = json.optInt("code");
				// Any other code, including a missing one that optInt reads as 0, leaves the
				// screen open and shows the server's msg text.
				if(code==200){
					saved=true;
					Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(this, ""+json.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null body and unparsable JSON both end with the same failure toast and leave
				// saved false.
				Toast.makeText(this, "添加失败,请稍后再试!", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(this, "添加失败,请稍后再试!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public String lockIfNeeded() {
		return "https://h.service.example/HealthArchive/OperateChronicDiseaseHis";
	}
	
	@Override
	public void finish(){
		Intent mIntent = new Intent();
        mIntent.putExtra("data",saved);
        this.setResult(101, mIntent);
        super.finish();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.disease_close ){
			finish();
		}else if(id == R.id.disease_save){
			
			if (collectForm()) {
				onUnlocked();
			}
			
		}else if(id == R.id.chronic_hight_blood_value){
			TextView tView = (TextView) v;
			int parseValue = parseValue(highBloodView, mmHgUnit);
			// High-pressure picker spans 10 to 200, starting at the current value or at 140 when
			// nothing is chosen yet.
			showNumberPicker(tView, 200, 10, parseValue, 0, mmHgUnit);
		}else if(id == R.id.chronic_low_blood_value){
			// The low-pressure picker opens only after a high value exists, because minValue
			// parses the high value and would throw on empty text.
			if(StringUtil.isEmpty(highBloodView.getText().toString())){
				Toast.makeText(this, "请选择高压值", Toast.LENGTH_SHORT).show();
			}else{
				TextView tView = (TextView) v;
				int starValue = minValue(lowBloodView, mmHgUnit);
				// Range 0 to 200; for example, with high 130 and low 150 already shown, minValue
				// gives 130 as the start.
				showNumberPicker(tView, 200, 0, starValue, 0, mmHgUnit);
			}
		}else if(id == R.id.chronic_suger_value){
			TextView tView = (TextView) v;
			// Blood-sugar picker spans 0 to 36 and always starts at 1, whatever value is already
			// shown.
			showNumberPicker(tView, 36, 0, 1, 0, mmolUnit);
		}else if(id == R.id.chronic_heart_disease_value){
			TextView tView = (TextView) v;
			// Heart disease is chosen from the three fixed options with 其他 preselected and no
			// suffix, so collectForm sends its text unchanged.
			showOptionPicker(tView, heartDiseaseOptions, "其他", "");
		}
	}
	/**
	 * Picker start value: 140 for an empty view, otherwise the stripped text parsed as an int,
	 * which throws NumberFormatException on text that is not a whole number.
	 */
	private int parseValue(TextView tView,String suffix){
		return StringUtil.isEmpty(tView.getText().toString()) ? 140 : 
			Integer.parseInt(StringUtil.truncateBefore(tView.getText().toString(), suffix));
	}
	
	// Start value for the low pressure picker: the smaller of the high value and the current low value
	private int minValue(TextView tView, String suffix){
		// An empty low value falls back to 140, the same default as parseValue, without reading
		// the high value.
		if(StringUtil.isEmpty(tView.getText().toString())){
			return 140;
		}else{
			Integer p1 = Integer.parseInt(StringUtil.truncateBefore(highBloodView.getText().toString(), suffix));
			Integer parseInt = Integer.parseInt(StringUtil.truncateBefore(tView.getText().toString(), suffix));
			return (p1 <= parseInt) ? p1 : parseInt;	
		}
	}
	

	private void showNumberPicker(TextView tView, int maxValue, int minValue, int starValue, int point, String suffix){
		// Each call replaces picker with a new window whose callback is bound to the tapped
		// TextView; note that maxValue comes before minValue in this constructor.
		picker = new WheelPopupWindow(this, maxValue, minValue, starValue, suffix, new ChronicTextSetter(this, tView));
		picker.showAtLocation((View) findViewById(R.id.chronic_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void showOptionPicker(TextView tView, String[] options, String defaultValue ,String sufix){
		picker = new WheelPopupWindow(this, options, defaultValue, sufix, new ChronicTextCallback(this, tView));
		picker.showAtLocation((View) findViewById(R.id.chronic_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}


}
