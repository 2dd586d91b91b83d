package cn.com.gallaria.NewHealth.uilayer;

import android.graphics.Canvas;

import cn.com.gallaria.NewHealth.uilayer.widget.slidingmenu.SlidingMenuTransformer;

class MenuCanvasTransformer implements SlidingMenuTransformer {
	final MainActivity activity;

	// ===========================================================
	// 构造函数
	// ===========================================================

	MenuCanvasTransformer(MainActivity activity) {
		this.activity = activity;
	}

	// ===========================================================
	// 功能函数
	// ===========================================================

	@Override
	public void transformCanvas(Canvas canvas, float portion) {
		// The menu grows as the content shrinks: with portion 0 the scale is 0.75, with 0.5 it is
		// 0.875 and with 1 it is 1. The pivot is the menu's left edge at mid-height.
		float scale = (float) (0.75 + portion * 0.25);
		canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
	}
}
