/*
 * Loads help entries from the server and shows them in a list. onCreate posts a type-1 request
 * with itself as callback, and the callbacks show and hide progress. onSuccess turns each Title
 * and Url pair into a KeyPair and feeds the pairs to a HelperListAdapter.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.KeyPair;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.adapter.HelperListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperActivity extends BaseTitleActivity implements HttpCallback, TitleBarCallback {
	
	private ListView helperListView;
	private HelperListAdapter helperAdapter;

	/**
	 * Created on the first parsed entry, so it stays null when the response holds no entries.
	 */
	private List helpItems = null;

	
	private void onUnlocked() {
		bindTitleBar(R.id.layout_title_bar, this);
		this.setTitle("服务条款");
		this.helperListView = (ListView) findViewById(R.id.helperListView);
	}

	private void lockIfNeeded() {
	}
	
	@Override
	public void applyPushAnimation() {
		finish();
		this.overridePendingTransition(R.anim.push_in_left,
				R.anim.push_out_right);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helper);
		ActivityCollector.getInstance().addActivity(this);
		this.onUnlocked();
		this.lockIfNeeded();
		
		HttpRequest request  = new HttpRequest(this, "https://api.example/help/gethelplist", 1);
		request.post(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){

		if(keyCode == KeyEvent.KEYCODE_BACK){
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);			
		}
		return super.onKeyDown(keyCode, event);		
	}
	@Override
	public void onStart2(HttpRequest request) {
		// Progress appears only for type 1, the type of the one request this screen sends.
		if(request.getType()==1)
			showProgress(this,"","正在努力加载...");
	}
	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		dismissProgress();
		Log.e("HelperActivity", "result = " + request.toString());
	}
	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		// 拿到返回结果
		String res = request.getResponseBody();
		if(res==null)
			return;
		JSONObject json = new JSONObject(res);
		int code = json.getInt("code");
		if(code == 200){
			// 拿到返回的JSONObject
			JSONObject data = json.getJSONObject("data");
			// A missing or JSON-null message skips both the list and the no-data toast.
			if(data.has("message") && !data.isNull("message")){
				JSONArray array = data.getJSONArray("message");
				for (int i = 0; i < array.length(); i++) {
					JSONObject temp = array.getJSONObject(i);
					// 返回的是列表数据，就用List封装存储，生成Adapter用
					if (helpItems == null) {
						helpItems = new ArrayList();
					}
					// populate list data with keyPair object
					KeyPair helpItem = new KeyPair();
					// Title is stored as the key and Url as the value; a missing field throws
					// JSONException.
					helpItem.setKey(temp.getString("Title"));
					helpItem.setValue(temp.getString("Url"));
					helpItems.add(helpItem);
				}
				// An empty array leaves helpItems null and shows the no-data toast, while three
				// entries give a three-item adapter.
				if(helpItems!=null){
					helperAdapter = new HelperListAdapter(
							this, 
							helpItems,
							helperListView);
					helperListView.setAdapter(helperAdapter);
				} else {
					Toast.makeText(this, "暂无数据!", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// Any code other than 200 shows the server's msg text.
			Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onFinish(HttpRequest request) {
		// Hides the progress shown in onStart2; onError dismisses it as well.
		dismissProgress();
	}
}
