/*
 * Builds the rows of a daily-signs entry list. Row 0 shows the combined value text, each middle
 * row holds a ruler scale for one SignsItem, and the last row holds a save button. Scale scrolls
 * and the add and reduce buttons change each item's value or decimalPart through the listener
 * classes, and each change redraws the header through refreshValueText. Saving posts one request
 * per item. onFinish counts the responses and closes the activity once every item has answered.
 * The context must be usable as an Activity, a DailysignsPopup and a BaseTitleActivity, because
 * the code casts it to each.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Dailysigns;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.SignsItem;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.DailysignsPopup;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper;
import cn.com.gallaria.NewHealth.uilayer.widget.InterceptFragment;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.RulerScrollChart;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScaleView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DailysignsAdapter extends BaseAdapter implements HttpCallback {

	/**
	 * Row views cached by list position. The list has items.length + 2 slots, to match getCount,
	 * and each slot stays null until that row is first built.
	 */
	private List views;
	/**
	 * Number of upload requests that have reached onFinish, whatever their outcome; it is compared
	 * against items.length.
	 */
	private int finishedCount;

	private Context context;
	private boolean uploading = false, finished = false;
	/**
	 * Monitor held while finishedCount is incremented.
	 */
	private Object lock = new Object();
	Dailysigns signs;
	private HttpTaskHelper uploader;
	private InterceptFragment fragment;

	/**
	 * When signs is null, views stays null; getCount then returns 0, so no row builder runs.
	 */
	public DailysignsAdapter(Context context, Dailysigns signs,
			InterceptFragment fragment) {
		uploader = new HttpTaskHelper((Activity) context,
				null);
		this.context = context;
		this.signs = signs;
		this.fragment = fragment;
		if (this.signs != null) {
			// one cached row per position: value header, one scale per item, save button
			views = new ArrayList();
			// i runs from 0 to length + 1, so two items give four slots: 0 for the header, 1 and 2
			// for the scales, and 3 for save.
			for (int i = 0; i <= signs.items.length + 1; i++) {
				views.add(null);
			}
		}
	}

	DecimalFormat format = new DecimalFormat("##0.0");

	// steps the decimal part by 0.1, kept within 0..0.9
	float adjustValue(float value, int rev) {
		float retv;
		if (rev < 0) {
			// Rounding to tenths drops float drift. For example, 0.3 stepped down gives round(2.0)
			// / 10 = 0.2, and 0.0 stepped down gives -0.1, which is clamped to 0.
			retv = ((float) Math.round((value - 0.1f) * 10)) / 10.0f;
			if (retv < 0) {
				retv = 0.0f;
			}
		} else {
			// Stepping 0.9 up gives 1.0, which is clamped back to 0.9, so the decimal part never
			// reaches a whole unit.
			retv = ((float) Math.round((value + 0.1f) * 10)) / 10.0f;
			if (retv >= 0.9f) {
				retv = 0.9f;
			}
		}
		return retv;
	}

	/**
	 * Sends one request per item to the same url, each with this adapter as its callback. If the
	 * date or time is empty at the first item, a toast shows and no request goes out.
	 */
	private void uploadSigns(String url) {
		for (int i = 0; i < signs.items.length; i++) {
			String date = ((DailysignsPopup) context).getDateText();
			if (StringUtil.isEmpty(date)) {
				Toast.makeText(context, "日期时间不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			String time = ((DailysignsPopup) context).getTimeText();
			if (StringUtil.isEmpty(time)) {
				Toast.makeText(context, "小时时间不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			Map params = new HashMap();
			params.put("sourceID", signs.signName);
			params.put("sourceType", "2");
			// checkTime joins the popup's date text and time text with a single space.
			params.put("checkTime", date + " " + time);
			// Sent as the header shows it: a whole number, or with decimalPart for decimal items.
			params.put("value", signs.items[i].isDecimals == 0 ? "" + (int) signs.items[i].value : "" + (signs.items[i].value + signs.items[i].decimalPart));
			params.put("standardcheckID", signs.items[i].id);

			// Each of these requests later calls onStart2, then onFinish or onError, on this
			// adapter.
			uploader.sendRequestWithParams((Activity) context, url,
					params, 0, this);
		}
	}

	/**
	 * Runs when the save row is clicked: it shows the popup's dialog, then starts the uploads.
	 */
	final void submit() {
		((DailysignsPopup) context).showDialog("提示", "数据上传中...");
		String subUrl = "https://api.example/HealthArchive/AddCheckResult";
		uploadSigns(subUrl);
	}

	/**
	 * Returns an empty string when there is nothing to report on. Otherwise it picks the
	 * single-item or the multi-item failure text by item count.
	 */
	private String getErrorMessage() {
		if (signs == null) {
			return "";
		} else if (signs.items == null) {
			return "";
		} else if (signs.items.length == 1) {
			return "添加失败，请稍后再试!";
		} else {
			return "部分添加失败，请稍后再试!";
		}
	}

	@Override
	public void onSuccess(HttpRequest request) {
	}

	@Override
	public void onFinish(HttpRequest request) {
		try {
			synchronized (lock) {
				finishedCount++;
			}

			if (request.getResponseBody() != null) {

				JSONObject jo = new JSONObject(request.getResponseBody());
				// optInt returns 0 when code is missing, so that case goes to the failure branch.
				// There, getString throws if msg is absent; the exception is caught, so the finish
				// check below still runs.
				int code = jo.optInt("code");
				if (code == 200) {
				} else {
					ToastUtil.showToast((Activity) context, jo.getString("msg")
							+ "", 0);
				}
			} else {
				Toast.makeText(context, getErrorMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With three items, the third onFinish closes the activity.
		if (finishedCount == signs.items.length) {
			((Activity) context).finish();
		}
	}

	@Override
	public int getCount() {
		return signs != null ? signs.items.length + 2 : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The multi-item header uses the bottom layout with its label hidden; a single item uses the
	 * center layout labelled with signType. Either way this sets valueView, which refreshValueText
	 * writes to.
	 */
	public View createValueView(int position) {
		ViewGroup retv = (ViewGroup) views.get(position);
		if (retv == null) {
			if (signs.items.length > 1) {
				retv = (ViewGroup) View.inflate(context,
						R.layout.dailysigns_item_value_bottom, null);

				retv.getChildAt(0).setVisibility(View.INVISIBLE);
			} else {
				retv = (ViewGroup) View.inflate(context,
						R.layout.dailysigns_item_value_center, null);
				((TextView) retv.getChildAt(0)).setText(signs.signType);
			}
			valueView = (TextView) retv.findViewById(R.id.dr_user_weight);
			views.set(position, retv);
		}
		return retv;
	}

	/**
	 * The limits are parsed as floats and cut to ints, and the upper limit is rounded by adding
	 * 0.5. For example, low "3.5" gives 3, up "120.6" gives 121 and default "60" gives 60; with a
	 * scale of 1 the start position is 57. Empty strings count as 0, and a default below the low
	 * limit starts at position 0.
	 */
	public RulerScrollChart createScaleChart(View view, final SignsItem item) {
		RulerScrollChart chart = new RulerScrollChart(view, context);
		int currentValue = !StringUtil.isEmpty(item.defaultValue) ? (int) Float
				.parseFloat(item.defaultValue) : 0;
		int minValue = !StringUtil.isEmpty(item.referenceLowLimit) ? (int) Float
				.parseFloat(item.referenceLowLimit) : 0;
		int maxValue = (!StringUtil.isEmpty(item.referenceUpLimit) ? (int) (Float
				.parseFloat(item.referenceUpLimit) + 0.5f) : 0);
		chart.setMaxValue(maxValue);
		chart.setMinValue(minValue);
		int position = (int) ((currentValue - minValue) / chart.getScale());
		chart.setPendingPosition(position >= 0 ? position : 0);
		chart.setListener(new ScaleValueListener(this, chart, item));

		return chart;
	}

	private TextView valueView;

	/**
	 * Appends each item's number and unit with no separator, so 120 mmHg and 80 mmHg give
	 * "120mmHg80mmHg". A decimal item shows value + decimalPart, so 36 plus 0.5 shows as 36.5. The
	 * header row must already be built, since valueView is only assigned there.
	 */
	public void refreshValueText() {
		String textVal = "";
		SignsItem item;
		for (int i = 0; i < signs.items.length; i++) {
			item = signs.items[i];
			if (item.isDecimals == 0) {
				textVal += (int) (item.value);
				textVal += item.unit;
			} else {
				float value = item.value + item.decimalPart;
				textVal += value;
				textVal += item.unit;

			}
		}

		valueView.setText(textVal);
	}

	/**
	 * Row position p shows items[p - 1]. The title is hidden when there is just one item. The
	 * scale is registered with the fragment under key 1, and the chart is handed to both step
	 * buttons.
	 */
	public View createScaleView(final int position) {
		ViewGroup retv = (ViewGroup) views.get(position);
		if (retv == null) {
			retv = (ViewGroup) View.inflate(context,
					R.layout.activity_scale_item_title, null);
			if (signs.items.length == 1 && position == 1) {
				retv.getChildAt(0).setVisibility(View.GONE);
			} else {
				((TextView) retv.getChildAt(0))
						.setText(signs.items[position - 1].name);
			}
			final ScaleView scale = (ScaleView) retv
					.findViewById(R.id.dr_measure_weight);
			final RulerScrollChart chart = createScaleChart(scale,
					signs.items[position - 1]);
			scale.setScrollChart(chart);
			fragment.registerView(1, scale);
			retv.findViewById(R.id.dr_measure_weight_reduce)
					.setOnClickListener(new WeightReduceClickListener(this, position, chart));
			retv.findViewById(R.id.dr_measure_weight_add).setOnClickListener(
					new WeightAddClickListener(this, position, chart));
			views.set(position, retv);
		}

		return retv;
	}

	/**
	 * Wires the row's record button to submit through SaveClickListener.
	 */
	public View createSaveView(final int position) {
		ViewGroup retv = (ViewGroup) views.get(position);
		if (retv == null) {
			retv = (ViewGroup) View.inflate(context,
					R.layout.daiysigns_save, null);
			retv.findViewById(R.id.dr_recod_bt).setOnClickListener(
					new SaveClickListener(this));
		}
		return retv;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View retv = null;
		if (position == 0) {
			retv = createValueView(position);
		} else if (position == getCount() - 1) {
			retv = createSaveView(position);
		} else {
			retv = createScaleView(position);
		}
		return retv;
	}

	@Override
	public void onError(HttpRequest request) {
		Log.i("HttpRequest",
				"doRequestFailure -- " + request.toString() + " --"
						+ request.getResponseBody());
		((BaseTitleActivity) context).dismissProgress();
	}

	@Override
	public void onStart2(HttpRequest request) {
		((BaseTitleActivity) context).showProgress(context, "", "正在努力提交...");
	}



}
