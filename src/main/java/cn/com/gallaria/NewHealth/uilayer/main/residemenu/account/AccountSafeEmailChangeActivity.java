/*
 * Runs the email change form: three email inputs, a send-code button and a confirm button. Clicks
 * and text changes are handled by separate listener classes built with this activity. Requests
 * report their kind through getType, either REQUEST_SEND_CODE or REQUEST_CHANGE_EMAIL, and
 * onSuccess toasts the server message for either kind. A progress dialog covers each request, and
 * the countdown timer is cancelled in onDestroy.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import cn.com.gallaria.NewHealth.uilayer.main.component.LoginActivity;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱修改
 */
public class AccountSafeEmailChangeActivity extends BaseTitleActivity
                                            implements HttpCallback, TitleBarCallback {

    /**
     * Request kinds compared with getType in onSuccess; a response of any other type is ignored
     * there.
     */
    static int REQUEST_SEND_CODE = 0;
    static int REQUEST_CHANGE_EMAIL = 1;
    EditText currentEmailInput;
    EditText confirmEmailInput;
    EditText newEmailInput;
    Button confirmButton;
    Button getEmailVerifyCodeButton;
    /**
     * Cancelled in onDestroy so no countdown outlives the screen.
     */
    Timer countdownTimer;
    Handler handler;
    int timerSeconds;
    private ProgressDialog progressDialog6;
    int state = 0;
    /**
     * Log tag shared by onError and onSuccess.
     */
    private String logTag = "email";
    private TextWatcher textWatcher = new AccountSafeEmailTextWatcher(this);

    private View.OnClickListener clickListener = new AccountSafeEmailClickListener(this);

    /**
     * Binds the title bar and views; it must run before bindListeners, which uses these fields.
     */
    private void initViews() {
        bindTitleBar(R.id.layout_title_bar, this);
        setTitle(this.getResources().getString(R.string.changeEmail));
        setLeftImageVisible(true);
        currentEmailInput = (EditText) findViewById(R.id.changeCurrentemailEditView);
        confirmEmailInput = (EditText) findViewById(R.id.changeconfirmEditView);
        newEmailInput = (EditText) findViewById(R.id.changeNewEmailEditView);
        confirmButton = (Button) findViewById(R.id.changeConfirmBtn);
        getEmailVerifyCodeButton = (Button) findViewById(R.id.change_btn_getEmailVerifyCode);
    }

    /**
     * Only the current and new email fields get the text watcher, not the confirm field. The
     * confirm button starts disabled until the listener classes enable it.
     */
    private void bindListeners() {
        this.confirmButton.setOnClickListener(this.clickListener);
        this.getEmailVerifyCodeButton.setOnClickListener(this.clickListener);
        this.currentEmailInput.addTextChangedListener(textWatcher);
        this.newEmailInput.addTextChangedListener(textWatcher);
        this.confirmButton.setEnabled(false);
    }

    /**
     * Restores the send button after a countdown: its colour, its enabled state and its label.
     */
    final void resetVerifyButton() {
        this.getEmailVerifyCodeButton.setTextColor(getResources().getColor(
                R.color.yellow_f9426));
        this.getEmailVerifyCodeButton.setEnabled(true);
        this.getEmailVerifyCodeButton.setText("发送验证信息");
    }

    /**
     * Title-bar back action: finish with the reverse slide.
     */
    @Override
    public void applyPushAnimation() {
        this.finish();
        this.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
    }

    @Override
    public void onStart2(HttpRequest httpRequest) {
        this.progressDialog6 = ProgressDialog.show(this, "",
                "正在提交,请稍后...", true, true);
    }

    @Override
    public void onError(HttpRequest httpRequest) {
        Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
        // The dialog is dismissed here and again in onFinish; the null check covers a dialog that
        // was never shown.
        if (this.progressDialog6 != null) {
            this.progressDialog6.dismiss();
        }
        Log.e(this.logTag, "result = " + httpRequest.toString());
    }

    /**
     * A null body does nothing. The code is compared as a string against "200"; success reads
     * data.message, failure reads msg, and a missing key throws JSONException. Both type checks
     * run, but a request has one type, so at most one branch acts.
     */
    @Override
    public void onSuccess(HttpRequest httpRequest) throws JSONException {
        JSONObject json;
        String code1;
        if (httpRequest.getResponseBody() != null) {
            json = new JSONObject(httpRequest.getResponseBody());
            Log.i(this.logTag, "result=" + json.toString());
            code1 = json.getInt("code") + "";
            if (httpRequest.getType() == REQUEST_SEND_CODE) {
                if (code1.equals("200")) {
                    Toast.makeText(this, json.getJSONObject("data")
                            .getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
            if (httpRequest.getType() == REQUEST_CHANGE_EMAIL) {
                if (code1.equals("200")) {
                    if (httpRequest.getType() == 1108) {
                        SharedPreferences sp = this.getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE);
                        sp.edit().putString("MAP_LOGIN_PASSWORD", "").commit();
                        sp.edit().putBoolean("MAP_LOGIN_SUCCESS", false).commit();
                        Intent intent = new Intent(this, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("LoginStatus", 1108);
                        intent.putExtras(bundle);
                        this.startActivity(intent);
                        this.overridePendingTransition(R.anim.push_in_right,
                                R.anim.push_out_right);
                        this.finish();
                    } else {
                        // A successful change passes isSuccess true back to the caller with
                        // RESULT_OK before closing.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isSuccess", true);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        this.finish();
                    }
                    Toast.makeText(this, json.getJSONObject("data")
                            .getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onFinish(HttpRequest arg0) {
        if (this.progressDialog6 != null) {
            this.progressDialog6.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its task does not run after the activity is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_account_safe_change_email);
        this.handler = new Handler();
        this.initViews();
        this.bindListeners();
    }
}
