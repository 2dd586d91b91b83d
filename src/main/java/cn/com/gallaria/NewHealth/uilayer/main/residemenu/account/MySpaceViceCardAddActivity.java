/*
 * Screen for binding a user to a family card. It reads the target card id from the launching
 * intent and collects a user name and ID number. The submit itself is left to
 * ViceCardAddClickListener, which calls validateInput and posts the bind request with this
 * activity as the HttpCallback. The callbacks show a progress dialog for type 1108 and dismiss it
 * on error or finish; on a success flag they return RESULT_OK with isSuccess and close the screen.
 * A wake lock is held only while the screen is resumed.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加亲情卡用户
 */
public class MySpaceViceCardAddActivity extends Activity implements HttpCallback {

    /**
     * These fields are package-private so ViceCardAddClickListener can read the entered values.
     */
    EditText userNameEdit, idNumEdit;
    private ImageButton titleLeftButton;
    private ImageButton titleRightButton;

    protected ProgressDialog progressDialog;

    /**
     * Holds the card id from the intent's CardID extra. It stays null when that extra is missing,
     * and the click listener then refuses to send.
     */
    String cardId = null;

    /**
     * Created at field initialisation, before onCreate, but attached to the buttons only in
     * bindListeners, after initTitleBar has found them.
     */
    private View.OnClickListener clickListener = new ViceCardAddClickListener(this);

    /**
     * Finds the title-bar buttons and both input fields. It must run after setContentView, which
     * supplies the views, and before bindListeners, which uses the buttons assigned here.
     */
    private void initTitleBar() {
        View view = findViewById(R.id.layout_title_bar);
        ((TextView) view.findViewById(R.id.titleBarText)).setText("添加亲情卡用户");
        titleLeftButton = (ImageButton) view.findViewById(R.id.titleBarLeftImgBtn);
        titleLeftButton.setVisibility(View.VISIBLE);

        titleRightButton = (ImageButton) view.findViewById(R.id.titleBarRightImgBtn);
        titleRightButton.setImageResource(R.drawable.icon_navbar_ok);
        titleRightButton.setVisibility(View.VISIBLE);

        userNameEdit = (EditText) this.findViewById(R.id.viceCardUserNameEdit);
        idNumEdit = (EditText) this.findViewById(R.id.viceCardUserIDNumEdit);
    }

    private void bindListeners() {
        titleLeftButton.setOnClickListener(clickListener);
        titleRightButton.setOnClickListener(clickListener);
    }

    private String getCardIdExtra() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle extra = intent.getExtras();
            // containsKey lets an absent extra fall through to null, and a CardID that is present
            // with a null value also yields null.
            if (null != extra && extra.containsKey("CardID")) {
                return extra.getString("CardID");
            }
        }

        return null;
    }
    
    /**
     * 判断用户输入是否合法
     */
    final boolean validateInput() {
        // inValid becomes true only when both fields are non-empty, and it is what the method
        // returns. Fields are checked in order, so only the first empty one is reported. Text is
        // not trimmed, so a name made only of spaces passes.
        boolean inValid = false;

        String userName = userNameEdit.getText().toString();
        String idNum = idNumEdit.getText().toString();

        if (userName.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入将要分享的用户名！", Toast.LENGTH_SHORT).show();
        } else if (idNum.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入将要分享的证件号！", Toast.LENGTH_SHORT).show();
        } else {
            inValid = true;
        }

        return inValid;
    }

    @Override
    public void onStart2(HttpRequest request) {
        switch (request.getType()) {
            case 1108:
                // The dialog is cancelable, so the user can close it with back; otherwise onFinish
                // or onError dismisses it. Other request types show no dialog.
                progressDialog = ProgressDialog.show(this, "", "正在提交,请稍后...", true, true);
                break;
        }
    }

    @Override
    public void onError(HttpRequest request) {
        Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
        // progressDialog is created only for type 1108 in onStart2, so it can still be null here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Log.e("MySpaceViceCardAddActivity", "result = " + request.toString());
    }

    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
        // A null body gives a generic toast. A body that is not JSON, or that lacks success,
        // throws JSONException to the caller.
        if (request.getResponseBody() != null) {
            // 绑定用户回调
            JSONObject jsonObj = new JSONObject(request.getResponseBody());
            if (jsonObj.getBoolean("success")) {
                Intent resultIntent = new Intent();
                Bundle extra = new Bundle();
                extra.putBoolean("isSuccess", true);
                resultIntent.putExtras(extra);
                // The caller receives RESULT_OK with isSuccess set to true. On failure the screen
                // stays open and shows the server's data.erroMsg.
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            } else {
                Toast.makeText(this, jsonObj.getJSONObject("data").getString("erroMsg"), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请求异常!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinish(HttpRequest request) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myspace_vicecard_add);
        // Registers this screen with the shared ActivityCollector singleton.
        ActivityCollector.getInstance().addActivity(this);

        // 头部导航
        initTitleBar();

        // 绑定事件
        bindListeners();

        // 初始化亲情卡关联数据
        cardId = getCardIdExtra();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the transition is set here; returning super's result keeps the platform's usual
            // back handling.
            overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The wake lock is held only between onResume and onPause, so it is released whenever the
        // screen leaves the foreground.
        WakeLockManager.getInstance().releaseWakeLock();
        super.onPause();
    }

    @Override
    protected void onResume() {
        WakeLockManager.getInstance().acquireWakeLock(this);
        super.onResume();
    }

}
