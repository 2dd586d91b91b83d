/*
 * Draws a horizontally scrolling, pinch-zoomable line chart of dated values onto the attached
 * view's canvas, and turns touch events into changes of the shown date and zoom. drawChart sizes
 * one column and one row from the view, finds the plot centre, then draws the grids, every
 * ChartLine series, the axes and the legend, in that order. The centre column shows currentDate,
 * and each column spans zoom days. Dragging moves currentDate and scrollOffset, and pinching
 * divides zoom. The series steps share paint, linePath, fillPath and lastState, so setSeries must
 * be called before the first draw, and each step sets the paint style it needs.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.scroll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 可左右滚动、双指缩放的时间曲线图
 * 
 */
public class ScrollChartView extends ScaleController {
	// 垂直列数,这是价格刻度标号
	private int horizontalCount = 7;

	// 水平行数，主要绘制时间刻度
	private int verticalCount = 7;

	// 每列宽度

	private int columnWidth = 20;

	// 每行高度
	private int rowHeight = 10;

	/**
	 * Colour of the dashed lines drawn by both grid methods.
	 */
	private int gridColor = Color.argb(255, 226, 226, 226);

	// 虚线效果
	private PathEffect dashEffect = new DashPathEffect(new float[] { 3, 2 }, 1);

	// 数据曲线
	private Paint paint = new Paint();

	// 数据线路径
	private Path linePath = new Path();

	// 填充路径
	private Path fillPath = new Path();

	// 最初日期
	private Date initialDate = new Date(System.currentTimeMillis() - 5 * 24 * 60 * 60 * 1000);

	// 当前日期，可拖动左右组件滚动
	private Date currentDate = initialDate;

	// 缩放参数
	private float zoom = 1.0f;

	// 一天的毫秒
	private Long dayMillis = 24 * 60 * 60 * 1000l;

	// 最低基线
	private int baseValue = 80;

	/**
	 * 轴颜色
	 */
	private int axisColor = Color.argb(255, 217, 217, 217);

	/**
	 * 是否正在缩放
	 */
	private boolean zooming = false;

	/**
	 * 坐标轴标签字体大小
	 */
	private int xLabelTextSize;

	/**
	 * 刻度字体大小
	 */
	private int yLabelTextSize;

	// 系列值，可放置无限的多的曲线数据
	private ChartLine[] series;

	/**
	 * 笔画宽度
	 */
	private float strokeWidth;

	/**
	 * 上间距
	 */
	private int topHeight;

	/**
	 * 下间距
	 */
	private int bottomHeight;

	/**
	 * 右间距
	 */
	private int rightGap;

	/**
	 * 左间距
	 */
	private int leftGap;

	/**
	 * 底间距
	 */
	private int bottomGap;

	/**
	 * 坐标轴宽度
	 */
	private int axisWidth;

	/**
	 * Y轴主刻度长度
	 */
	private int majorTickLength;

	/**
	 * Y轴次刻度长度
	 */
	private int minorTickLength;

	/**
	 * X轴刻度长度
	 */
	private int xTickLength;

	/**
	 * 图例区域
	 */
	private Rect bounds;

	// 填充画笔
	private Paint textPaint;

	// 最后一个点的状态
	private PlotState lastState;

	/**
	 * Value difference per grid row above baseValue; valueToY and the Y-axis labels both use it,
	 * so the curve and the labels stay aligned.
	 */
	private int valueStep = 10;

	/**
	 * 日期格式化
	 */
	private SimpleDateFormat dateFormat;

	/**
	 * When false, handleTouch ignores every move, so neither dragging nor pinching takes effect.
	 */
	private boolean scrollEnabled = true;

	/**
	 * Last recorded first-finger position for pinch tracking; -1 after a finger lifts blocks
	 * zooming until the next ACTION_DOWN.
	 */
	private float pointer1X;

	private float pointer1Y;

	/**
	 * Last recorded second-finger position, compared with the first finger's to get the previous
	 * spacing.
	 */
	private float pointer2X;

	private float pointer2Y;

	/**
	 * 初始化对象
	 * 
	 * @param view 挂接的组件
	 * @param context 上下文
	 */
	public ScrollChartView(View view, Context context) {
		// initView converts dp sizes with context, and configureForScreen casts it to Activity, so
		// the context passed in must be an Activity.
		super(view, context);
		initView();
	}

	/**
	 * @param y 值转换为当前高度
	 * @return
	 */
	private int valueToY(float y, Point originPoint2) {
		// Maps a value to a pixel y in bands counted in rows from the origin. With baseValue 80,
		// valueStep 10 and verticalCount 7 (so verticalCount / 2 - 1 = 2), value 0 lands at
		// origin.y + 3 rows and 80 at origin.y + 2 rows, so everything up to baseValue is squeezed
		// into one row. Value 90 lands at origin.y + 1 row, 100 at origin.y, and 120 two rows
		// above the origin, matching the drawYAxis labels.
		if (y <= baseValue) {
			return (int) ((baseValue - y) / baseValue * rowHeight + originPoint2.y + (verticalCount / 2 - 1) * rowHeight);
		} else if (y <= baseValue + (verticalCount / 2 - 1) * valueStep) {
			return (int) (originPoint2.y + (baseValue + (verticalCount / 2 - 1) * valueStep - y) / valueStep * rowHeight);
		} else {
			return (int) (originPoint2.y - (y - (baseValue + (verticalCount / 2 - 1) * valueStep)) / valueStep * rowHeight);
		}
	}

