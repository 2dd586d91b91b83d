package cn.com.gallaria.NewHealth.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the Alipay payment SDK (billing services are not rebuilt): always unpaid unless a
 * test sets it.
 * <p>
 * Started with the extras payType (0 = member-account top-up, 1 = health-card top-up) and
 * paramsId (the account or card id). It tells the user that payment is unavailable and finishes,
 * so the caller resumes with {@link #isPaySuccess()} still false.
 */
public class AlixPayPartner extends Activity {

	private static final String TAG = "AlixPayPartner";

	/** Read by the callers' onResume; only setPaySuccess changes it. */
	private static boolean paySuccess = false;

	public static boolean isPaySuccess() {
		return paySuccess;
	}

	public static void setPaySuccess(boolean success) {
		paySuccess = success;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int payType = -1;
		String paramsId = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			payType = extras.getInt("payType", -1);
			paramsId = extras.getString("paramsId");
		}
		Log.i(TAG, "payType = " + payType + ", paramsId = " + paramsId);

		String what = payType == 1 ? "健康卡充值" : "账户充值";
		String text = what + "：支付暂不可用";
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		setContentView(textView);
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		finish();
	}
}
