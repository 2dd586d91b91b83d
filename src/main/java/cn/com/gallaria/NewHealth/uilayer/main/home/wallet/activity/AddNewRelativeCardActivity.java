/*
 * Screen for entering a relative card's number and verification code. onCreate sets up the title
 * bar, looks up the two inputs and the submit button, disables the button, and then registers the
 * activity as both text watcher and click listener. afterTextChanged keeps the button enabled only
 * while both trimmed fields are non-empty. A click stores a result extra and opens
 * MyNewHealthyRelativeCardActivity without making any network call.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;

public class AddNewRelativeCardActivity extends BaseTitleActivity implements TextWatcher, View.OnClickListener, TitleBarCallback {

	private EditText cardNumberInput;

	private EditText verificationCodeInput;

	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_add_relative_card);
		setupTitleBar();
		// lockIfNeeded assigns the three view fields, so it has to run before onUnlocked and
		// bindListeners, which both dereference them.
		lockIfNeeded();
		// The button starts disabled because both fields are empty until afterTextChanged first
		// fires.
		onUnlocked();
		bindListeners();
	}

	/**
	 * 绑定界面事件监听
	 */
	private void bindListeners() {
		cardNumberInput.addTextChangedListener(this);
		verificationCodeInput.addTextChangedListener(this);
		submitButton.setOnClickListener(this);
	}

	private void onUnlocked() {
		submitButton.setEnabled(false);
	}

	/**
	 * 查找界面控件
	 */
	private void lockIfNeeded() {
	
		cardNumberInput = (EditText) findViewById(R.id.card_number);
		verificationCodeInput = (EditText) findViewById(R.id.verification_code);
		submitButton = (Button) findViewById(R.id.ok);
	}

	/**
	 * 初始化TitleBar
	 */
	private void setupTitleBar() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("我的新健康亲情卡");
		setRightImageVisible(false);
	}



	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both inputs share this watcher, so it rechecks both fields whichever one changed; for
		// example, "  " in either field trims to "" and keeps the button off.
		if (cardNumberInput.getText().toString().trim().equals("") || verificationCodeInput.getText().toString().trim().equals("")) {
			submitButton.setEnabled(false);
		} else {
			submitButton.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			Intent data=new Intent();
			  data.putExtra("ok", "添加成功");
			  // The extra under "ok" reaches a caller only if this screen was started for a
			  // result.
			  setResult(RESULT_OK, data);
			  Intent intent = new Intent();
			  intent.setClass(this, MyNewHealthyRelativeCardActivity.class);
			  this.startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void applyPushAnimation() {
		// finish runs first, then overridePendingTransition sets the slide animation used for this
		// exit.
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

}
