/*
 * Static lookup tables for the UI: appointment type labels, plus arrays of Android drawable and
 * color resource ids that are picked by position.
 */
package cn.com.gallaria.NewHealth.protocol.entity;

import cn.com.gallaria.NewHealth.R;

public class UiResources {

	/**
	 * Twelve labels, at indexes 0 to 11.
	 */
	public static final String[] appointmentTypeNames = new String[] { "初诊预约", "复诊预约", "转诊预约", "会诊预约", "出诊预约", "订制预约", "家庭配送", "医保助手", "健康管家", "寻医问药", "特需服务", "健康守门人" };

	public static final int[] logoIcons = new int[] { R.drawable.logo_bg, R.drawable.logo_bg, R.drawable.logo_bg, R.drawable.logo_bg };

	/**
	 * Six entries: indexes 0 and 1 share the one-star icon, and 2 to 5 give two to five stars,
	 * matching starHighlightIcons entry for entry.
	 */
	public static final int[] starIcons = new int[] { R.drawable.icon_content_star1ys, R.drawable.icon_content_star1ys, R.drawable.icon_content_star2ys, R.drawable.icon_content_star3ys,
			R.drawable.icon_content_star4ys, R.drawable.icon_content_star5ys };

	public static final int[] starHighlightIcons = new int[] { R.drawable.icon_content_star1ysh, R.drawable.icon_content_star1ysh, R.drawable.icon_content_star2ysh,
			R.drawable.icon_content_star3ysh, R.drawable.icon_content_star4ysh, R.drawable.icon_content_star5ysh };

	/**
	 * Five entries, with yellow at both index 0 and index 4.
	 */
	public static final int[] circleIcons = new int[] { R.drawable.icon_content_circleyellow, R.drawable.icon_content_circlegray, R.drawable.icon_content_circlegreen,
			R.drawable.icon_content_circlered, R.drawable.icon_content_circleyellow };

	public static final int[] progressIcons = { R.drawable.icon_concent_progress00, R.drawable.icon_concent_progress01, R.drawable.icon_concent_progress02,
			R.drawable.icon_concent_progress03, R.drawable.icon_concent_progress04 };

	/**
	 * Three consecutive entries per chart, so chart index c and line index l map to c*3+l. For
	 * example, chart2's third line is 1*3+2 = 5, which is chartLine3.
	 */
	public static final int[] chartLineColors = {
			// chart1
			R.color.chartLine1, R.color.chartLine2, R.color.chartLine3,
			// chart2
			R.color.chartLine1, R.color.chartLine2, R.color.chartLine3,
			// chart3
			R.color.chartLine1, R.color.chartLine2, R.color.chartLine3 };

	/**
	 * Same layout as chartLineColors, but only each chart's first line gets a fill color; the
	 * other two use noneColor.
	 */
	public static final int[] chartBelowLineColors = {
			// chart1
			R.color.chartBelowLine1, R.color.noneColor, R.color.noneColor,
			// chart2
			R.color.chartBelowLine1, R.color.noneColor, R.color.noneColor,
			// chart3
			R.color.chartBelowLine1, R.color.noneColor, R.color.noneColor };

}
