/*
 * Adapts android.widget.Scroller to ScrollerProxy for devices below API 9, forwarding each call to
 * the wrapped scroller.
 */
package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.content.Context;
import android.widget.Scroller;

class LegacyScrollerProxy extends ScrollerProxy {

	private Scroller scroller;

	public LegacyScrollerProxy(Context context) {
		scroller = new Scroller(context);

	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// Scroller.fling has no overscroll range, so overX and overY are dropped and the fling
		// stays within the min/max bounds.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY);
	}

	@Override
	public void forceFinished(boolean finished) {
		scroller.forceFinished(finished);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}
}
