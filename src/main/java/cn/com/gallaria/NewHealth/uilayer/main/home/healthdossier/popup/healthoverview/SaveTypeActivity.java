/*
 * Shows a grid of record types fetched from the server in a popup screen. onCreate inflates the
 * layout below marginTop, wires the close button and calls requestData(). onFinish parses the
 * reply's data object into typeList and binds it to the grid through SaveTypeAdapter. Results
 * returned for request code 100 set iaAdded, which onFragmentRestored passes to the restored
 * fragment as the extra "iaAdded".
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.Notice;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.BaseRequestFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupBaseActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveTypeActivity extends PopupBaseActivity implements OnClickListener {
	boolean finishedSaving;
	List typeList;
	View contentView;
	private GridView typeGrid;
	/**
	 * This flag becomes true after the first child result that reports true and then stays true.
	 */
	private boolean iaAdded = false;

	private void initViews() {
		// 初始化控件
		typeGrid = (GridView) findViewById(R.id.gv_save_type);
		// 添加单击事件
		findViewById(R.id.save_type_close).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = View.inflate(SaveTypeActivity.this, R.layout.activity_save_type, null);
		FrameLayout.LayoutParams params = LayoutUtils.createLayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 0, marginTop, 0, 0, Gravity.TOP);
		setContentView(contentView, params);
		initViews();
		// The type list is requested only after initViews, so typeGrid exists when the reply is
		// bound.
		requestData();
	}

	@Override
	protected boolean hasBackTarget() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads the boolean extra "data", the same key AddTransfusionActivity.finish() writes.
		// resultCode is not checked, and once iaAdded is true, later results are ignored.
		if (requestCode == 100 && !iaAdded) {
			iaAdded = data.getBooleanExtra("data", false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.save_type_close:
			// Unless finishedSaving is set, closing also drops the fragment cached under backTarget.
			if (!finishedSaving) {
				popupCache.take(backTarget);
			}
			finish();
			break;
		}
	}

	/**
	 * Builds a new adapter from typeList on each call. It is called only after a successful parse,
	 * so typeList is already set.
	 */
	private void onUnlocked() {
		// 生成动态数组，并且转入数据
		typeGrid.setAdapter(new SaveTypeAdapter(this, this, typeList));
	}

	@Override
	public void onFragmentRestored(BaseRequestFragment fragment) {
		// The fragment gets the flag through onIntentReceived with an empty argument array; a null
		// fragment is skipped.
		if (fragment != null) {
			Intent result = new Intent();
			result.putExtra("iaAdded", iaAdded);
			fragment.onIntentReceived(result, new Object[0]);
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		super.onFinish(request);
		// A null body shows the same failure toast as a JSON error.
		if (request.getResponseBody() == null) {
			Toast.makeText(this, "保存类型获取失败，请稍后再试!", Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject json = new JSONObject(request.getResponseBody());
				// Code 200 means success. Any other code shows the server's msg; if msg is
				// missing, getString throws JSONException, which the catch below turns into the
				// generic toast.
				if (json.optInt("code") == 200) {
					typeList = Notice.parseList(json.optJSONObject("data"));
					onUnlocked();
				} else {
					Toast.makeText(this, "" + json.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(this, "保存类型获取失败，请稍后再试!", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	@Override
	public String lockIfNeeded() {
		// Overrides the base hook with the endpoint that lists the disease types.
		return "https://h.records.example/HealthArchive/GetDiseaseTypes";
	}
}
