/*
 * The registration form. onCreate opens the MAP_SHARE_LOGIN preferences and finds the views. It
 * then wires the agreement row and the get-code button to one click listener, and the code box to
 * a focus listener. onBackHook, called through the title-bar callback, hides the keyboard, checks
 * the form and posts the registration with trimmed values, and RegisterResultCallback handles the
 * reply. The package-private fields can be reached by other classes in this package, and any timer
 * still held is cancelled in onDestroy.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.util.InputValidator;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;

import java.util.Timer;

/**
 * 注册页面.
 */
public class RegisterActivity extends BaseTitleActivity implements TitleBarCallback {
    EditText phoneEdit;
    EditText verifyCodeEdit;
    TextView tipsView;
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and
     * runnables posted to it run there.
     */
    Handler handler = new Handler();
    Button getCodeButton;
    /**
     * May still be null when the screen closes, which is why onDestroy checks it before
     * cancelling.
     */
    Timer timer;
    int mode;

    private EditText userNameEdit;
    private EditText mailEdit;
    private EditText passwordEdit;
    private EditText confirmPwdEdit;

    private LinearLayout agreementLayout;

    private ImageButton okButton;
    private View.OnFocusChangeListener focusListener = new RegisterFocusListener(this);
    private View.OnClickListener clickListener = new RegisterClickListener(this);
    /**
     * Assigned in onCreate, and saveCredentials needs it to be set.
     */
    private SharedPreferences prefs;

    /**
     * 注册请求
     * @param userName 用户名
     * @param password 密码
     * @param rePassword 确认密码
     * @param mail 邮箱
     * @param phone 手机号码
     * @param authCode 验证码
     * @param strUrl 注册url
     */
    private void register(String userName, String password, String rePassword,
                     String  mail, String phone, String authCode, final String strUrl) {
        // Posts with an empty deviceToken. The reply goes to a new RegisterResultCallback, not to
        // this activity.
        HttpRequest request = new HttpRequest(this, strUrl);
        request.addParam("loginName", userName).addParam("password", password)
            .addParam("rePassword", rePassword).addParam("phone", phone).addParam("authCode", authCode)
            .addParam("mail", mail).addParam("deviceToken", "").post(new RegisterResultCallback(this));
    }

    /**
     * 保存用户名、密码
     *
     * @param saveUserName 是否保存用户名到sp
     * @param savePassword 是否保存密码到sp
     */
    void saveCredentials(boolean saveUserName, boolean savePassword) {
        // Reads the boxes' current contents trimmed, the same way onBackHook submits them.
        String userName = userNameEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();
        // Each flag controls one key on its own; for example, (true, false) writes only the user
        // name. Each write is committed right away.
        if (saveUserName)
            prefs.edit().putString("MAP_LOGIN_USERNAME", userName).commit();
        if (savePassword)
            prefs.edit().putString("MAP_LOGIN_PASSWORD", pwd).commit();
    }

    /**
     * This must run before lockIfNeeded, which attaches listeners to these views.
     * showRightImageButton returns the OK button whose window token onBackHook uses to hide the
     * keyboard.
     */
    private void onUnlocked() {
        bindTitleBar(R.id.layout_title_bar, this);
        setTitleRes(R.string.app_name);

        okButton = (ImageButton) showRightImageButton(true, R.drawable.icon_navbar_ok);
        agreementLayout = (LinearLayout) findViewById(R.id.registerAgreementLayout);
        getCodeButton = (Button) findViewById(R.id.register_btn_getVerifyCode);
        tipsView = (TextView) findViewById(R.id.tips);
        userNameEdit = (EditText) findViewById(R.id.register_et_userName);
        mailEdit = (EditText) findViewById(R.id.register_et_mail);
        phoneEdit = (EditText) findViewById(R.id.register_et_phone);
        passwordEdit = (EditText) findViewById(R.id.register_setPwd_et_password);
        confirmPwdEdit = (EditText) findViewById(R.id.register_setPwd_et_confirmPassword);
        verifyCodeEdit = (EditText) findViewById(R.id.register_et_verifyCode);
    }

    private void lockIfNeeded() {
        agreementLayout.setOnClickListener(clickListener);
        getCodeButton.setOnClickListener(clickListener);
        verifyCodeEdit.setOnFocusChangeListener(focusListener);
    }

    /**
     * Puts the get-code button back to its ready colour and label and enables it again.
     */
    final void resetVerifyButton() {
        getCodeButton.setTextColor(getResources().getColor(R.color.yellow_f9426));
        getCodeButton.setText(R.string.tips_getVerifyCode);
        getCodeButton.setEnabled(true);
    }

    /**
     * Checks the fields in order and toasts only the first failure: user name empty, user name
     * format, password empty, confirmation empty, mismatch, phone, then code. All values are
     * trimmed, so "  " counts as empty. The mail box is not validated.
     */
    private boolean validateForm() {
        boolean isValid = false;
        String userName = userNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String rePassword = confirmPwdEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        mailEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();

        if (userName.equals("")) {
            Toast.makeText(getApplicationContext(), "用户名不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!InputValidator.isValidUserName(userName)) {
            Toast.makeText(getApplicationContext(), "用户名只能为汉字、数字或英文的组合！",
                    Toast.LENGTH_SHORT).show();
            return false;
        } else if (password.equals("")) {
            Toast.makeText(getApplicationContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (rePassword.equals("")) {
            Toast.makeText(getApplicationContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!rePassword.equals(password)) {
            Toast.makeText(getApplicationContext(), "密码不一致！", Toast.LENGTH_SHORT).show();
            return false;
        }else if (phone.equals("") || !InputValidator.isPhoneNumber(phone)) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
            return false;
        }else if (verifyCode.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void applyPushAnimation() {
        finish();
        overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
    }

    @Override
    public void onBackHook() {
        // The keyboard is hidden first, whether or not the form then passes validation.
        InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService("input_method");
        localInputMethodManager.hideSoftInputFromWindow(okButton.getWindowToken(), 0);
        if (validateForm()) {
            String strUserName = userNameEdit.getText().toString().trim();
            String strPassword = passwordEdit.getText().toString().trim();
            String strRePassword = confirmPwdEdit.getText().toString().trim();
            String strAuthCode = verifyCodeEdit.getText().toString().trim();
            String strEmail = mailEdit.getText().toString().trim();
            String strPhone = phoneEdit.getText().toString().trim();

            register(strUserName, strPassword, strRePassword, strEmail, strPhone, strAuthCode,
                    "https://portal.example/register/Register");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown, so its scheduled tasks end together with the screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ActivityCollector.getInstance().addActivity(this, false);

        prefs = getSharedPreferences("MAP_SHARE_LOGIN", MODE_PRIVATE);
        onUnlocked();
        lockIfNeeded();
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // For key code 4 only the transition is set, and the superclass still handles the key.
        if (paramInt == 4) {
            overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }
}
