/*
 * Drives the goods request for HealthServiceFragment: shows a loading dialog on start, dismisses
 * it on finish or error, and on success parses the list, groups it and shows it.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment;

import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.MemberGoods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求套餐列表回调
 * 
 */
class ServiceListCallback implements HttpCallback {
	final HealthServiceFragment fragment;

	ServiceListCallback(HealthServiceFragment healthServiceFragment) {
		this.fragment = healthServiceFragment;
	}

	@Override
	public void onError(HttpRequest arg0) {
		fragment.dismissProgress();
		// getActivity() is null once the fragment is detached, so the toast is skipped then.
		if (fragment.getActivity() != null)
			Toast.makeText(fragment.getActivity(), R.string.app_neterror, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish(HttpRequest arg0) {
		fragment.dismissProgress();
	}

	@Override
	public void onStart2(HttpRequest arg0) {
		fragment.showProgress("", "数据正在加载中...");
	}

	@Override
	public void onSuccess(HttpRequest arg0) throws JSONException {
		String jsonString = arg0.getResponseBody();
		if (jsonString != null) {
			JSONObject jsonObject = new JSONObject(jsonString);

			int code = jsonObject.getInt("code");
			String msg = jsonObject.getString("msg");

			// On code 200 the parsed list replaces allItems before grouping; otherwise the
			// server's msg text is shown as a toast.
			if (code == 200) {
				JSONObject data = jsonObject.getJSONObject("data");
				fragment.allItems = MemberGoods.parseList(data);
				fragment.groupItems();
				fragment.showServices();
			} else {
				if (fragment.getActivity() != null)
					Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
