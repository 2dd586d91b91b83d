/*
 * A screen where the user enters and confirms a new password. onCreate inflates the layout,
 * registers the screen with ActivityCollector, finds the views, then attaches one text watcher and
 * one click listener and leaves the reset button disabled. The activity is its own HttpCallback:
 * it shows a progress dialog when a request starts and dismisses it on error or finish. On a code
 * 200 reply it clears the stored password and login-success flag, then closes.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordResetActivity extends BaseTitleActivity implements HttpCallback, TitleBarCallback {
    EditText newPwdEdit;
    EditText confirmPwdEdit;
    Button resetButton;

    /**
     * Held so that onError, onFinish and onResume can dismiss the dialog opened in onStart2. It
     * stays null until a request starts.
     */
    private ProgressDialog progressDialog3;
    // 页面停止过，返回时关闭残留的进度框
    private boolean stopped = false;

    /**
     * One watcher instance is attached to both password boxes.
     */
    private TextWatcher textWatcher = new PasswordTextWatcher(this);
    private View.OnClickListener clickListener = new PasswordResetClickListener(this);

    /**
     * This must run before lockIfNeeded, which uses the views it finds.
     */
    private void onUnlocked() {
        resetButton = (Button) findViewById(R.id.resetBtn);
        bindTitleBar(R.id.layout_title_bar, this);
        setLeftImageVisible(true);
        setTitleRes(R.string.resetPassword);
        newPwdEdit = (EditText) findViewById(R.id.resetNewPwdEditView);
        confirmPwdEdit = (EditText) findViewById(R.id.resetConfirmPwdEditView);
    }

    private void lockIfNeeded() {
        newPwdEdit.addTextChangedListener(textWatcher);
        confirmPwdEdit.addTextChangedListener(textWatcher);
        resetButton.setOnClickListener(clickListener);
        // The button starts disabled even though its listener is already attached.
        resetButton.setEnabled(false);
    }

    /**
     * Returns the jsonStr extra, or null when there is no intent, no extras or no such key.
     */
    final String getJsonStr() {
        String jsonStr = null;
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null && bundle.containsKey("jsonStr")) {
                jsonStr = bundle.getString("jsonStr");
            }
        }
        return jsonStr;
    }

    /**
     * Checks run in order (new password empty, confirmation empty, mismatch), and only the first
     * failure is toasted. For example, "abc" and "abd" give 密码不一致. Nothing is trimmed, so two
     * matching space-only entries pass.
     */
    final boolean validateInput() {
        boolean validated = false;
        String newPassword = newPwdEdit.getText().toString();
        String confirmPassword = confirmPwdEdit.getText().toString();
        if(newPassword.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入密码!", Toast.LENGTH_SHORT).show();
        } else if(confirmPassword.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入密码!", Toast.LENGTH_SHORT).show();
        } else if(!newPassword.equals(confirmPassword)) {
            Toast.makeText(getApplicationContext(), "密码不一致!", Toast.LENGTH_SHORT).show();
        } else {
            validated = true;
        }
        return validated;
    }

    @Override
    public void applyPushAnimation() {
        finish();
        overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
    }

    @Override
    public void onStart2(HttpRequest request) {
        // The dialog is indeterminate and cancelable, so the user can close it with back.
        progressDialog3 = ProgressDialog.show(PasswordResetActivity.this, "", "正在提交,请稍后...", true, true);
    }

    @Override
    public void onError(HttpRequest request) {
        Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
        if(progressDialog3 != null)
            progressDialog3.dismiss();
        Log.e("PasswordResetActivity", "result = " + request.toString());
    }

    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
        if(request.getResponseBody() != null) {
            JSONObject json = new JSONObject(request.getResponseBody());
            Log.i("PasswordResetActivity", "result=" + request.toString());
            Log.i("PasswordResetActivity", "result=" + request.getResponseBody());
            int code = json.getInt("code");
            if(code == 200) {
                // Both writes commit synchronously before finish, so the next screen reads an
                // empty password and a false success flag from this file.
                SharedPreferences prefs = getSharedPreferences("MAP_SHARE_LOGIN", MODE_PRIVATE);
                prefs.edit().putString("MAP_LOGIN_PASSWORD", "").commit();
                prefs.edit().putBoolean("MAP_LOGIN_SUCCESS", false).commit();
                finish();
                overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
            } else {
                // Any other code shows the server's msg, and the screen stays open for another
                // try.
                Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFinish(HttpRequest request) {
        if(progressDialog3 != null)
            progressDialog3.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resetpassword);

        ActivityCollector.getInstance().addActivity(this, false);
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

    protected void onResume() {
        // stopped is set in onStop and never cleared. After the first stop, every resume dismisses
        // any dialog still held.
        if (stopped && progressDialog3 != null)
            progressDialog3.dismiss();
        super.onResume();
    }

    protected void onStop() {
        stopped = true;
        super.onStop();
    }
}
