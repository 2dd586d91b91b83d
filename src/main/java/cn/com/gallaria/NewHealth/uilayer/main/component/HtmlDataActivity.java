/*
 * Shows a web page inside the app. onCreate inflates the layout and runs onUnlocked, which binds
 * the title bar and sets up the WebView with JavaScript, a database path and an app cache under
 * StorageUtil's directories. It then reads the title and URL from the launching Intent's extras
 * and loads that URL. onUnlocked must run first because it assigns the webView field that the load
 * uses. The title bar's back action finishes the activity with a slide animation.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;

/**
 * 详细HTML数据界面
 */
public class HtmlDataActivity extends BaseTitleActivity
	implements  TitleBarCallback {

	private TextView contentTextView;
	private WebView webView;
	
	private String currentUrl = null;
	private String htmlData = null;
	

	/**
	 * Reads the Intent extras: a "title" extra replaces the title, a "htmlData" extra is kept in
	 * the field, and the "url" extra is returned. With no Intent, no extras or no "url" key it
	 * returns null.
	 */
	private String lockIfNeeded() {
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if( bundle != null ){
				
				if( bundle.containsKey( "title" )){
					setTitle( bundle.getString("title"));
				}
				
				if( bundle.containsKey( "htmlData" )){
					htmlData = bundle.getString("htmlData");
				}
				
				if( bundle.containsKey( "url" )){
					return bundle.getString("url");
				}
				
			}
		}
		
		return null;
	}

	
	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void onUnlocked() {
		
		bindTitleBar(R.id.layout_title_bar, this);
		setTitleRes(R.string.app_name);
		
		contentTextView = (TextView) findViewById( R.id.htmlContent );
		
		webView = (WebView) findViewById( R.id.htmlWebView );
		
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		// LOAD_DEFAULT lets the WebView use cached content while it is still valid and go to the
		// network otherwise.
		settings.setCacheMode(WebSettings.LOAD_DEFAULT );

		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(StorageUtil.webDir);

		settings.setAppCachePath(StorageUtil.appDir);
		settings.setAppCacheEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new HtmlDataWebViewClient( this ));
		webView.setWebChromeClient( new HtmlDataChromeClient( this ));
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_htmltext);
		
		onUnlocked();
		
		// Must follow onUnlocked, which assigns webView; calling loadUrl before that would hit a
		// null field.
		currentUrl = lockIfNeeded(); // 获取要显示的Url,
		webView.loadUrl(currentUrl); // 显示内容
		
	}

	
}