	/**
	 * 绘制系列值
	 * 
	 * @param canvas 画板
	 * @param width 宽度
	 * @param height 高度
	 * @param series1 系列
	 */
	private void drawSeries(Canvas canvas, int width, int height, ChartLine series1, Date currentDate,
			Point originPoint, float zoom) {
		paint.setColor(series1.getLineColor());
		paint.setStrokeWidth(series1.getLineWidth());
		List<TimePoint> values = series1.getValues();
		// With no date or no values nothing is drawn, and the shared paths are left untouched.
		if (currentDate == null || values == null || values.size() == 0) {
			return;
		}

		// The centre column is anchored at currentDate, and each neighbouring column is one
		// zoom-length of days away. With verticalCount 7 and zoom 2, column 0 is 6 days before
		// currentDate and column 7 is 8 days after.
		int currentIndex = verticalCount / 2;
		// verticalCount + 1 slots, one per column from the leftmost to one past the centre's right
		// side, each holding the column date and the index pair findIndexRange gives for it.
		Date[] currentDates = new Date[verticalCount + 1];
		int[][] currentIndexes = new int[verticalCount + 1][];
		// 计算上述时间对应的索引号
		for (int i = 0; i <= verticalCount; i++) {
			if (i <= currentIndex) {
				Date date0 = new Date(currentDate.getTime() - (long) ((currentIndex - i) * zoom * dayMillis));
				currentIndexes[i] = series1.findIndexRange(date0, zoom);
				currentDates[i] = date0;
			} else {
				Date date0 = new Date(currentDate.getTime() + (long) ((i - currentIndex) * zoom * dayMillis));
				currentIndexes[i] = series1.findIndexRange(date0, zoom);
				currentDates[i] = date0;
			}
		}

		// 连接左侧边缘
		connectLeftEdge(series1, currentIndexes, columnWidth, height, originPoint, currentDates, currentDate, zoom);

		// 绘制各点及连线
		for (int i = 0; i <= verticalCount; i++) {
			// Columns up to the centre go through drawLeftPoints and later ones through
			// drawRightPoints; both append each point to both paths and update lastState.
			if (i <= currentIndex) {
				drawLeftPoints(series1, canvas, series1.getValues(), currentIndexes[i], i, currentIndex, originPoint,
						currentDates[i], zoom);
			} else {
				drawRightPoints(series1, canvas, series1.getValues(), currentIndexes[i], i, currentIndex, originPoint,
						currentDates[i], zoom);
			}
		}
		// 连接右侧边缘
		drawLastSegment(series1, height, originPoint, currentDates, zoom);

		// 绘制填充效果
		fillPath.close();
		// 设置填充渐变
		textPaint.setShader(series1.getFillShader());

		// The fill uses textPaint in FILL style with the series shader. The curve is then stroked
		// with paint set back to STROKE, because point drawing left paint in FILL style.
		canvas.drawPath(fillPath, textPaint);

		canvas.save();
		paint.setShader(null);
		paint.setStyle(Style.STROKE);
		canvas.drawPath(linePath, paint);
		canvas.save();
		// Both paths are shared with the grid methods and the next series, so they are emptied
		// here.
		linePath.reset();
		fillPath.reset();
	}

	/**
	 * 绘制最后一段
	 * 
	 * @param series1
	 * @param height
	 * @param originPoint
	 * @param currentDates
	 * @param zoom
	 */
	private void drawLastSegment(ChartLine series1, int height, Point originPoint, Date[] currentDates, float zoom) {
		// findIndexAfter's index for the rightmost column date (-1 when there is none) lets the
		// curve run on to the right edge instead of stopping at the last visible point.
		int index = series1.findIndexAfter(currentDates[verticalCount]);
		if (index != -1) {
			// x of the rightmost column; with verticalCount 7 this is four columns right of the
			// origin.
			float x = originPoint.x + (verticalCount - verticalCount / 2) * columnWidth;
			TimePoint lastItem = series1.getValues().get(index);
			// 连接到节点
			if (lastState.lastX != 0 || lastState.lastY != 0) {
				// Pixel distance from the last drawn point to the next value; when it is 0 the
				// edge reuses the last y, avoiding a division by zero.
				long lastXnow = (long) ((lastItem.date.getTime() - lastState.lastDate.getTime()) / (dayMillis * zoom) * columnWidth);
				float y1 = 0;
				if (lastXnow == 0) {
					y1 = lastState.lastY;
				} else if (lastState.lastY > valueToY(lastItem.value, originPoint)) {
					// Linear interpolation from the last point, in long, so the division
					// truncates. With lastY 200, next y 100, lastXnow 40 and the edge 10 px past
					// the last point: y1 = 200 - 10 * 100 / 40 = 175.
					int lastYdiversity = lastState.lastY - valueToY(lastItem.value, originPoint);
					long lastXdiversity = (long) ((currentDates[verticalCount].getTime() - lastState.lastDate.getTime()) / (dayMillis * zoom) * columnWidth);
					y1 = lastState.lastY - lastXdiversity * lastYdiversity / lastXnow;
				} else {
					// The same interpolation, measured back from the next value when it lies lower
					// on screen.
					int lastYdiversity = valueToY(lastItem.value, originPoint) - lastState.lastY;
					long lastXdiversity = (long) ((lastItem.date.getTime() - currentDates[verticalCount].getTime()) / (dayMillis * zoom) * columnWidth);
					y1 = valueToY(lastItem.value, originPoint) - lastYdiversity * lastXdiversity / lastXnow;
				}
				linePath.lineTo(x, y1);
				fillPath.lineTo(x, y1);
				// The fill drops straight down to the plot's bottom line at the right edge.
				fillPath.lineTo(x, height - bottomHeight - bottomGap);
			}
		} else { // 直接连底部
			if (lastState.lastX != 0 || lastState.lastY != 0) {
				// With no later value, the fill drops to the bottom line under the last drawn
				// point.
				fillPath.lineTo(lastState.lastX, height - bottomHeight - bottomGap);
			}
		}
	}

