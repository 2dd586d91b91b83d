/*
 * Shows insurance usage as one row per category, each with a title, a used/total ratio and a
 * progress bar. createView binds the container and calls buildUsage with fixed figures; buildUsage
 * packs them into a JSON array of four objects and hands it to renderUsage, which builds the rows.
 * Network availability is read once at creation and checked again on resume together with the
 * paused flag.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.net.NetworkUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.BaseFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceFragment extends BaseFragment {

	private LinearLayout insuranceContainer;
	private boolean wasPaused = false;
	private boolean isNetworkEnabled = false;

	@Override
	protected View createView() {
		View view = View.inflate(getActivity(),
				R.layout.fragment_wallet_business, null);

		bindViews(view);
		// Arguments come in pairs, used amount then total, in the order of the four titles set in
		// buildUsage.
		buildUsage(900, 1800, 10000, 30000, 600, 1800, 1200, 1800);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once here; onResume checks it against the current network state after a pause.
		isNetworkEnabled = NetworkUtil.isAvailable();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		if (wasPaused && !isNetworkEnabled && NetworkUtil.isAvailable()) {
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		wasPaused = true;
		super.onPause();
	}

	// -----------------------Private Methods----------------------------------

	private void bindViews(View view) {

		insuranceContainer = (LinearLayout) view
				.findViewById(R.id.insuranceUsedRecordContainer);

	}

	private void buildUsage(int medi, int meditotal, int out, int outtotal,
			int hosp, int hosptotal, int self, int selftotal) {

		try {
			JSONArray root = new JSONArray();
			root.put(new JSONObject().put("titleName", "门诊").put("progress", medi)
					.put("total", meditotal));

			root.put(new JSONObject().put("titleName", "意外伤害")
					.put("progress", out).put("total", outtotal));

			root.put(new JSONObject().put("titleName", "住院").put("progress", hosp)
					.put("total", hosptotal));

			root.put(new JSONObject().put("titleName", "自费补充")
					.put("progress", self).put("total", selftotal));

			renderUsage(root);
		} catch (JSONException e) {
			// A JSON error leaves the container with whatever rows were added before it.
			e.printStackTrace();
		}
	}

	private void renderUsage(JSONArray root) throws JSONException {
		// Clears old rows so that repeated calls replace the rows rather than append to them.
		if (insuranceContainer.getChildCount() > 0) {
			insuranceContainer.removeAllViews();
		}

		for (int i = 0; i < root.length(); i++) {
			JSONObject jo = root.getJSONObject(i);
			View view = View.inflate(getActivity(),
					R.layout.item_wallet_insurance_consumerecord, null);
			TextView titleView = (TextView) view
					.findViewById(R.id.insuranceConsumeTitle);
			TextView ratioView = (TextView) view
					.findViewById(R.id.insuranceConsumeRatio);
			ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.insuranceConsumeProgress);

			String titleStr = "";
			int progress = 0, total = 0;
			progress = jo.getInt("progress");
			total = jo.getInt("total");
			titleStr = jo.getString("titleName");

			titleView.setText(titleStr);
			// The ratio shows the raw numbers, for example 900/1800.
			ratioView.setText(progress + "/" + total);

			// highlight usage above 90%
			if (progress > 0) {
				// The cast to double avoids integer division: 1700/1800 as ints is 0, but here it
				// is 0.944, which is above 0.9, so the ratio turns yellow; 1200/1800 gives 0.667
				// and keeps the default color. With progress above 0 and total 0 the quotient is
				// infinity, which also highlights.
				double percent = (double) progress
						/ (double) total;
				if (percent > 0.9) {
					ratioView.setTextColor(getResources().getColor(
							R.color.yellow_f7e2));
				}
			}

			// Max is set before progress because ProgressBar clamps progress to the current max.
			progressBar.setMax(total);
			progressBar.setProgress(progress);

			insuranceContainer.addView(view);
		}
	}

}
