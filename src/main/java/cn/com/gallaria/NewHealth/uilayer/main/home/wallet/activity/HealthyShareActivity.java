/*
 * Shares a card with another user: the screen reads cardId and two option flags from the launching
 * Intent, lets the user type or scan a recipient account and phone, and posts a share request.
 * Text and checkbox listeners keep the OK button enabled only while the phone field is non-empty
 * and at least one share option is checked. A scan returns through onActivityResult, which posts a
 * lookup of type 1108 whose success fills in the phone; any other successful response is handled
 * as the share result. Progress opens in onStart2 and closes in onFinish or onError.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.InputValidator;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;
import cn.com.gallaria.NewHealth.zxing.view.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthyShareActivity extends BaseTitleActivity implements
		TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener, HttpCallback,
		TitleBarCallback {
	private static final String TAG = HealthyShareActivity.class
			.getSimpleName();

	private EditText accountNameEdit, phoneEdit;
	private Button okButton;
	private CheckBox serviceCheckBox, moneyCheckBox;
	private LinearLayout scanLayout;

	/**
	 * Both flags feed updateOkButton; phoneFilled is set in afterTextChanged and
	 * shareOptionChecked in onCheckedChanged.
	 */
	private boolean phoneFilled = false;
	private boolean shareOptionChecked = false;
	/**
	 * -1 means the Intent carried no value; 1 pre-checks the matching box and any other value
	 * disables it.
	 */
	private int isBalanceFlag = -1;
	private int isGoodsFlag = -1;
	
	private String cardId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_healthycard_share);
		// Must run before lockIfNeeded, which reads the two flags this call sets.
		cardId = readIntentExtras();
		setupTitleBar();
		findViews();
		// The button starts disabled, and lockIfNeeded runs afterwards so that a flag of 1 can
		// enable it through the checkbox listener.
		onUnlocked();
		lockIfNeeded();
	}

	private void onUnlocked() {
		okButton.setEnabled(false);
	}

	private void lockIfNeeded() {
		// 绑定按钮监听器
		okButton.setOnClickListener(this);
		accountNameEdit.addTextChangedListener(this);
		phoneEdit.addTextChangedListener(this);
		serviceCheckBox.setOnCheckedChangeListener(this);
		moneyCheckBox.setOnCheckedChangeListener(this);
		scanLayout.setOnClickListener(this);
		
		// Listeners are registered before this point because setChecked(true) fires
		// onCheckedChanged, which sets shareOptionChecked and updates the button for the
		// pre-checked option.
		if (isBalanceFlag != -1) {
			if (isBalanceFlag == 1) {
				moneyCheckBox.setChecked(true);
			} else {
				moneyCheckBox.setEnabled(false);
			}
		}
		if (isGoodsFlag != -1) {
			if (isGoodsFlag == 1) {
				serviceCheckBox.setChecked(true);
			} else {
				serviceCheckBox.setEnabled(false);
			}
		}
	}

	private void findViews() {
		accountNameEdit = (EditText) findViewById(R.id.account_name);
		phoneEdit = (EditText) findViewById(R.id.phone);
		okButton = (Button) findViewById(R.id.ok);

		serviceCheckBox = (CheckBox) findViewById(R.id.card_service);
		moneyCheckBox = (CheckBox) findViewById(R.id.card_money);
		
		scanLayout = (LinearLayout) findViewById(R.id.scanningQRCode);
	}
	
	private void setupTitleBar() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("分享");
		setRightDotVisible(false);
	}
	
	/**
	 * Returns the cardId extra, or null when the Intent, its extras or the key are missing; a null
	 * cardId later makes onClick refuse to submit. It also stores the two option flags as a side
	 * effect.
	 */
	private String readIntentExtras() {
		Intent intent = getIntent();
		if (intent == null) {
			return null;
		}

		Bundle extras = intent.getExtras();
		if (extras == null) {
			return null;
		}
		
		if (extras.containsKey("isBalance")) {
			isBalanceFlag = extras.getInt("isBalance");
		}
		
		if (extras.containsKey("isGoods")) {
			isGoodsFlag = extras.getInt("isGoods");
		}
		
		if (extras.containsKey("cardId")) {
			return extras.getString("cardId");
		}
		
		return null;
	}
	
	/**
	 * Builds a non-cancelable dialog at the bottom of the screen that names the recipient phone;
	 * its button's ShareDialogListener closes both the dialog and this activity.
	 */
	private void showVerifyCodeDialog() {
		AppAlertDialog dialog = new AppAlertDialog(this, true, false);
		dialog.setCancelable(false);
		dialog.setMessage("验证码已经发送到受赠人手机号："
				+ phoneEdit.getText().toString().trim());
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setLeftButton("确定", new ShareDialogListener(this, dialog));
	}
	
	/**
	 * For example, a filled phone with both boxes unchecked keeps the button disabled.
	 */
	private void updateOkButton() {
		okButton.setEnabled(phoneFilled && shareOptionChecked);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both text fields share this watcher, but only the phone text decides phoneFilled, so an
		// edit to the account name just recomputes the same state.
		if (phoneEdit.getText().toString().trim().equals("")) {
			phoneFilled = false;
		} else {
			phoneFilled = true;
		}

		updateOkButton();
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		// A null body is ignored; a non-200 code shows the server's msg field; a missing code or
		// data key makes the JSON getters throw JSONException.
		String result = request.getResponseBody();
		Log.e(TAG, "result = " + result);

		if (result != null) {
			JSONObject content = new JSONObject(result);
			int code = content.getInt("code");
			if (code == 200) {
				// Type 1108 is the account lookup posted from onActivityResult; setting the phone
				// text also fires afterTextChanged and can enable OK.
				if (request.getType() == 1108) {
					JSONObject data = content.getJSONObject("data");
					phoneEdit.setText(data.getString("phone"));
				} else {
					String accountName = accountNameEdit.getText().toString()
							.trim();
					// An empty account name leads to the verification-code dialog; otherwise the
					// server's data.message is shown and the screen closes.
					if ("".equals(accountName) || accountName == null) {
						showVerifyCodeDialog();
					} else {
						String message = content.getJSONObject("data")
								.getString("message");
						Toast.makeText(this, message, Toast.LENGTH_SHORT)
								.show();
						finish();
						overridePendingTransition(R.anim.push_in_left,
								R.anim.push_out_right);
					}

				}
			} else {
				Toast.makeText(this, content.getString("msg"),
						Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onStart2(HttpRequest request) {
		// The request type picks the progress text: a wait message for the lookup and a submitting
		// message for the share.
		if (request.getType() == 1108) {
			showProgress(this, "", "请稍候...");
		} else {
			showProgress(this, "", "正在努力提交...");
		}

	}

	@Override
	public void onError(HttpRequest result) {
		Log.e(TAG, "result = " + result.toString());
		Toast.makeText(this, "请求异常!", Toast.LENGTH_LONG).show();
		dismissProgress();
	}

	@Override
	public void onFinish(HttpRequest result) {
		dismissProgress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 891108 is the request code passed with CaptureActivity in onClick; results for any other
		// code are ignored.
		switch (requestCode) {
		case 891108:
			if (resultCode == RESULT_OK && data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String result = bundle.getString("result");
					Log.v("jdoe", result);
					if (result != null) {
						try {
							// The scan result must be JSON with a LoginName key; otherwise
							// getString throws and the exception is only printed.
							JSONObject jo = new JSONObject(result);
							String id = jo.getString("LoginName");
							if (id != null) {
								HttpRequest mRequest = new HttpRequest(
										this,
										"https://h.app.example/Member/GetMembereByLoginName",
										1108).addParam("loginName", id);
								mRequest.post(this);
								// The account field is filled right after posting, while the phone
								// arrives later in onSuccess.
								accountNameEdit.setText(id);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			}
			break;

		default:
			break;
		}

	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both boxes share this listener, so the state is recomputed from both boxes rather than
		// taken from isChecked.
		if (serviceCheckBox.isChecked() || moneyCheckBox.isChecked()) {
			shareOptionChecked = true;
		} else {
			shareOptionChecked = false;
		}
		
		updateOkButton();
	}

	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.scanningQRCode: {
				Intent intent = new Intent(HealthyShareActivity.this, CaptureActivity.class);
				startActivityForResult(intent, 891108);
				break;
			}
			case R.id.ok: {
				String accountName = accountNameEdit.getText().toString().trim();
				String phone = phoneEdit.getText().toString().trim();
				
				// Checks run phone first, then cardId; the phone must be non-empty and pass
				// InputValidator.isPhoneNumber, and each failure shows a toast and breaks without
				// sending.
				if (phone.equals("") || !InputValidator.isPhoneNumber(phone)) {
					Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				
				if (cardId == null) {
					Toast.makeText(this, "参数异常！", Toast.LENGTH_SHORT)
						.show();
					break;
				}

				HttpRequest mRequest = new HttpRequest(
						this,
						"https://h.app.example/MemberCard/ShareCard");
				
				// The account name may be empty; that choice later decides in onSuccess between
				// the verification dialog and finishing.
				mRequest.addParam("cardID", cardId)
					.addParam("userName", accountName)
					.addParam("mobilePhone", phone);
				
				// Each option is sent as "1" or "0" from the current box state; for example, only
				// the money box checked sends IsShareGoods=0 and IsShareBalance=1.
				if (serviceCheckBox.isChecked()) {
					mRequest.addParam("IsShareGoods", "1");
				} else {
					mRequest.addParam("IsShareGoods", "0");
				}
				
				if (moneyCheckBox.isChecked()) {
					mRequest.addParam("IsShareBalance", "1");
				} else {
					mRequest.addParam("IsShareBalance", "0");
				}
				
				mRequest.post(this);

				break;
			}
			default: {
				break;
			}
		}
	}
}
