/*
 * Shows the mall home page in a WebView with a search box above it. onCreate binds the title bar
 * and views, attaches the editor listener, and then configures the WebView before loading the
 * page. The WebView gets JavaScript, plugins and zoom controls, its own client helpers, and a
 * JsBridge object that page scripts can call under the name "click". Submitting a non-blank search
 * opens MallSearchActivity with the trimmed keyword and clears the box.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;

public class MallHomeActivity extends BaseTitleActivity implements View.OnClickListener,
		TextView.OnEditorActionListener, TitleBarCallback {

	static final String TAG = MallHomeActivity.class.getSimpleName();
	/*********************************************************************************************/

	Handler handler = new Handler();
	/*********************************************************************************************/
	// home view
	private View searchBar;

	EditText searchEditText;
	ImageView searchDeleteIcon;
	private WebView webView;

	private TextWatcher textWatcher = new HomeSearchTextWatcher(this);

	private View.OnTouchListener touchListener = new HomeSearchTouchListener(this);

	/*********************************************************************************************/

	private void configureWebView(Context context, WebView webView) {
		// onCreate applies these settings before it calls loadUrl, so the first page already loads
		// with JavaScript, zoom controls and UTF-8 as the default text encoding.
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true); // 支持js
		ws.setPluginsEnabled(true); // 支持插件

		// 设置出现缩放工具
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);

		// 设置字体默认缩放大小
		ws.setTextSize(WebSettings.TextSize.NORMAL);

		// 设置字符编码
		ws.setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new HomeWebViewClient(this, context));
		webView.setWebChromeClient(new HomeWebChromeClient(MallHomeActivity.this));
		// Public methods of JsBridge become callable from page JavaScript through the global
		// "click" object; the bridge and both clients receive this activity.
		webView.addJavascriptInterface(new JsBridge(MallHomeActivity.this), "click");

	}

	/*************************************************************************************************************/
	/**
	 * 绑定顶栏并查找界面元素
	 */
	private void lockIfNeeded() {
		// 设置顶部样式
		super.bindTitleBar(R.id.layout_title_bar, this);
		super.setTitleRes(R.string.tabText3);

		// Fields set here must exist before bindListeners and configureWebView run in onCreate;
		// the two search views are looked up inside the SearchBar layout rather than the whole
		// screen.
		searchBar = findViewById(R.id.SearchBar);

		// search bar
		searchEditText = (EditText) searchBar.findViewById(R.id.SearchEditText);
		searchDeleteIcon = (ImageView) searchBar.findViewById(R.id.SearchDeleteText);

		// Home View
		webView = (WebView) findViewById(R.id.mallHomeWebView);

	}

	/* listener bind related */
	private void bindListeners() {
		searchEditText.setOnEditorActionListener(this);
	}

	/*************************************************************************************************************/
	@Override
	public void applyPushAnimation() {
		// This title-bar callback closes the activity before the base class applies its animation.
		finish();
		super.applyPushAnimation();
	}

	/**************************************************************************************************************/
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.SearchDeleteText:

			break;

		}
	}

	/**************************************************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_home);
		// 入栈
		ActivityCollector.getInstance().addActivity(this, false);
		/*
		 * 绑定元素
		 */
		lockIfNeeded();
		/*
		 * 绑定监听
		 */
		bindListeners();

		/*
		 * 设置webView
		 */
		configureWebView(this, webView);
		webView.loadUrl("https://shop.example/Goods/Index");
	}

	/**************************************************************************************************************/
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Same IME_NULL / IME_ACTION_SEARCH test as on the category screen; the text is trimmed
		// before the check, so whitespace-only input counts as empty.
		if ((actionId == 0) || (actionId == 3)) {
			if (!"".equals(searchEditText.getText().toString().trim())) {
				Intent intent = new Intent(this, MallSearchActivity.class);
				intent.putExtra("keyWord", searchEditText.getText().toString().trim());
				startActivity(intent);
				MallHomeActivity.this.overridePendingTransition(R.anim.push_in_right,
						R.anim.push_out_right);
				// Clearing the box after launching means that returning to this screen shows an
				// empty field.
				searchEditText.setText("");
			} else {
				Toast.makeText(this, "请输入药品名称/疾病名称", Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}
}
