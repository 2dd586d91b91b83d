/*
 * Lists the available health card types in a grid so the user can bind a new card. onCreate binds
 * the title bar and looks up the grid before posting the single GetCardTypes request, because the
 * reply handler needs the grid to attach its adapter. onSuccess maps each returned type into an
 * InsuranceSummary and shows the list through HealthyCardAdapter. A result returned from a screen
 * started here is passed on to this screen's caller with code 1000.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.healthcard.HealthyCardAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.InsuranceSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康卡列表查询(新)
 *
 */
public class HealthyCardTypesActivity extends BaseTitleActivity implements HttpCallback, TitleBarCallback {

	/**
	 * Stays null until a reply contains at least one entry.
	 */
	private List cardTypes;
	private GridView cardGrid;
	private HealthyCardAdapter cardTypeAdapter;
	
	private void onUnlocked() {
		bindTitleBar(R.id.layout_title_bar, this);
		
		//设置标题
		setTitle("绑定新卡");
		//隐藏右边按钮
		this.setRightImageVisible(false);
	}
	
	/**
	 * Posts the card-type query with no parameters; its reply is handled in onSuccess.
	 */
	private void lockIfNeeded() {
		new HttpRequest(this, "https://api.healthcard.example/MemberCard/GetCardTypes").post(this);
	}
	
	//返回动画
	@Override
	public void applyPushAnimation() {
		this.finish();
		this.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	@Override
	public void onStart2(HttpRequest request) {
		// Opens the progress dialog for the single request; onFinish dismisses it.
		this.showProgress(this, "", "数据加载中...");
	}

	@Override
	public void onError(HttpRequest request) {
		Log.e("HealthyCardTypesActivity", "result = " + request.toString());
		Toast.makeText(this, "网络异常!", Toast.LENGTH_LONG).show();
		this.dismissProgress();
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		String results = request.getResponseBody();
		Log.e("HealthyCardTypesActivity", "result = " + results);
		if (results != null) {
			JSONObject json = new JSONObject(results);
			int code = json.getInt("code");
			String msg = json.getString("msg");
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				if (data.has("message") && !data.isNull("message")) {
					JSONArray datas = data.getJSONArray("message");
					for (int i = 0; i < datas.length(); i++) {
						JSONObject obj = datas.getJSONObject(i);
						
						if (cardTypes == null) {
							cardTypes = new ArrayList();
						}
						
						// InsuranceSummary fields are reused: name holds the id, value holds the
						// name, code holds the icon, and progress and total hold the isBalance and
						// isGoods flags.
						InsuranceSummary item = new InsuranceSummary();
						item.setName(obj.getString("id"));
						item.setValue(obj.getString("name"));
						item.setCode(obj.getString("icon"));
						item.setProgress(obj.getInt("isBalance"));
						item.setTotal(obj.getInt("isGoods"));
						item.setRemark(obj.getString("remark"));
						cardTypes.add(item);
					}
					// An empty array leaves cardTypes null, so no adapter is set.
					if (cardTypes != null) {
						this.cardTypeAdapter = new HealthyCardAdapter(this, cardTypes, this.cardGrid);
						this.cardGrid.setAdapter(cardTypeAdapter);
						this.cardTypeAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// Non-200 replies show the server's msg text.
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		this.dismissProgress();
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes whatever came back on as this screen's result, with code 1000, without finishing
		// the screen.
		this.setResult(1000, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_wallet_healthycard_types);
		
		onUnlocked();
		
		// Looked up before lockIfNeeded so the reply handler can attach its adapter.
		cardGrid = (GridView) this.findViewById(R.id.gv_card_list);
		
		lockIfNeeded();
	}

}
