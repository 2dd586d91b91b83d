/*
 * Records one exposure to a hazardous substance: a substance label with its own click listener and
 * two text fields for the exposure duration and the sequela, while close and save use separate
 * listener classes. onUnlocked checks the form and submit posts it under the current archive
 * record. The reply is handled in onFinish, and finish returns the saved flag to the caller.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupBaseActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddHazardousEnvironmentActivity extends PopupBaseActivity {


	WheelPopupWindow picker;
	TextView substanceView;
	private EditText durationInput;
	private EditText sequelaInput;


	/**
	 * The server receives each label's position here; getSubstanceIndex maps the shown label to
	 * it.
	 */
	String[] substances = { "化学品", "毒物", "放射线","不详" };
	private boolean saved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_save_type_he, null);
		setContentView(view, LayoutUtils.createLayoutParams(-1, -1, 0,
				marginTop, 0, 0, Gravity.TOP));
		initViews();
	}

	private void initViews() {
		durationInput = (EditText) findViewById(R.id.zuyue_count);
		sequelaInput = (EditText) findViewById(R.id.zaochan_count);
		findViewById(R.id.disease_close).setOnClickListener(new HazardousBackClickListener(this));
		findViewById(R.id.disease_save).setOnClickListener(new HazardousSubmitClickListener(this));

		substanceView = (TextView) findViewById(R.id.pregnancy_count);
		substanceView.setOnClickListener(new HazardousEnvironmentClickListener(this));
	}

	/**
	 * 提交表单
	 */
	final void submit() {
		// Duration and sequela are trimmed before sending, and the substance goes out as its
		// index.
		Map params = new HashMap();
		params.put("archiveID", recordId);
		params.put("substance", "" + getSubstanceIndex());
		params.put("duration", StringUtil.trimToEmpty(durationInput.getText()
				.toString()));
		params.put("sequela", StringUtil.trimToEmpty(sequelaInput.getText()
				.toString()));
		params.put("operateFlag", "create");
		submitData(params, "数据上传中，请稍后 ... ");
	}

	/**
	 * The fourth label gives 3; text matching none, including an empty label, falls back to 0, the
	 * first substance.
	 */
	private int getSubstanceIndex() {
		for (int i = 0, n = substances.length; i < n; i++) {
			if (substances[i].equals(substanceView.getText().toString())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Checks fields in order, toasts the first problem and returns true only if all pass. The
	 * duration limit counts characters, so 99 passes while 100, with three, is rejected.
	 */
	public boolean onUnlocked() {
		if (StringUtil.isEmpty(substanceView.getText().toString())) {
			Toast.makeText(this, "请选择危险物质", Toast.LENGTH_SHORT).show();
		} else {
			String durationText = durationInput.getText().toString();
			if (StringUtil.isEmpty(durationText)) {
				Toast.makeText(this, "请填写接触时长", Toast.LENGTH_SHORT).show();
			} else if (durationText.length() >= 3) {
				Toast.makeText(this, "接触时长需小于100年", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(sequelaInput.getText().toString())) {
				Toast.makeText(this, "请填写后遗症", Toast.LENGTH_SHORT).show();
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Code 200 marks the record saved and closes the screen; otherwise the server's msg, or a
	 * retry message for a missing or malformed body, is shown.
	 */
	@Override
	public void onFinish(HttpRequest request) {
		super.onFinish(request);
		try {
			if (request.getResponseBody()!=null) {
				JSONObject data = new JSONObject(request.getResponseBody());
				if(data.optInt("code")==200){
					saved = true;
					Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(this, ""+data.optString("msg"),Toast.LENGTH_SHORT).show();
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
		return "https://h.health-app.example/HealthArchive/OperateEnvironmentHis";
	}
	/**
	 * Every exit returns result code 101 with the saved flag.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("data", saved);
		setResult(101, intent);
		super.finish();
	}
}
