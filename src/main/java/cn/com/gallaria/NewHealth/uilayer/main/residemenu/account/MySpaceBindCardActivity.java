/*
 * Binds a new card from a card number and activation code typed by the user. initViews sets up the
 * title bar with back and confirm buttons and finds the two fields, then bindListeners gives both
 * buttons one shared click listener. The activity is also the HTTP callback: for request type 1108
 * it shows a progress dialog. On code 200 it broadcasts the card number within the app's package,
 * sets RESULT_OK with isSuccess and finishes.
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
import cn.com.gallaria.NewHealth.uilayer.main.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MySpaceBindCardActivity extends Activity implements HttpCallback{

	//定义4个控件：两个编辑框，左右按钮
	EditText cardCodeEdit;
	EditText activationCodeEdit;
	private ImageButton leftButton;
	private ImageButton rightButton;

	// 加载进度框
	protected ProgressDialog progressDialog;


	/**
	 * Handles both title bar buttons and is given this activity.
	 */
	private View.OnClickListener clickListener = new BindCardClickListener(this); 




	private void initViews() {
		View title = findViewById(R.id.layout_title_bar);
		((TextView) title.findViewById(R.id.titleBarText)).setText("绑定新卡");
		//设置返回
		leftButton = (ImageButton) title.findViewById(R.id.titleBarLeftImgBtn);
		leftButton.setVisibility(View.VISIBLE);
		//设置提交
		rightButton = (ImageButton) title.findViewById(R.id.titleBarRightImgBtn);
		rightButton.setImageResource(R.drawable.icon_navbar_ok);
		rightButton.setVisibility(View.VISIBLE);

		//设置输入框：分别输入卡号与激活码
		cardCodeEdit = (EditText) findViewById(R.id.spaceBindCardCodeEdit);
		activationCodeEdit = (EditText) findViewById(R.id.spaceBindCardActivCodeEdit);
	}


	/**
	 * Must run after initViews, which assigns both buttons.
	 */
	private void bindListeners() {
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
	}




	/**
	 * 检查卡号与激活码是否为空
     */

	final boolean validateInput() {
		boolean flag = false;
		String cardCode = cardCodeEdit.getText().toString();
		String shockPlasterCode = activationCodeEdit.getText().toString();
		if (cardCode.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入正确的卡号!", Toast.LENGTH_SHORT).show();
		} else if (shockPlasterCode.equals("")) {
			Toast.makeText(getApplicationContext(), "请输入正确的激活码!", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onStart2(HttpRequest request) {
		// Only request type 1108 shows the dialog; other types run without one, and onFinish skips
		// a null dialog.
		if(request.getType() == 1108){
			progressDialog = ProgressDialog.show(this, "", "正在提交,请稍后...", true, true);
		}
	}


	@Override
	public void onError(HttpRequest request) {
		Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
		if (progressDialog != null)
			progressDialog.dismiss();
		Log.e(MySpaceBindCardActivity.class.getSimpleName(), "result = "+request.toString());
	}


	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		// A null body does nothing; "code" and "msg" are both read before branching, so a response
		// lacking either throws JSONException even on success.
		if (request.getResponseBody() != null) {
			JSONObject jsonObj = new JSONObject( request.getResponseBody());
			int code = jsonObj.getInt("code");
			String msg = jsonObj.getString("msg");
			if (code == 200) {
				
				// 发广播到HomeActivity
				Intent broadcast = new Intent();
				broadcast.setAction(HomeActivity.class.getSimpleName());
				// setPackage limits delivery of the broadcast to receivers in this app.
				broadcast.setPackage(getPackageName());
				broadcast.putExtra("isNewHealthyBind",true);
				// The field is read when the response arrives, so its text at that moment is what
				// gets sent.
				broadcast.putExtra("CardCode", cardCodeEdit.getText().toString());
				this.sendBroadcast(broadcast);
				
				
				//返回结果
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSuccess", true);
				i.putExtras(bundle);
				MySpaceBindCardActivity.this.setResult(RESULT_OK, i);
			
				// setResult runs before finish so the caller receives the result.
				this.finish();
			}
			// The server message is toasted in every case, including after finish on success.
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onFinish(HttpRequest request) {
		if (progressDialog != null)
			progressDialog.dismiss();
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myspace_bindcard);
		ActivityCollector.getInstance().addActivity(this);
		initViews();
		bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Acquired here and released in onPause, so the lock is held only while the activity is
		// visible.
		WakeLockManager.getInstance().acquireWakeLock(this);
		super.onResume();
	}


}
