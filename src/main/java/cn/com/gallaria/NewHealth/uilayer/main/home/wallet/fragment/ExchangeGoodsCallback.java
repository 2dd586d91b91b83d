/*
 * Handles the response to the exchangeable-goods request sent by
 * MemberCenterFragment.loadExchangeGoods. On success it rebuilds the fragment's records from the
 * data.message array. It then either binds them to thingsRecordList through a ThingsAdapter or
 * shows the empty view. On error it shows the network-error toast and logs the request.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment;

import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter.ThingsAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.KeyValue;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExchangeGoodsCallback implements HttpCallback {
	final MemberCenterFragment fragment;

	ExchangeGoodsCallback(MemberCenterFragment fragment) {
		this.fragment = fragment;
	}

	public void onError(HttpRequest request) {
		Toast.makeText(this.fragment.activity, R.string.app_neterror, 0).show();
		Log.i(this.fragment.logTag, request.toString());
	}

	public void onFinish(HttpRequest request) {
	}

	public void onStart2(HttpRequest request) {
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		// A null body does nothing, so the list keeps whatever adapter or empty view it already
		// had.
		if (request.getResponseBody() != null) {
			Log.i(this.fragment.logTag, request.getResponseBody().toString());
			JSONObject responseObject = new JSONObject(request.getResponseBody());
			int i = responseObject.getInt("code");
			responseObject.getString("msg");
			// Only code 200 replaces records. Any other code keeps the previous list, so a
			// fragment that never loaded goods still has null records and gets the empty view
			// below.
			if (i == 200) {
				JSONObject dataObject = responseObject.getJSONObject("data");
				this.fragment.records = new ArrayList();
				JSONArray goodsArray = dataObject.getJSONArray("message");
				if ((goodsArray != null) && (goodsArray.length() > 0))
					for (int j = 0; j < goodsArray.length(); j++) {
						JSONObject goodsObject = goodsArray.getJSONObject(j);
						String order = goodsObject.getString("order");
						String id = goodsObject.getString("id");
						// Each entry becomes a KeyValue of its order and id strings. If either key
						// is missing, getString throws JSONException and ends the parse before any
						// adapter is set.
						this.fragment.records.add(new KeyValue(order, id));
					}
			}
			if (this.fragment.records == null || this.fragment.records.isEmpty()) {
				PullListView.showEmptyView(this.fragment.getActivity(), "暂无记录！", this.fragment.thingsRecordList);
			} else
				this.fragment.thingsRecordList.setAdapter(new ThingsAdapter(this.fragment.getActivity(), this.fragment.records));
		}
	}
}