	/**
	 * 绘制左半屏点
	 * 
	 * @param canvas
	 * @param series1
	 * @param currentIndexes
	 * @param i
	 * @param currentIndex
	 * @param currentDate2
	 * @param zoom2
	 */
	private void drawLeftPoints(ChartLine series1, Canvas canvas, List<TimePoint> values, int[] currentIndexes, int i,
			int currentIndex, Point originPoint2, Date currentDate2, float zoom) {
		float y = 100;
		float x = 0;
		// A -1 start index means the column has no points; lastState then keeps the previous
		// point.
		if (currentIndexes[0] != -1) {
			paint.setStyle(Style.FILL);
			for (int index2 = currentIndexes[0]; index2 <= currentIndexes[1]; index2++) {
				// A point sits left of its column's x by its time gap before the column date,
				// scaled to columns. With zoom 2, a point 1 day before the column date sits half a
				// column to the left.
				x = originPoint2.x - (currentIndex - i) * columnWidth - columnWidth
						* (currentDate2.getTime() - values.get(index2).date.getTime()) / (dayMillis * zoom);
				y = valueToY(values.get(index2).value, originPoint2);
				linePath.lineTo(x, y);
				fillPath.lineTo(x, y);
				canvas.drawCircle(x, y, series1.getPointRadius(), paint);
			}
			// 给数据给最后一个元素，填充底部数据用
			lastState.lastX = (int) x;
			lastState.lastY = (int) y;
			lastState.lastDate = values.get(currentIndexes[1]).date;
		}
	}

	/**
	 * 向左延伸绘制边缘
	 * 
	 * 
	 * @param series1
	 * @param currentIndexes
	 * @param width
	 * @param height
	 * @param originPoint2
	 * @param currentDate2
	 * @param zoom2
	 */
	private boolean connectLeftEdge(ChartLine series1, int[][] currentIndexes, float width,
			int height, Point originPoint2, Date[] currentDates, Date currentDate2, float zoom2) {
		float y = 0;
		int currentIndex = verticalCount / 2;
		// 左侧再扩展一列
		float x = originPoint2.x - (currentIndex + 1) * width;
		Date date = new Date(currentDate2.getTime() - (long) ((currentIndex + 1) * zoom2 * dayMillis));
		int nextPeriodIndex = series1.findIndexBefore(date);
		int first = -1;
		// first becomes the lowest column that has points, or stays -1 when none do.
		for (int k = 0; k < currentIndexes.length; k++) {
			if (currentIndexes[k][0] != -1) {
				first = k;
				break;
			}
		}
		// 计算左边点延长线
		TimePoint lastItem = null;
		// With an earlier value, the start y is interpolated between it and the first visible
		// value, or, when nothing is visible, the first value past the right edge.
		if (nextPeriodIndex != -1) {
			lastItem = series1.getValues().get(nextPeriodIndex);
			TimePoint firstItem = null;
			if (first != -1) {
				firstItem = series1.getValues().get(currentIndexes[first][0]);
			} else {
				int index1 = series1.findIndexAfter(currentDates[verticalCount]);
				if (index1 != -1) {
					firstItem = series1.getValues().get(index1);
				}
			}
			if (firstItem != null) {
				// Both pixel distances are measured back from firstItem: lastXdiversity to the
				// earlier value, lastXdiversity2 to the extra column's date.
				long lastXdiversity = (long) ((firstItem.date.getTime() - lastItem.date.getTime()) / (dayMillis * zoom2) * width);
				int last2Y = valueToY(firstItem.value, originPoint2);
				// Equal pixel positions take firstItem's y, avoiding a division by zero.
				if (lastXdiversity == 0) {
					y = valueToY(firstItem.value, originPoint2);
				} else {
					// The value order decides whether the start lies below or above firstItem on
					// screen. Example: firstItem at y 100, earlier value at y 180, distances 80
					// and 20 px give y = 100 + 80 * 20 / 80 = 120.
					if (firstItem.value > lastItem.value) {
						long lastYdiversity = valueToY(lastItem.value, originPoint2) - valueToY(firstItem.value, originPoint2);
						long lastXdiversity2 = (int) ((firstItem.date.getTime() - date.getTime()) / (dayMillis * zoom2) * width);
						y = last2Y + lastYdiversity * lastXdiversity2 / lastXdiversity;
					} else {
						long lastYdiversity = valueToY(firstItem.value, originPoint2) - valueToY(lastItem.value, originPoint2);
						long lastXdiversity2 = (int) ((firstItem.date.getTime() - date.getTime()) / (dayMillis * zoom2) * width);
						y = last2Y - lastYdiversity * lastXdiversity2 / lastXdiversity;
					}
				}
				lastState.lastDate = date;
			} else {
				// With no value to interpolate toward, the start is placed at y 0.
				y = 0;
			}
		} else if (first != -1) {
			// Without an earlier value the curve starts exactly at the first visible point, whose
			// x is computed as in drawLeftPoints or drawRightPoints, depending on the half its
			// column is in.
			if (first < currentIndex) {
				Date begin2 = new Date(currentDate2.getTime() - (long) ((currentIndex - first) * zoom2 * dayMillis));
				x = (int) (originPoint2.x - (currentIndex - first) * width - (begin2.getTime() - series1.getValues()
						.get(currentIndexes[first][0]).date.getTime())
						/ (dayMillis * zoom2) * width);
			} else {
				Date begin2 = new Date(currentDate2.getTime() + (long) ((first - verticalCount / 2) * zoom2 * dayMillis));
				x = (int) (originPoint2.x + (first - verticalCount / 2) * width - (begin2.getTime() - series1.getValues()
						.get(currentIndexes[first][0]).date.getTime())
						/ (dayMillis * zoom2) * width);
			}
			lastState.lastDate = series1.getValues().get(currentIndexes[first][0]).date;
			y = valueToY(series1.getValues().get(currentIndexes[first][0]).value, originPoint2);
		} else {
			// No points in any column: the paths stay empty and this series draws nothing.
			return false;
		}
		// The fill starts on the plot's bottom line and rises to the start point, so its area
		// covers everything under the curve.
		fillPath.moveTo(x, height - bottomHeight - bottomGap);
		linePath.moveTo(x, y);

		fillPath.lineTo(x, y);
		lastState.lastX = (int) x;
		lastState.lastY = (int) y;
		return true;
	}

