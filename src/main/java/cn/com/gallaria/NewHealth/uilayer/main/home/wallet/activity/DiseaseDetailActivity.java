/*
 * Shows the detail list for one payment. onCreate binds the title bar using the "title" extra,
 * finds the PullListView, then posts the "paymentID" extra to the payment-detail endpoint with
 * this activity as its HttpCallback. onStart2 shows a progress dialog, and onFinish and onError
 * dismiss it. onSuccess parses the JSON reply into CardInfo entries in records, then either
 * attaches a DiseaseDetailAdapter or sets an empty-list message.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.CardInfo;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseDetailActivity extends BaseTitleActivity implements HttpCallback, TitleBarCallback {
	private static final String TAG = DiseaseDetailActivity.class.getSimpleName();

	/**
	 * Raw list of CardInfo, created lazily on the first parsed entry, so it stays null when the
	 * reply holds no entries.
	 */
	List records;
	private PullListView listView;
	private DiseaseDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_healthy_disease_detail);
		onUnlocked();
		// onSuccess writes to listView, so the field is assigned before lockIfNeeded posts the
		// request.
		listView = (PullListView) findViewById(R.id.lv_mcdi);
		lockIfNeeded();
	}

	/**
	 * 请求支付明细
	 */
	private void lockIfNeeded() {
		String paymentID = getIntent().getStringExtra("paymentID");
		// Without a paymentID no request is sent, and only a toast is shown, so the list stays
		// unfilled.
		if (paymentID != null) {
			HttpRequest request = new HttpRequest(this, "https://api.example/MemberCard/GetMemberInsurancePaymentDetail");
			request.addParam("paymentID", paymentID);
			request.post(this);
		} else {
			Toast.makeText(this, "参数异常！", Toast.LENGTH_SHORT).show();
		}
	}

	private void onUnlocked() {
		bindTitleBar(R.id.layout_title_bar, this);
		String title = getIntent().getStringExtra("title");
		setTitle(title);
		setRightImageVisible(false);
	}

	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	@Override
	public void onStart2(HttpRequest request) {
		showProgress(this, "", "正在努力加载中...");
	}

	@Override
	public void onError(HttpRequest request) {
		dismissProgress();
		Log.e(TAG, "result = " + request.toString());
		Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		String result = request.getResponseBody();
		Log.e(TAG, "requestUrl = " + request.getUrl() + "\nresult = " + result);
		if (result != null) {
			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.getInt("code");
			String msg = jsonObject.getString("msg");
			if (code == 200) {
				jsonObject = jsonObject.getJSONObject("data");
				// A missing or null "message" array skips both the adapter and the empty message,
				// leaving the list as it was.
				if (jsonObject.has("message") && !jsonObject.isNull("message")) {
					JSONArray jsonArray = jsonObject.getJSONArray("message");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObject = jsonArray.getJSONObject(i);
						if (records == null) {
							records = new ArrayList<CardInfo>();
						}
						CardInfo c = new CardInfo();
						// Reply keys map onto CardInfo setters by position: time goes to name,
						// title to type, price to number, humber to level and totalBalance to
						// icon.
						c.setId(jsonObject.getString("id"));
						c.setName(jsonObject.getString("time"));
						c.setType(jsonObject.getString("title"));
						c.setNumber(jsonObject.getString("price"));
						c.setLevel(jsonObject.getString("humber"));
						c.setIcon(jsonObject.getString("totalBalance"));
						records.add(c);
					}
					// records is still null when the array is empty; for example, "message": []
					// never enters the loop and leads to "暂无数据！".
					if (records != null && records.isEmpty() == false) {
						// A new adapter is created and attached on each reply that yields entries.
						adapter = new DiseaseDetailAdapter(this);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						listView.setEmptyMessage("暂无数据！");
					}
				}
			} else {
				// For any code other than 200, the empty message comes from the top-level
				// "message" field, and getString throws JSONException if that field is absent.
				listView.setEmptyMessage(jsonObject.getString("message"));
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		dismissProgress();
	}

}
