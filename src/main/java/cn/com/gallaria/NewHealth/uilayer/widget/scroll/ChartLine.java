package cn.com.gallaria.NewHealth.uilayer.widget.scroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;

import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;

import java.util.Date;
import java.util.List;

/**
 * One line of a ScrollChartView: its points (ordered oldest to newest), title and drawing style.
 * The line colour strokes the line and its points; the point colour (also set through setColor)
 * marks the legend entry.
 */
public class ChartLine {

	/** 一天的毫秒 */
	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

	private CircleStyle style;
	private List<TimePoint> points;
	private String title = "";
	private Shader fillShader;
	private int lineColor = Color.argb(255, 249, 147, 36);
	private int pointColor = Color.argb(255, 249, 147, 36);
	private float lineWidth;
	private float pointRadius;
	private float legendTextSize;
	private int legendRadius;

	public ChartLine(Context context, CircleStyle style, List<TimePoint> points) {
		this.style = style;
		this.points = points;
		lineWidth = DensityUtils.dpToPx(context, 1.5f);
		pointRadius = DensityUtils.dpToPx(context, 3);
		legendTextSize = DensityUtils.spToPx(context, 12);
		legendRadius = DensityUtils.dpToPx(context, 4);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title != null ? title : "";
	}

	public void setName(String name) {
		setTitle(name);
	}

	public List<TimePoint> getPoints() {
		return points;
	}

	public List<TimePoint> getValues() {
		return points;
	}

	public Shader getFillShader() {
		return fillShader;
	}

	public void setShader(Shader shader) {
		this.fillShader = shader;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public int getColor() {
		return pointColor;
	}

	public void setColor(int color) {
		this.pointColor = color;
	}

	public void setPointColor(int color) {
		this.pointColor = color;
	}

	public int getLegendColor() {
		return pointColor;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public float getPointRadius() {
		return pointRadius;
	}

	public float getLegendTextSize() {
		return legendTextSize;
	}

	public int getLegendRadius() {
		return legendRadius;
	}

	/**
	 * Indexes of the points in the period of zoomDays days that ends at end: end - zoomDays days
	 * &lt; date &lt;= end.
	 * 
	 * @return {first, last}, or {-1, -1} when no point falls in the period
	 */
	public int[] findIndexRange(Date end, float zoomDays) {
		long endTime = end.getTime();
		long startTime = endTime - (long) (zoomDays * DAY_MILLIS);
		int first = -1, last = -1;
		if (points != null) {
			for (int i = 0; i < points.size(); i++) {
				long time = points.get(i).date.getTime();
				if (time > startTime && time <= endTime) {
					if (first == -1) {
						first = i;
					}
					last = i;
				}
			}
		}
		return new int[] { first, last };
	}

	/**
	 * @return index of the first point later than date, or -1
	 */
	public int findIndexAfter(Date date) {
		if (points != null) {
			for (int i = 0; i < points.size(); i++) {
				if (points.get(i).date.after(date)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * @return index of the last point not later than date, or -1
	 */
	public int findIndexBefore(Date date) {
		if (points != null) {
			for (int i = points.size() - 1; i >= 0; i--) {
				if (!points.get(i).date.after(date)) {
					return i;
				}
			}
		}
		return -1;
	}
}
