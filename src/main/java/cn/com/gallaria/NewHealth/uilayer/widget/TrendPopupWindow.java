/*
 * Bottom popup that fetches a checkup item's history and draws it as a scrolling line chart. The
 * constructor builds the view and immediately calls loadData. loadData either sends a request
 * whose TrendRequestCallback later calls showResult, or calls showResult directly when the item
 * has no standardId. showResult updates the LoadingFragment and, on success, inflates a ScaleView
 * and runs bindData. bindData turns the JSON into ChartLine series, derives the axis base and step
 * from the value range, styles the lines and scrolls to the latest date.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.CheckItem;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ChartLine;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.CircleStyle;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScaleView;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScrollChartView;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.TimePoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @hide
 */
public class TrendPopupWindow extends PopupWindow {

	private Context context;
	private CheckItem dossier;
	private HttpTaskHelper requestHelper;
	private LoadingFragment loadingView;
	private SimpleDateFormat dateFormat;

	public TrendPopupWindow(Context context, CheckItem dossier) {
		this.context = context;
		this.dossier = dossier;
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The context is cast to Activity here and in loadData, so the popup must be created from
		// an Activity.
		this.requestHelper = new HttpTaskHelper((Activity) context, null);
		// initView runs last because it triggers loadData, which uses requestHelper.
		initView(context);
	}

	/**
	 * 计算格度刻度值
	 */
	private int computeGap(float min, float max, ScrollChartView chart) {

		// An empty or inverted range gets a default step of 10; this includes the no-data case,
		// where max is -1 and min is 40.
		if(max<=min){
			return 10;
		}
		
		// Spreads the range over verticalCount - 2 gaps and rounds up to a multiple of 5. For
		// example, min 20 and max 98 with 8 vertical lines give 78/6 + 0.5 = 13.5, and
		// ceil(13.5/5)*5 = 15.
		float temp = (max - min) / ((chart.getVerticalCount() - 2))+0.5f;
		temp = (int) Math.ceil(temp / 5) * 5;
		if(temp==0){
			temp = 10;
		}
		
		return (int) temp;
	}

	/**
	 * 将值取整到5的倍数 10>>>10 , 22>>>20
	 */
	private int roundToFive(int col){
		// An input of -1 becomes 10 before rounding.
		if(col==-1){
			col = 10;
		}
		// Integer division truncates toward zero, so 22 becomes 20 but -7 becomes -5. The extra -5
		// below then moves negatives down a step, so -7 ends at -10.
		col = (col / 5) * 5;
		return col<0?(col-5):col;
	}
	
	/**
	 * 加载数据
	 */
	final void loadData() {

		// Without a standardId no request is made, and an empty chart is shown at once as a
		// success.
		if (!StringUtil.isEmpty(dossier.standardId)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("standardID", dossier.standardId);
			requestHelper.sendRequestWithParams((Activity) context,
					"https://api.health.example/HealthArchive/GetHealthlyCheckResultsOfMemer", params, 0,
					new TrendRequestCallback(this));
		} else {
			showResult(LoadStatus.SCCESS, null);
		}
	}

