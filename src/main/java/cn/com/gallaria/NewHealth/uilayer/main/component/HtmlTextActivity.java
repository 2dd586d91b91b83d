/*
 * Shows HTML content passed in by the launching screen, as a URL, as an inline HTML string, or as
 * plain text in a TextView. The activity is also an HttpCallback that renders a response body into
 * the same TextView. onCreate binds the views through onUnlocked first, then reads the extras,
 * loads any inline HTML with loadData, and finally loads a URL; with the "local" flag set the URL
 * is read straight from the extras, otherwise from currentUrl. A progress message is shown only
 * for request type 1 while a URL is set, and onFinish and onError both dismiss it.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;

/**
 * 详细HTML数据界面
 */
public class HtmlTextActivity extends BaseTitleActivity
	implements HttpCallback, TitleBarCallback {

	private TextView contentTextView;
	private WebView webView;
	
	private String currentUrl = null;
	private String htmlData = null;
	

	/**
	 * Besides title, htmlData and url, this version writes a "content" extra into contentTextView,
	 * so it must run after onUnlocked has looked that view up. Returns the "url" extra or null.
	 */
	private String lockIfNeeded() {
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if( bundle != null ){
				
				if( bundle.containsKey( "title" )){
					setTitle( bundle.getString("title"));
				}
				if( bundle.containsKey( "content" )){
					contentTextView.setText(bundle.getString("content"));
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
		settings.setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new HtmlTextWebViewClient( this ));
		webView.setWebChromeClient( new HtmlTextChromeClient( this ));
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_htmltext);
		
		onUnlocked();
		
		currentUrl = lockIfNeeded(); // 获取要显示的Url,
		
		if( htmlData != null ){
			// A null encoding means the data is not base64, and the charset in the MIME type tells
			// the WebView to read the string as UTF-8.
			webView.loadData(htmlData, "text/html; charset=UTF-8", null);

		}
		
		// When a URL is given as well as htmlData, this later load replaces the inline page just
		// built.
		if(getIntent().getExtras().getBoolean("local")){
			webView.loadUrl(getIntent().getExtras().getString("url")); // 显示内容
		}else{
			webView.loadUrl(currentUrl);
		}
	}

	@Override
	public void onStart2(HttpRequest httpRequest) {
		int requestId = httpRequest.getType();
		// Only request type 1 with a known URL shows the progress message; other types run without
		// it.
		if( requestId == 1 && currentUrl != null ){
			showProgress(this,"","正在努力加载...");
		}
	
	}

	@Override
	public void onError(HttpRequest httpRequest) {
		Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		
		dismissProgress();
		Log. e( "HtmlTextActivity", "result = " + httpRequest.toString() );
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSuccess(HttpRequest httpRequest) {
		if( httpRequest.getResponseBody() != null ){
			// Html.fromHtml turns the markup into styled text, so tags are rendered rather than
			// shown literally; a null body leaves the text unchanged.
			contentTextView.setText( Html.fromHtml( httpRequest.getResponseBody() ));
		}
	}

	@Override
	public void onFinish(HttpRequest httpRequest) {
		// Dismissing here as well as in onError covers both ways a request can end.
		dismissProgress();
	}
	
	
}