	/**
	 * 初始化坐标等,与不同的分辨率密切相关
	 */
	private void initView() {

		// columnWidth and rowHeight get dp defaults here, but drawChart recomputes both from the
		// view size on every draw.
		columnWidth = DensityUtils.dpToPx(context, 20);
		rowHeight = columnWidth;

		// 字体大小设置
		yLabelTextSize = DensityUtils.dpToPx(context, 10);
		xLabelTextSize = DensityUtils.dpToPx(context, 8);

		strokeWidth = DensityUtils.dpToPx(context, 1);

		int temp = DensityUtils.dpToPx(context, 20);
		// 高度设置
		topHeight = temp * 3;
		bottomGap = temp;
		rightGap = temp;
		leftGap = temp;

		axisWidth = DensityUtils.dpToPx(context, 40);

		majorTickLength = DensityUtils.dpToPx(context, 8);
		minorTickLength = DensityUtils.dpToPx(context, 4);

		bottomHeight = DensityUtils.dpToPx(context, 30);

		xTickLength = DensityUtils.dpToPx(context, 6);
		bounds = new Rect();
		// 填充用画笔
		textPaint = new Paint();
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Style.FILL);

		paint.setTextAlign(Align.CENTER);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		lastState = new PlotState();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Runs last and may lower the row and column counts to 5 on narrow screens.
		configureForScreen();
	}

	/**
	 * 绘制系列
	 * 
	 * @param canvas
	 * @param width
	 * @param height
	 * @param currentDate
	 * @param originPoint2
	 * @param zoom2
	 */
	private void drawSeriesAll(Canvas canvas, int width, int height, Date currentDate, Point originPoint2, float zoom2) {
		paint.setStyle(Style.STROKE);
		// series must be non-null here. lastState is cleared before each series so one curve never
		// continues from another's last point.
		for (int i = 0; i < series.length; i++) {
			lastState.reset();
			// 绘制所有系列
			drawSeries(canvas, width, height, series[i], currentDate, originPoint2, zoom2);
		}
	}

	/**
	 * 绘制右半屏点
	 * 
	 * @param canvas
	 * @param series1
	 * @param currentIndexes
	 * @param i
	 * @param currentIndex
	 * @param currentDate2
	 * @param zoom2
	 */
	private void drawRightPoints(ChartLine series1, Canvas canvas, List<TimePoint> values, int[] currentIndexes, int i,
			int currentIndex, Point originPoint2, Date currentDate2, float zoom) {
		float y = 100;
		float x = 0;
		paint.setStyle(Style.FILL);
		// Unlike drawLeftPoints, the end index is tested here.
		if (currentIndexes[1] != -1) {
			for (int index2 = currentIndexes[0]; index2 <= currentIndexes[1]; index2++) {
				// Time gap before the column date, in pixels; a point after the column date gives
				// a negative value and so lies right of the column.
				float point = (currentDate2.getTime() - values.get(index2).date.getTime()) / (dayMillis * zoom) * columnWidth;
				x = originPoint2.x + (i - currentIndex) * columnWidth - point;
				y = valueToY(values.get(index2).value, originPoint2);
				canvas.drawCircle(x, y, series1.getPointRadius(), paint);
				linePath.lineTo(x, y);
				fillPath.lineTo(x, y);
			}
			// 给数据给下一阶段用
			lastState.lastX = (int) x;
			lastState.lastY = (int) y;
			lastState.lastDate = values.get(currentIndexes[1]).date;
		}

	}

	/**
	 * 配置屏幕指标
	 */
	private void configureForScreen() {
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screens 480 px wide or narrower get 5 rows and columns instead of 7.
		if (metric.widthPixels <= 480) {
			horizontalCount = 5;
			verticalCount = 5;
		}
	}

	/**
	 * 限定缩放系数
	 */
	private void clampZoom() {
		// Keeps one column between 1 and 365 days, so pinching can neither magnify past one day
		// per column nor shrink past a year.
		if (zoom >= 365) {
			zoom = 365f;
		} else if (zoom <= 1.f) {
			zoom = 1.f;
		}
	}

	/**
	 * @return the verticalCount
	 */
	public int getVerticalCount() {
		return verticalCount;
	}

	/**
	 * 获取文本高度
	 * 
	 * @param fontMetrics
	 * @return int
	 */
	public int getTextHeight(FontMetrics fontMetrics) {
		// Height from the font's top to its descent, rounded up, plus a 2 px margin.
		return (int) (Math.ceil(fontMetrics.descent - fontMetrics.top) + 2);
	}

	/**
	 * 计算原点坐标
	 * 
	 * @param width
	 * @param height
	 * @return Point
	 */
	public Point computeOrigin(int width, int height) {
		// 纵向..
		float y = (height - bottomHeight - view.getPaddingBottom() - view.getPaddingTop() - bottomGap - topHeight) / 2
				+ view.getPaddingTop() + topHeight + 0.5f;
		// Both coordinates are the centre of the plot area inside the axis strip, gaps and
		// paddings. Example: width 1080, axisWidth 120, gaps 60, no padding: (1080 - 120 - 60 -
		// 60) / 2 + 120 + 60 + 0.5 = 600.5, cast to 600.
		float x = (width - axisWidth - view.getPaddingLeft() - leftGap - rightGap - view.getPaddingRight()) / 2
				+ axisWidth + view.getPaddingLeft() + leftGap + 0.5f;
		Point origin = new Point();
		origin.set((int) x, (int) y);
		return origin;
	}

	/**
	 * 绘制图例
	 * 
	 * @param canvas
	 */
	protected void drawLegend(Canvas canvas) {
		paint.setStyle(Style.FILL);
		// Entries run left to right from half the axis width. Each one moves bounds right by the
		// marker's diameter and then by the title's measured width, and the title is centred in
		// that span.
		if (series != null && series.length > 0) {
			int left = view.getPaddingLeft() + axisWidth / 2;
			int top = view.getPaddingTop();
			bounds.set(left, top, left, top + topHeight - bottomGap);
			for (int i = 0; i < series.length; i++) {
				paint.setColor(series[i].getLegendColor());
				paint.setTextSize(series[i].getLegendTextSize());
				bounds.set(bounds.right + series[i].getLegendRadius() * 2, bounds.top, (int) (bounds.right
						+ series[i].getLegendRadius() * 2 + paint.measureText(series[i].getTitle()) + 0.5f),
						bounds.bottom);
				// The marker sits just left of its title, vertically centred in the band of height
				// topHeight - bottomGap.
				canvas.drawCircle(bounds.left - series[i].getLegendRadius() / 2, (topHeight - bottomGap) / 2 + top,
						series[i].getLegendRadius(), paint);
				canvas.drawText(series[i].getTitle(), bounds.centerX(),
						LayoutUtils.getTextBaseline(bounds, paint.getFontMetrics()), paint);
			}
		}
	}

	/**
	 * 绘制图形
	 */
	@Override
	public void drawChart(Canvas canvas, int width, int height) {
		// zoom and currentDate are read once and passed down, so every step of this frame uses the
		// same values.
		float currentZoom = zoom;
		// Column width is the plot width split into horizontalCount - 1 gaps, rounded. An 840 px
		// plot with horizontalCount 7 gives 140. Rows use verticalCount the same way.
		columnWidth = (int) ((width - axisWidth - view.getPaddingLeft() - view.getPaddingRight() - leftGap - rightGap) / (horizontalCount - 1) + 0.5f);
		rowHeight = (int) ((height - bottomHeight - view.getPaddingBottom() - view.getPaddingTop() - topHeight - bottomGap) / (verticalCount - 1) + 0.5f);
		Point originPoint = computeOrigin(width, height);

		Date currentDate = this.currentDate;
		// 绘制栅格
		drawVerticalGrid(canvas, width, height, originPoint);
		drawHorizontalGrid(canvas, width, height, originPoint);

		// 数据序列
		drawSeriesAll(canvas, width, height, currentDate, originPoint, currentZoom);

		// The axes come after the series; their white backgrounds cover the curve parts that run
		// past the plot area.
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Style.FILL);
		// 添加x横坐标
		drawXAxis(canvas, width, height, currentDate, originPoint, currentZoom);

		// 添加y纵坐标
		drawYAxis(canvas, width, height, originPoint);
		drawLegend(canvas);
	}

	/**
	 * 绘制Y轴
	 * 
	 * @param canvas
	 * @param width
	 * @param height
	 * @param originPoint
	 */
	protected void drawYAxis(Canvas canvas, int width, int height, Point originPoint) {
		int paddingLeft = view.getPaddingLeft(), paddingTop = view.getPaddingTop();
		paint.setShader(null);
		paint.setPathEffect(null);
		paint.setColor(Color.WHITE);
		paint.setTextSize(yLabelTextSize);
		// This white strip over the axis area hides the curve and grid parts that extend left of
		// the y axis.
		bounds.set(0, paddingTop, paddingLeft + axisWidth, height - bottomGap);
		canvas.drawRect(bounds, paint);
		canvas.save();
		// 绘制y轴
		int paddingBottom = view.getPaddingBottom();
		paint.setColor(axisColor);
		canvas.drawLine(paddingLeft + axisWidth, paddingTop + topHeight - bottomGap, paddingLeft + axisWidth, height
				- paddingBottom - bottomHeight - bottomGap, paint);
		// Row 0 is left unlabelled. Row 1 shows baseValue, and each row above it adds valueStep,
		// matching valueToY; with the defaults the labels read 80, 90, 100 upward from origin.y +
		// 2 rows.
		int offsetY = originPoint.y + (horizontalCount / 2) * rowHeight;
		for (int i = 0; i < horizontalCount; i++) {
			bounds.set(paddingLeft, offsetY - rowHeight, paddingLeft + axisWidth, offsetY + rowHeight);
			float textPoint = LayoutUtils.getTextBaseline(bounds, paint.getFontMetrics());
			if (i != 0) {
				paint.setColor(context.getResources().getColor(R.color.gray_8c));
				canvas.drawText(baseValue + valueStep * (i - 1) + "", bounds.centerX(), textPoint, paint);
				paint.setColor(axisColor);
				canvas.drawLine(bounds.right - majorTickLength, offsetY, bounds.right, offsetY, paint);
				// A minor tick marks the half-row below each labelled row.
				canvas.drawLine(bounds.right - minorTickLength, offsetY + rowHeight / 2, bounds.right, offsetY
						+ rowHeight / 2, paint);
			}
			offsetY -= rowHeight;
		}
	}

	/**
	 * 绘制x轴
	 * 
	 * @param canvas
	 * @param width
	 * @param height
	 * @param currentDate
	 * @param originPoint2
	 * @param zoom
	 */
	protected void drawXAxis(Canvas canvas, int width, int height, Date currentDate, Point originPoint2, float zoom) {
		paint.setShader(null);
		paint.setPathEffect(null);
		paint.setTextSize(xLabelTextSize);
		int paddingLeft = view.getPaddingLeft(), paddingBottom = view.getPaddingBottom();
		paint.setColor(Color.WHITE);
		// This white background below the plot hides the fill and grid parts that run past the
		// bottom line.
		bounds.set(paddingLeft + axisWidth, height - paddingBottom - bottomHeight - bottomGap, width, height
				- paddingBottom);
		canvas.drawRect(bounds, paint);
		paint.setColor(axisColor);
		canvas.drawLine(paddingLeft + axisWidth, bounds.top, width, bounds.top, paint);

		paint.setColor(context.getResources().getColor(R.color.gray_8c));

		// 以原点为基准绘制刻度
		int currentX = originPoint2.x;
		// 计算小数部分的偏移值，为了精确滚动
		float offsetf = scrollOffset % columnWidth;
		// With a non-negative offset, one fewer tick is drawn on the left.
		int extra = scrollOffset < 0 ? 0 : -1;
		// 左侧刻度
		int verticalCount2 = verticalCount / 2;

		float xTickPoint = currentX - columnWidth + offsetf;
		// Ticks run past the plot's left edge; drawYAxis paints over that part afterwards.
		for (int i = verticalCount2 + extra; i >= -2; i--) {
			bounds.set(paddingLeft + axisWidth, height - paddingBottom - bottomHeight - bottomGap, width, height
					- paddingBottom);
			// 主刻度
			paint.setColor(axisColor);
			canvas.drawLine(xTickPoint, bounds.top, xTickPoint, bounds.top + xTickLength, paint);
			paint.setColor(context.getResources().getColor(R.color.gray_8c));
			// The tick date is currentDate moved by the tick's pixel distance in columns times
			// zoom days, plus one second. Only the first 10 characters (yyyy-MM-dd) are shown, so
			// a tick one column left with zoom 2 reads two days before currentDate.
			Date xDate = new Date(currentDate.getTime() - (long) ((currentX - xTickPoint) * zoom * dayMillis / columnWidth) + 1000);
			String text = dateFormat.format(xDate);
			bounds.set(((int) xTickPoint) - columnWidth, bounds.top + xTickLength, ((int) xTickPoint) + columnWidth,
					bounds.top + xTickLength + getTextHeight(paint.getFontMetrics()));
			// 文本位置
			float textPoint = LayoutUtils.getTextBaseline(bounds, paint.getFontMetrics());
			canvas.drawText(text.substring(0, 10), bounds.centerX(), textPoint, paint);
			xTickPoint -= columnWidth;
		}
		// 向右填充
		xTickPoint = currentX + offsetf;
		// Right-hand ticks start at the origin plus the scroll remainder and step one column right
		// each time.
		for (int i = verticalCount2 + extra + 1; i < verticalCount + 2; i++) {
			// 主刻度
			paint.setColor(axisColor);
			bounds.set(paddingLeft + axisWidth, height - paddingBottom - bottomHeight - bottomGap, width, height
					- paddingBottom);
			canvas.drawLine(xTickPoint, bounds.top, xTickPoint, bounds.top + xTickLength, paint);
			paint.setColor(context.getResources().getColor(R.color.gray_8c));
			Date xDate = new Date(currentDate.getTime() + (long) ((xTickPoint - currentX) * zoom * dayMillis / columnWidth) + 1000);

			String text = dateFormat.format(xDate);
			bounds.set(((int) xTickPoint) - columnWidth, bounds.top + xTickLength, ((int) xTickPoint) + columnWidth,
					bounds.top + xTickLength + getTextHeight(paint.getFontMetrics()));
			float textPoint = LayoutUtils.getTextBaseline(bounds, paint.getFontMetrics());
			canvas.drawText("" + text.substring(0, 10), bounds.centerX(), textPoint, paint);
			xTickPoint += columnWidth;
		}
	}

	/**
	 * 重设当前日期，主要由滚动事件引发
	 * 
	 * @param currentDate the currentDate to set
	 */
	public void setCurrentDate(Date currentDate) {
		// Sets both the starting and the shown date; invalidate schedules a redraw when a view is
		// attached.
		this.initialDate = currentDate;
		this.currentDate = currentDate;
		if (view != null) {
			view.invalidate();
		}
	}

	/**
	 * 设置曲线序列
	 * 
	 * @param series
	 */
	public void setSeries(ChartLine[] series) {
		this.series = series;
	}

	/**
	 * Consumes every event. A drag turns finger pixels into days: with columnWidth 140, zoom 2 and
	 * a 70 px move to the right, currentDate goes back 1 day, so earlier data slides into view.
	 */
	@Override
	protected boolean handleTouch(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = (int) event.getX();
			dragging = false;
			onScrollBegin(0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clears the pinch state and ends zooming before the scroll is reported as finished.
			handlePinch(event);
			onScrollEnd(scrollDelta);
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolls once the finger has passed touchSlop, then follows every move, and only
			// when the move is not part of a pinch.
			if ((dragging || Math.abs(x - lastTouchX) > touchSlop) && scrollEnabled) {
				// Once two fingers have zoomed, handlePinch returns true for the rest of the
				// gesture, so drag scrolling stays off until the last finger lifts.
				if (!handlePinch(event)) { // 缩放引起的偏移需要排除
					dragging = true;
					scrollDelta = x - lastTouchX;
					scrollOffset += scrollDelta;
					lastTouchX = x;
					// 计算日期
					currentDate = new Date(currentDate.getTime() - (long) (scrollDelta / columnWidth * zoom * dayMillis));
					view.invalidate();
					scrollBy(scrollDelta);
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Passes straight through to the superclass scroll handling.
	 */
	@Override
	protected void scrollBy(float scrollDelta2) {
		super.scrollBy(scrollDelta2);
	}

	/**
	 * @param baseValue the baseValue to set
	 */
	public void setBaseValue(int baseValue) {
		this.baseValue = baseValue;
	}

	/**
	 * 绘制垂直栅格
	 * 
	 * @param canvas
	 * @param width
	 * @param height
	 * @param originPoint
	 */
	protected void drawVerticalGrid(Canvas canvas, int width, int height, Point originPoint) {
		paint.setStyle(Style.STROKE);
		paint.setShader(null);
		paint.setPathEffect(dashEffect);
		paint.setColor(gridColor);
		paint.setStrokeWidth(strokeWidth);
		int paddingTop = view.getPaddingTop();
		int paddingBottom = view.getPaddingBottom();
		// 绘制垂直栅格
		int offsetf = 0;
		// When scrolled right, one fewer line is drawn on the left.
		if (scrollOffset > 0) {
			offsetf = -1;
		}

		int featureCount = verticalCount / 2;
		// 正确处理滚动偏移
		float extra = scrollOffset % columnWidth;
		float startPoint = originPoint.x + extra;
		float endPoint = height - bottomHeight - paddingBottom - bottomGap;

		for (int i = featureCount + offsetf; i >= -2; i--) {
			// linePath is reused for each line and reset after drawing, so it is empty when
			// drawSeries starts building the curve.
			linePath.moveTo(startPoint, topHeight + paddingTop - bottomGap);
			linePath.lineTo(startPoint, endPoint);
			canvas.drawPath(linePath, paint);
			linePath.reset();
			startPoint -= columnWidth;
		}
		startPoint = originPoint.x + columnWidth + extra;
		for (int i = offsetf + featureCount + 1; i < verticalCount + 2; i++) {
			linePath.moveTo(startPoint, topHeight + paddingTop - bottomGap);
			linePath.lineTo(startPoint, endPoint);
			canvas.drawPath(linePath, paint);
			linePath.reset();
			startPoint += columnWidth;
		}
	}

	/**
	 * 处理缩放事件
	 */
	@Override
	public boolean handlePinch(MotionEvent event) {
		// st starts as the current zooming flag, so once a pinch has begun every later move
		// reports true until ACTION_UP or ACTION_CANCEL clears it.
		boolean st = zooming;
		int eventCode = event.getAction();
		if (eventCode == MotionEvent.ACTION_MOVE) {
			// 第一个手指已记录
			if (pointer1X >= 0 || pointer1Y >= 0) {
				float fpx = event.getX(0);
				float fpy = event.getY(0);
				if (event.getPointerCount() > 1 && (pointer2X >= 0 || pointer2Y >= 0)) {
					zooming = true;
					float tpx = event.getX(1);
					float tpy = event.getY(1);
					// 任一手指移动超过阈值才放大缩小
					float space1 = Math.abs(fpx - tpx);
					float space2 = Math.abs(pointer1X - pointer2X);
					if (space2 == 0) {
						// No usable earlier spacing yet, so only the current positions are recorded.
						pointer2X = tpx;
						pointer2Y = tpy;
						pointer1X = fpx;
						pointer1Y = fpy;
					} else if (Math.abs(fpx - pointer1X) > touchSlop || Math.abs(tpx - pointer2X) > touchSlop) {
						// 算手指间的距离，然后求放大倍数
						float times = space1 / space2;
						// Fingers moving from 200 px to 220 px apart give times 1.1.
						times = Math.min(Math.max(times, 0.9f), 1.1f);// 限制缩放在0.9,1.1之间
						// 此处为除才让图放大，否则为缩小
						zoom /= times;
						// Dividing zoom by 1.1 makes each column span fewer days, magnifying the
						// chart; clampZoom keeps zoom between 1 and 365.
						clampZoom();
						view.invalidate();
						// Positions are stored only after a zoom step, so movement below touchSlop
						// adds up until it passes the threshold.
						pointer2X = tpx;
						pointer2Y = tpy;
						pointer1X = fpx;
						pointer1Y = fpy;
					}
					st = true;
				}
			}
		} else if (eventCode == MotionEvent.ACTION_UP || eventCode == MotionEvent.ACTION_POINTER_UP
				|| eventCode == MotionEvent.ACTION_CANCEL) {
			// Only the last finger lifting ends zooming; ACTION_POINTER_UP leaves it set, so
			// handleTouch keeps blocking drags.
			if (eventCode == MotionEvent.ACTION_UP || eventCode == MotionEvent.ACTION_CANCEL) {
				zooming = false;
				st = zooming;
			}
			// All positions are cleared; after ACTION_POINTER_UP the first finger is set to -1, so
			// the remaining finger cannot restart a pinch.
			pointer1X = 0;
			pointer1Y = 0;
			pointer2X = 0;
			pointer2Y = 0;
			if (eventCode == MotionEvent.ACTION_POINTER_UP) {
				pointer1X = -1;
				pointer1Y = -1;
			}
		} else if (eventCode == MotionEvent.ACTION_DOWN) {
			// A new gesture records the first finger, which enables pinch tracking again.
			pointer1X = event.getX(0);
			pointer1Y = event.getY(0);
		}
		return st;
	}

	/**
	 * 设置值步长
	 * 
	 * @param valueStep the valueStep to set
	 */
	public void setValueStep(int valueStep) {
		this.valueStep = valueStep;
	}

	/**
	 * 绘制水平网格
	 * 
	 * @param canvas
	 * @param width
	 * @param height
	 * @param originPoint
	 */
	protected void drawHorizontalGrid(Canvas canvas, int width, int height, Point originPoint) {
		paint.setStyle(Style.STROKE);
		paint.setShader(null);
		paint.setPathEffect(null);
		paint.setColor(gridColor);// 画笔为灰色
		paint.setStrokeWidth(strokeWidth);
		int paddingRight = view.getPaddingRight();

		// 绘制水平栅格
		// 初始坐标y为中间
		float extra = scrollOffset % columnWidth;
		paint.setPathEffect(dashEffect);

		// 水平基线

		int yBaseline = originPoint.y;

		// 左右两侧虚线起点偏移量
		float pathStartPoint = Math.abs(extra) * -2 + extra;
		// 水平线以基线向上绘制,包括中间线
		for (int i = verticalCount / 2; i >= 0; i--) {
			// For a remainder of 30, lines run from x -30 to 60 px past width - paddingRight; for
			// -30, from -90 to exactly that edge, so they always span the full width.
			linePath.moveTo(pathStartPoint, yBaseline);
			linePath.lineTo(width - paddingRight + extra + Math.abs(extra), yBaseline);
			canvas.drawPath(linePath, paint);
			linePath.reset();
			yBaseline -= rowHeight;
		}

		// 水平线以基线向下绘制,不包括中间线
		for (int i = verticalCount / 2 + 1, yTempBaseline = originPoint.y + rowHeight; i < verticalCount - 1; i++) {
			linePath.moveTo(pathStartPoint, yTempBaseline);
			linePath.lineTo(width - paddingRight + extra + Math.abs(extra), yTempBaseline);
			canvas.drawPath(linePath, paint);
			linePath.reset();
			yTempBaseline += rowHeight;
		}
		canvas.save();
		// 复位路径效果
		paint.setPathEffect(null);
	}
}
