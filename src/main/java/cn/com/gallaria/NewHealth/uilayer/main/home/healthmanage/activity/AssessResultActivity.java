/*
 * Shows an assessment result that arrives as an HTML string. onCreate lays out the screen, sets
 * the title bar, then renders the intent's "message" extra in a ProgressWebView. Leaving through
 * applyPushAnimation opens the health dossier with fromAssess set, then finishes the
 * health-management activity and this one.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.main.home.NewHealthDossierActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.HealthyManageFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.ProgressWebView;

public class AssessResultActivity extends BaseTitleActivity implements TitleBarCallback {

    private void lockIfNeeded() {
        // The "message" extra is HTML markup that is rendered directly, not a URL to fetch.
        java.lang.String message = getIntent().getStringExtra("message");
        Log.e("message", message);
        ProgressWebView pw = (ProgressWebView) findViewById(R.id.pw);
        WebSettings setting = pw.getSettings();// 设置webview
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setDefaultTextEncodingName("UTF-8");
        pw.setWebViewClient(new AssessResultWebViewClient(this));
        // With a null base URL the markup loads as about:blank, so relative links and resources in
        // it have no origin to resolve against.
        pw.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);

    }

    private void initTitleBar() {
        bindTitleBar(R.id.layout_title_bar, this);
        setTitle("评估结果");
        setRightImageVisible(false);
    }

    private void onUnlocked() {
    }

    @Override
    public void applyPushAnimation() {
        Intent intent = new Intent(this, NewHealthDossierActivity.class);
        intent.putExtra("fromAssess", true);
        this.startActivity(intent);
        // Relies on the static HealthyManageFragmentActivity.instance being set; finishing it
        // keeps that screen out of the back stack under the dossier.
        HealthyManageFragmentActivity.instance.finish();

        finish();
        // Called after finish so this screen slides out to the right, with no animation for the
        // screen coming in.
        overridePendingTransition(0, R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_assess_result);
        initTitleBar();
        // onUnlocked is empty here, so the web view setup in lockIfNeeded is the only work after
        // the title bar.
        onUnlocked();
        lockIfNeeded();
    }


}
