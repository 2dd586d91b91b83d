/*
 * Runs one form for two account changes, chosen by the showStatus extra: 1108 changes the
 * password, and 1109 changes the phone number by relabelling the same three inputs. onCreate reads
 * the extras before onUnlocked so the labels match the mode, then lockIfNeeded attaches the
 * separate listener and watcher classes. The HTTP callbacks show and dismiss a progress dialog and
 * close the screen with a result on a 200 code. The verification countdown timer is cancelled when
 * it restarts and in onDestroy.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.util.InputValidator;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号安全修改（密码、手机号）
 */
public class AccountSafeChangeActivity extends BaseTitleActivity implements HttpCallback,
        TitleBarCallback {
  Button changeConfirmButton;
  private Button getVerifyCodeButton;
  private ProgressDialog progressDialog5;
  /**
   * In phone mode these three hold the current phone, the verification code and the new phone. In
   * password mode they hold the current, new and repeated password.
   */
  EditText currentPasswordInput;
  EditText newPasswordInput;
  EditText confirmPasswordInput;
  private LinearLayout midLayout;
  private TextView tipText;
  private TextView firstTip;
  private TextView middleTip;
  private SharedPreferences loginPrefs;
  /**
   * At most one countdown runs at a time: startCountdown cancels the old timer before creating
   * another, and onDestroy cancels it.
   */
  Timer countdownTimer;
  Handler handler;

  /**
   * Seconds left in the verification countdown, reset to 60 on each start.
   */
  int countdown;

  /**
   * 1108 is password mode and 1109 is phone mode. It is 0 when the extra is absent, which leaves
   * the layout's default labels and sets no title.
   */
  int showStatus = 0;

  /**
   * Current phone passed by the caller. If it was not passed, it stays empty, and any phone-mode
   * submit that reaches the match check fails, because the current input is non-empty by then.
   */
  String phoneNum = "";

  /**
   * Built at field init with this activity, but only attached to the views in lockIfNeeded.
   */
  private TextWatcher textWatcher = new AccountSafeChangeTextWatcher(this);

  private View.OnClickListener clickListener = new AccountSafeChangeClickListener(this);

  /**
   * 描述：获取验证码倒计时.
   */
  private void startCountdown(final TextView view) {
      // The button is disabled and greyed first so it cannot be tapped again during the countdown.
      getVerifyCodeButton.setEnabled(false);
      getVerifyCodeButton.setTextColor(getResources().getColor(R.color.gray_c7));
      if (countdownTimer != null) {
          countdownTimer.cancel();
      }
      countdown = 60;
      countdownTimer = new Timer();
      // The task runs at once and then every 1000 ms, so 60 counts take about a minute.
      countdownTimer.schedule(new GetVerifyCodeTimerTask(this, view), 0, 1000);
  }

  // Lets the separate listener and timer classes reach the private countdown helper.
  static void callStartCountdown(AccountSafeChangeActivity activity, TextView view) {
      activity.startCountdown(view);
  }

  /**
   * Saves the trimmed confirm text as the stored login password, and only when b is true; commit
   * writes synchronously. In password mode the confirm field holds the new password, which
   * validateInput required to equal the new-password field.
   */
  private void savePassword(boolean b) {
      SharedPreferences prefs = getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE);
      String encodedPassword = confirmPasswordInput.getText().toString().trim();
      if (b) {
          prefs.edit().
                  putString("MAP_LOGIN_PASSWORD", encodedPassword).
                  commit();
      }
  }

  // Lets the separate listener class reach the private input check.
  static boolean callValidateInput(AccountSafeChangeActivity activity, int status) {
      return activity.validateInput(status);
  }

  /**
   * Binds the views and sets the title and labels for showStatus, so showStatus must already be
   * read. Statuses other than 1108 and 1109 change nothing here.
   */
  private void onUnlocked() {
      bindTitleBar(R.id.layout_title_bar, this);
      changeConfirmButton = (Button) findViewById(R.id.changeConfirmBtn);
      firstTip = (TextView) findViewById(R.id.firstChangeTip);
      currentPasswordInput = (EditText) findViewById(R.id.changeCurrentPwdEditView);
      midLayout = (LinearLayout) findViewById(R.id.changeMidLayout);
      newPasswordInput = (EditText) findViewById(R.id.changeNewPwdEditView);
      middleTip = (TextView) findViewById(R.id.middle_changeTip);
      getVerifyCodeButton = (Button) findViewById(R.id.change_btn_getVerifyCode);
      tipText = (TextView) findViewById(R.id.changeTipText);
      confirmPasswordInput = (EditText) findViewById(R.id.changeConfirmPwdEditView);

      switch (this.showStatus) {
          case 1108: // 修改密码
              setTitleRes(R.string.changePassword);
              return;
          case 1109: // 修改手机号
              setTitleRes(R.string.changePhoneNum);
              this.firstTip.setText("当前手机");
              this.currentPasswordInput.setHint("请输入您当前手机号码");
              currentPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
              this.middleTip.setText(R.string.changePhoneNum_tips);
              // 0 is View.VISIBLE; this shows the verify-code button for phone mode.
              this.getVerifyCodeButton.setVisibility(0);
              this.getVerifyCodeButton.setText("获取验证码");
              this.newPasswordInput.setHint("请输入您收到的验证码");
              newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT);
              this.tipText.setText("新手机号");
              confirmPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
              confirmPasswordInput.setHint("请输入您的新手机号码");
              return;
      }
  }

  /**
   * Checks the inputs for the given status in order, toasts only the first failure and returns
   * false. In phone mode, a current number that passes isPhoneNumber but differs from phoneNum
   * still fails at the final check. Status values other than 1108, 1109 and 1110 pass once the
   * current field is non-empty.
   */
  private boolean validateInput(int status) {
      this.loginPrefs.getString("MAP_LOGIN_PASSWORD", "");
      String currentInput = this.currentPasswordInput.getText().toString()
              .trim();
      String newInput = newPasswordInput.getText().toString().trim();
      String confirmInput = confirmPasswordInput.getText().toString().trim();
      // This check applies to every status, with the password wording even in phone mode.
      if (currentInput.equals("")) {
          Toast.makeText(this.getApplicationContext(), "请输入当前密码!", Toast.LENGTH_SHORT)
                  .show();
          return false;
      }
      if (status == 1108) {
          if (newInput.equals("")) {
              Toast.makeText(this.getApplicationContext(), "请输入您的新密码!", Toast.LENGTH_SHORT)
                      .show();
              return false;
          }
          if (confirmInput.equals("")) {
              Toast.makeText(this.getApplicationContext(), "请输入您的新密码!", Toast.LENGTH_SHORT)
                      .show();
              return false;
          }
          // Both fields are compared after trimming, so trailing spaces in either field do not
          // cause a mismatch.
          if (!confirmInput.equals(newInput)) {
              Toast.makeText(this.getApplicationContext(), "您输入的密码不一致!", Toast.LENGTH_SHORT)
                      .show();
              return false;
          }
      } else if (status == 1109) {
          if ((currentInput.equals(""))
                  || (!InputValidator.isPhoneNumber(currentInput))) {
              Toast
                      .makeText(this.getApplicationContext(), "请输入正确的手机号码!",
                              Toast.LENGTH_SHORT).show();
              return false;
          }
          if ((confirmInput.equals(""))
                  || (!InputValidator.isPhoneNumber(confirmInput))) {
              Toast
                      .makeText(this.getApplicationContext(), "请输入正确的手机号码!",
                              Toast.LENGTH_SHORT).show();
              return false;
          }
          // Exact string match against the extra as it was passed, which is not trimmed.
          if (!phoneNum.equals(currentInput)) {
              Toast.makeText(this, "您输入的手机号与当前手机号不匹配！", Toast.LENGTH_SHORT).show();
              return false;
          }
      } else if (status == 1110) {
          // The email checks apply to the confirm field only.
          if (confirmInput.equals("")) {
              Toast.makeText(this.getApplicationContext(), "请输入您的邮箱地址!", Toast.LENGTH_SHORT)
                      .show();
              return false;
          }
          if (!InputValidator.isEmail(confirmInput)) {
              Toast.makeText(this.getApplicationContext(), "请输入正确的邮箱地址!", Toast.LENGTH_SHORT)
                      .show();
              return false;
          }
      }
      return true;
  }

  /**
   * Attaches the shared listener and watcher after the views are bound. The confirm button starts
   * disabled, so only the listener classes can enable it.
   */
  private void lockIfNeeded() {
      this.changeConfirmButton.setOnClickListener(clickListener);
      this.getVerifyCodeButton.setOnClickListener(clickListener);
      this.currentPasswordInput.addTextChangedListener(textWatcher);
      this.newPasswordInput.addTextChangedListener(textWatcher);
      this.confirmPasswordInput.addTextChangedListener(textWatcher);
      this.changeConfirmButton.setEnabled(false);
  }

  /**
   * Undoes startCountdown by restoring the colour, the enabled state and the label. It is
   * package-visible so the helper classes in this package can reach it.
   */
  final void resetVerifyButton() {
      getVerifyCodeButton.setTextColor(this.getResources().getColor(
              R.color.yellow_f9426));
      this.getVerifyCodeButton.setEnabled(true);
      getVerifyCodeButton.setText("获取验证码");
  }

  /**
   * Sets phoneNum and showStatus as side effects and returns the status. It returns 0 when the
   * intent, its extras or the key is missing.
   */
  private int readIntentExtras() {
      Intent intent = getIntent();
      if (intent != null) {
          Bundle extras = intent.getExtras();
          if (extras != null) {
              if (extras.containsKey("phoneNum")) {
                  phoneNum = extras.getString("phoneNum");
              }
              if (extras.containsKey("showStatus")) {
                  showStatus = extras.getInt("showStatus");
                  return showStatus;
              }
          }
      }
      return 0;
  }

  /**
   * Title-bar back action: finish, then play the reverse slide.
   */
  @Override
  public void applyPushAnimation() {
      finish();
      this.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
  }

  @Override
  public void onStart2(HttpRequest arg0) {
      progressDialog5 = ProgressDialog.show(this, "", "正在提交,请稍后...",
            true, true);
  }

  @Override
  public void onError(HttpRequest arg0) {
      // The dialog is dismissed here and again in onFinish; the null checks keep either call
      // harmless when it was never shown.
      Toast.makeText(this, R.string.app_neterror,
          Toast.LENGTH_SHORT).show();
      if (progressDialog5 != null) {
          progressDialog5.dismiss();
      }
      Log.e("AccountSafeChangeActivity", "result = " + arg0.toString());
  }

  /**
   * A null body does nothing. The code is compared as a string, so 200 becomes "200"; success
   * reads data.message, failure reads msg, and a missing key throws JSONException. Both success
   * paths return RESULT_OK with isSuccess true and finish, but only request type 1108 also saves
   * the password.
   */
  @Override
  public void onSuccess(HttpRequest httpRequest) throws JSONException {
      String code;
      if (httpRequest.getResponseBody() != null) {
          JSONObject json = new JSONObject(httpRequest.getResponseBody());
          Log.i("AccountSafeChangeActivity", "result=" + json.toString());
          code = json.getInt("code") + "";
          if (code.equals("200")) {
              if (httpRequest.getType() == 1108) {
                  savePassword(true);
                  Intent intent = new Intent();
                  Bundle bundle = new Bundle();
                  bundle.putBoolean("isSuccess", true);
                  intent.putExtras(bundle);
                  setResult(RESULT_OK, intent);
                  this.finish();
                  this.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
              } else {
                  Intent intent = new Intent();
                  Bundle bundle = new Bundle();
                  bundle.putBoolean("isSuccess", true);
                  intent.putExtras(bundle);
                  setResult(RESULT_OK, intent);
                  this.finish();
                  this.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
              }
              Toast.makeText(this, json.getJSONObject("data")
                      .getString("message"), Toast.LENGTH_SHORT).show();
          } else {
              Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
          }
      }
  }

  @Override
  public void onFinish(HttpRequest request) {
      if (progressDialog5 != null) {
          progressDialog5.dismiss();
      }
  }

  @Override
  public void onDestroy() {
      // Stops the timer so its task no longer runs against a destroyed activity.
      if (countdownTimer != null) {
          countdownTimer.cancel();
      }
      super.onDestroy();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_account_safe_change);
      ActivityCollector.getInstance().addActivity(this);
      this.handler = new Handler();
      this.loginPrefs = this.getSharedPreferences("MAP_SHARE_LOGIN",
              MODE_PRIVATE);
      this.showStatus = readIntentExtras();
      onUnlocked();
      lockIfNeeded();
  }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){

            // Sets the reverse slide before the default handling closes the screen.
            overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
        }

        return super.onKeyDown(keyCode, event);
    }

}
