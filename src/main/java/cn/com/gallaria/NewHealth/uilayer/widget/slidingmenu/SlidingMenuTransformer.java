package cn.com.gallaria.NewHealth.uilayer.widget.slidingmenu;

import android.graphics.Canvas;

/**
 * Changes the canvas a SlidingMenu child is drawn on. The canvas origin is the child's current
 * left edge; percentOpen runs from 0 (content shown) to 1 (menu fully open).
 */
public interface SlidingMenuTransformer {
	void transformCanvas(Canvas canvas, float percentOpen);
}