	private void initView(Context context) {

		final View trendView = View.inflate(context, R.layout.dialog_trend, null);
		((TextView) trendView.findViewById(R.id.title)).setText(this.dossier.itemName);
		trendView.findViewById(R.id.trend_close).setOnClickListener(new DismissClickListener(this));
		this.loadingView = (LoadingFragment) trendView.findViewById(R.id.loading);
		this.loadingView.setOnErrorLinstener(new RetryClickListener(this));
		this.setContentView(trendView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		trendView.setOnTouchListener(new OutsideTouchListener(this, trendView));
		// Loading starts as soon as the window is built, before it is shown.
		loadData();
	}

	/**
	 * 显示结果
	 * @param loadStatus
	 * @param data
	 */
	void showResult(LoadStatus loadStatus, JSONArray data) {

		// The status is applied first, so ERROR and EMTPY change only the loading view.
		this.loadingView.setState(loadStatus);
		if (LoadStatus.SCCESS.equals(loadStatus)) {
			
			// 图表显示处理
			ScaleView scaleView = (ScaleView) View.inflate(this.context, R.layout.dialog_trend_content, null);
			// A ParseException from a checkTime stops binding at that point; it is printed, and
			// the ScaleView is still attached below.
			try {
				bindData(data, scaleView);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			this.loadingView.addView(scaleView, layoutParams);
		}
	}

	/**
	 * 图表值绑定
	 * @param data
	 * @param view
	 * @throws ParseException
	 */
	private void bindData(JSONArray data, ScaleView view) throws ParseException {

		// Each JSON entry becomes one ChartLine; a null or empty array yields an empty series.
		ChartLine[] charts = new ChartLine[data != null ? data.length() : 0];
		// -1 marks max and min as unset until the first value is read; they then track the range
		// across all series.
		float max = -1, min = -1;
		if (data != null && data.length() > 0) {
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.optJSONObject(i);
				JSONArray registValuesOneChat = item.optJSONArray("value");
				List<TimePoint> listPoint = new ArrayList<TimePoint>();
				// Each entry's "value" array is walked from the end, so points are stored in
				// reverse JSON order and the list's last point is JSON element 0.
				for (int j = registValuesOneChat.length() - 1; j >= 0; j--) {
					JSONObject valueItem = registValuesOneChat.optJSONObject(j);
					TimePoint timePoint = new TimePoint();
					// A missing or non-numeric "value" makes Float.valueOf throw
					// NumberFormatException, which is not caught here.
					timePoint.value = Float.valueOf(valueItem.optString("value"));
					if (max != -1 && min != -1) {
						if (timePoint.value > max) {
							max = timePoint.value;
						} else if (timePoint.value < min) {
							min = timePoint.value;
						}
					} else {
						max = min = timePoint.value;
					}
					// checkTime must match the yyyy-MM-dd HH:mm pattern, or parse throws
					// ParseException.
					timePoint.date = this.dateFormat.parse(valueItem.optString("checkTime"));
					listPoint.add(timePoint);
				}
				charts[i] = new ChartLine(context, CircleStyle.CICLE, listPoint);
				charts[i].setName(item.optString("name")); // 图表名称
			}
		} else {
			// With no data the axis starts at 40, and because max stays below min, computeGap
			// falls back to a step of 10.
			max = -1;
			min = 40;
		}

		ScrollChartView chart = new ScrollChartView(view, context);
		// Adding 0.5 before the int cast rounds positive values half up, then roundToFive floors
		// to a multiple of 5; for example, a min of 22.3 becomes 22 and then 20.
		min = roundToFive((int)(min + 0.5)); // min四舍五进
		chart.setBaseValue((int) min); // 设置值底线
		int lineMax = computeGap(min, max, chart);
		chart.setValueStep(lineMax); // 设置值间隔
		Log.i("max,min,gap", "max = " + max + " min = " + min + " gap = " + lineMax);
		view.setScrollChart(chart);
		applyStyle(charts); // 应用图表样式
		chart.setSeries(charts);
		chart.setCurrentDate(findLatestDate(charts));
	}

	/**
	 * 应用图表样式
	 * @param charts
	 */
	private void applyStyle(ChartLine[] charts) {

		// Every series gets the same translucent fill and orange line, with point colour matching
		// the line.
		if (charts != null) {
			for (int i = 0; i < charts.length; i++) {
				// Both gradient stops share one colour, so the fill is flat.
				charts[i].setShader(new LinearGradient(0, 0, 100, 100, new int[] { Color.argb(80, 254, 244, 233),
						Color.argb(80, 254, 244, 233) }, null, Shader.TileMode.REPEAT));
				charts[i].setLineColor(Color.argb(255, 249, 147, 36));
				charts[i].setPointColor(charts[i].getLineColor());
			}
		}
	}

	/**
	 * 查询最新一个的时间
	 * @param charts
	 * @return
	 */
	private Date findLatestDate(ChartLine[] charts) {

		Date returnDate = null;
		if (charts != null && charts.length > 0) {
			for (int i = 0; i < charts.length; i++) {
				if (returnDate == null) {
					// Each chart's last point is taken as its newest, which relies on the reversed
					// order built in bindData.
					if (charts[i].getPoints() != null && charts[i].getPoints().size() > 0) {
						returnDate = ((TimePoint) charts[i].getPoints().get(charts[i].getPoints().size() - 1)).date;
					}
				} else {
					if (charts[i].getPoints() != null && charts[i].getPoints().size() > 0) {
						Date temp = ((TimePoint) charts[i].getPoints().get(charts[i].getPoints().size() - 1)).date;
						if (temp.after(returnDate)) {
							returnDate = temp;
						}
					} else {
						// Once a date is found, a chart with no points is skipped. Later charts
						// are still compared.
						continue;
					}
				}
			}
		}
		if (returnDate == null) {
			// Falls back to the current time when no chart has any point.
			returnDate = new Date();
		}
		return returnDate;
	}
}
