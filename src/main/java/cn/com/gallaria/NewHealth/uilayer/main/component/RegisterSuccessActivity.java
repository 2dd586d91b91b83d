/*
 * The screen shown after registration succeeds. It sets the title-bar text and shows the left back
 * button, which is wired to RegisterSuccessClickListener. On the back key it opens MainActivity
 * and finishes.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;

/**
 * 注册成功.
 */
public class RegisterSuccessActivity extends BaseTitleActivity {

    private View.OnClickListener clickListener = new RegisterSuccessClickListener(this);
    private ImageButton backButton;

    /**
     * Both views are looked up inside the title-bar layout, so their ids must belong to that bar.
     */
    private void onUnlocked() {
        View view = findViewById(R.id.layout_title_bar);
        TextView titleText = (TextView) view.findViewById(R.id.titleBarText);
        titleText.setText(R.string.tips_registersuccess);
        backButton = (ImageButton) view.findViewById(R.id.titleBarLeftImgBtn);
        backButton.setVisibility(View.VISIBLE);
    }

    private void lockIfNeeded() {
        backButton.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        onUnlocked();
        lockIfNeeded();
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Back starts MainActivity before finishing, and the key is still passed on to the
        // superclass afterwards.
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }
}
