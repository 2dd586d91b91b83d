/*
 * Popup form for adding drinking history: the age of first drinking and the age of the most recent
 * drinking, each picked on a WheelPopupWindow and shown with the 岁 suffix. Saving runs
 * validateForm, which requires both ages, then submit, which posts them. The recent-age picker
 * opens only after some picker has been shown and starts from agePicker's last selection. A code
 * 200 reply sets saved, and finish returns result code 101 with it.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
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
 * 饮酒
 */
public class AddDrinkActivity extends PopupBaseActivity implements View.OnClickListener {

	private TextView firstDrinkView;
	private TextView latelyDrinkView;
	WheelPopupWindow agePicker;

	private final int minAge = 19;
	private final int defaultAge = 20;
	private String firstAge;
	private String lastAge;
	private HashMap params ;
	/**
	 * Read from the intent extra ID and sent as archiveID, while recordId only decides whether a
	 * request is sent.
	 */
	private String archiveId;
	private final String tag="AddDrinkActivity";
	private boolean saved=false;
	private String unit=" 岁";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		archiveId = getIntent().getStringExtra("ID");
		params = new HashMap();
		View root = View.inflate(this, R.layout.activity_save_type_drink, null);
	    setContentView(root,LayoutUtils.createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 
	    		0,marginTop, 0,0, Gravity.TOP));
	    bindViews();	     
	}

	private void bindViews() {
		firstDrinkView = (TextView) findViewById(R.id.drink_frist);
		latelyDrinkView = (TextView) findViewById(R.id.drink_lately);
		firstDrinkView.setOnClickListener(this);
		latelyDrinkView.setOnClickListener(this);
		findViewById(R.id.drink_close).setOnClickListener(this);
		findViewById(R.id.drink_save).setOnClickListener(this);
	}
	
	private boolean validateForm() {
		firstAge = StringUtil.truncateBefore(firstDrinkView.getText().toString(),unit);
		lastAge = StringUtil.truncateBefore(latelyDrinkView.getText().toString(),unit);
		// Both ages must be chosen; the first missing one gets its own toast.
		if (StringUtil.isEmpty(firstAge)) {
			Toast.makeText(this, "请选择初次饮酒年龄", Toast.LENGTH_SHORT).show();
			return false;
		}else if (StringUtil.isEmpty(lastAge)) {
			Toast.makeText(this, "请选择最近一次饮酒年龄", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	private void submit() {
		String id = recordId;
		if (null != id && !"".equals(id)) {
			params.put("archiveID",archiveId);
			params.put("firstAge", firstAge);
			params.put("lastAge", lastAge);
			params.put("operateFlag", "create");
			submitData(params,"数据上传中，请稍后 ... ");
		} else {
			Toast.makeText(this, "请登录后再操作", Toast.LENGTH_SHORT).show();
		}
	}
	
	public int onUnlocked() {
		// Reads the most recent agePicker, so from the drink_lately branch the start follows
		// whichever picker opened last; its selection is stripped of the unit and parsed.
		int lastWeek = Integer.parseInt(StringUtil.truncateBefore(agePicker.getSelectedValue(),unit));
		return lastWeek;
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
				if(code==200){
					saved=true;
					Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(this, ""+json.optString("msg"), Toast.LENGTH_SHORT).show();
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
	public String lockIfNeeded() {
		return "https://h.service.example/HealthArchive/OperateDrinkHis";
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
		if(v.getId() == R.id.drink_close){
			finish();
		}else if(v.getId() == R.id.drink_save){
			if(validateForm())
				submit();
		}else if(v.getId() == R.id.drink_frist){
			TextView tView = (TextView) v;
			int starValue = ageOrDefault(firstDrinkView);
			// First-age picker spans 1 to 200, starting at the shown age or 20.
			showAgePicker(tView, 200, 1, starValue, 0,unit);
		}else if(v.getId() == R.id.drink_lately){
			// agePicker stays null until a picker has been shown, and onUnlocked would throw on
			// it, so the recent-age picker waits for the first one.
			if(agePicker!=null){
				TextView tView = (TextView) v;
				int ageOrDefault = ageOrDefault(firstDrinkView);
				int starValue = onUnlocked();
				// Range runs from the first drinking age, or 20 when none is shown, up to 200; for
				// example, first age 18 gives 18 to 200.
				showAgePicker(tView, 200, ageOrDefault, starValue, 0,unit);
			}else{
				Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
			}		
		}
	}
	
	private int ageOrDefault(TextView tView){
		// Empty text gives defaultAge 20; otherwise the suffix is stripped and the rest parsed,
		// which throws on non-numeric text.
		return StringUtil.isEmpty(tView.getText().toString()) ? defaultAge : 
			Integer.parseInt(StringUtil.truncateBefore(tView.getText().toString(),unit));
	}
	private void showAgePicker(TextView tView, int maxValue, int minValue, int starValue, int point, String suffix){
		agePicker = new WheelPopupWindow(this, maxValue, minValue, starValue, suffix, new DrinkTextCallback(this, tView));
		agePicker.showAtLocation((View) findViewById(R.id.drink_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
