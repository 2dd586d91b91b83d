/*
 * Shrinks the sliding menu's canvas as the menu opens.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.graphics.Canvas;

import cn.com.gallaria.NewHealth.uilayer.widget.slidingmenu.SlidingMenuTransformer;

class MenuScaleTransformer implements SlidingMenuTransformer {
    final MainActivity activity;
    
	// ===========================================================
	// 构造函数
	// ===========================================================

    MenuScaleTransformer(MainActivity activity) {
        this.activity = activity;
    }

	// ===========================================================
	// 功能函数
	// ===========================================================

	@Override
	public void transformCanvas(Canvas canvas, float portion) {
        // Portion 0 gives scale 1, 0.5 gives 0.875 and 1 gives 0.75, so for portions from 0 to 1
        // the canvas shrinks by at most a quarter.
        float scale = (float) (1 - portion * 0.25);
        // The pivot is the left edge at mid height; for example, a height of 1001 gives a pivot y
        // of 500 because of integer division.
        canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
	}
}
