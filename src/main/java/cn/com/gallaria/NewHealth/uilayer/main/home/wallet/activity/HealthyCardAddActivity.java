/*
 * Form for adding a health card. onCreate sets a default title, looks up the card number and code
 * inputs, reads cardTypeId and an optional title from the intent extras, disables the submit
 * button and then registers listeners. The button is enabled only while both trimmed inputs are
 * non-empty, and a click posts cardTypeID, carNumber and activationCode to the AddCard endpoint.
 * The activity is its own HttpCallback: a progress dialog covers the request, a 200 reply shows
 * the server message and closes the screen, and any other code shows msg and keeps the form open.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthyCardAddActivity extends BaseTitleActivity implements TextWatcher, View.OnClickListener, HttpCallback, TitleBarCallback {
	private static final String TAG = HealthyCardAddActivity.class.getSimpleName();

	private EditText cardNumberInput;
	private EditText verificationCodeInput;
	private Button submitButton;
	/** 卡类型id */
	private String cardTypeId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_healthycard_add);
		// The title bar is set up before readCardTypeExtras so that a cardTypeName extra replaces
		// the default title.
		setupTitleBar();
		// findViews must come before onUnlocked and lockIfNeeded, both of which use the view
		// fields.
		findViews();
		readCardTypeExtras();
		onUnlocked();
		lockIfNeeded();
	}

	/**
	 * 绑定界面事件监听
	 */
	private void lockIfNeeded() {
		cardNumberInput.addTextChangedListener(this);
		verificationCodeInput.addTextChangedListener(this);
		submitButton.setOnClickListener(this);
	}

	private void onUnlocked() {
		submitButton.setEnabled(false);
	}

	private void findViews() {
		cardNumberInput = (EditText) findViewById(R.id.card_number);
		verificationCodeInput = (EditText) findViewById(R.id.verification_code);
		submitButton = (Button) findViewById(R.id.ok);
	}

	/**
	 * 初始化TitleBar
	 */
	private void setupTitleBar() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("我的新健康卡");
		setRightImageVisible(false);
	}

	/**
	 * 读取传进来的参数
	 */
	private void readCardTypeExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				if (extras.containsKey("cardTypeId")) {
					// Bundle.getString yields null when the value is not a String, which leaves
					// cardTypeId null, so a click then only shows the parameter error toast.
					cardTypeId = extras.getString("cardTypeId");
				}
				if (extras.containsKey("cardTypeName")) {
					setTitle(extras.getString("cardTypeName"));
				}
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The same check runs for both watched fields; for example, card "123" with code " " keeps
		// the button disabled.
		if (cardNumberInput.getText().toString().trim().equals("") || verificationCodeInput.getText().toString().trim().equals("")) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

	@Override
	public void onStart2(HttpRequest request) {
		showProgress(this, "", "正在努力提交...");
	}

	@Override
	public void onError(HttpRequest request) {
		Log.e(TAG, "result = " + request.toString());
		Toast.makeText(this, "请求异常!", Toast.LENGTH_LONG).show();
		dismissProgress();
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		String result = request.getResponseBody();
		Log.e(TAG, "result = " + result);
		if (result != null) {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.getInt("code");
			// On 200 the toast text is data.message, while other codes read the top-level msg.
			if (code == 200) {
				jsonObject = jsonObject.getJSONObject("data");
				Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				// finish runs before overridePendingTransition so the slide animation applies to
				// this exit.
				finish();
				overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			} else {
				Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		dismissProgress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			Log.e(TAG, "cardTypeId = " + cardTypeId);
			// cardTypeId is set only from the extras, so a screen opened without it can never
			// submit.
			if (cardTypeId != null) {
				String cardNumber = cardNumberInput.getText().toString().trim();
				// The card number is trimmed, but the verification code is sent as typed,
				// including any spaces.
				String verificationCode = verificationCodeInput.getText().toString();
				HttpRequest request = new HttpRequest(this, "https://api.example/MemberCard/AddCard");
				request.addParam("cardTypeID", cardTypeId).addParam("carNumber", cardNumber).addParam("activationCode", verificationCode).post(this);
			} else {
				Toast.makeText(this, "参数异常！", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

}
