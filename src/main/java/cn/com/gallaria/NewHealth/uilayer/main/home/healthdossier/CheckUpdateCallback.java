/*
 * Handles the reply to one report's detail refresh, which HealthReportFragment.isContextFinished
 * starts. Only onFinish does any work, so the handling runs whatever the outcome. It closes the
 * progress dialog and then either resets and rebinds the report, hands a code-200 reply to
 * parseDetailResponse, or shows the server's msg.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.HealthCache;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;

class CheckUpdateCallback implements HttpCallback {
	final HealthReportFragment fragment;
	final HealthCache report;

	CheckUpdateCallback(HealthReportFragment fragment, HealthCache report) {
		this.fragment = fragment;
		this.report = report;
	}

	@Override
	public void onStart2(HttpRequest response) {
	}

	@Override
	public void onSuccess(HttpRequest response) {
	}

	@Override
	public void onError(HttpRequest response) {
	}

	@Override
	public void onFinish(HttpRequest response) {
		
		fragment.dismissProgressDialog();
		try {
			if (response.getResponseBody() == null) {
				// With no body, the report is marked neither dirty nor loaded, and bindReport
				// shows it with emptied sections.
				report.dirty = false;
				report.loaded = false;
				report.clearCaches();
				fragment.bindReport(report);
				ToastUtil.showToast(fragment.getActivity(), "更新数据失败,请稍后再试!", 0);
			} else {
				JSONObject jobj = new JSONObject(response.getResponseBody());
				if (jobj.optInt("code") == 200) {
					// The parse methods only append to the report's lists and map, so they are
					// cleared first; otherwise a refresh would add every entry a second time.
					report.clearCaches();
					fragment.parseDetailResponse(response, report);
				} else {
					ToastUtil.showToast(fragment.getActivity(),
							jobj.getString("msg") + "", 0);
				}

			}
		} catch (JSONException e) {
			ToastUtil.showToast(fragment.getActivity(), "更新数据失败,请稍后再试!", 0);
			e.printStackTrace();
		}
	}
}
