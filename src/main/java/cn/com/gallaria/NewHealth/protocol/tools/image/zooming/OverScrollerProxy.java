/*
 * Adapts OverScroller, available from API 9, to ScrollerProxy by forwarding each call to the
 * wrapped scroller; ScrollerProxy.create chooses it on API 9 and later.
 */
package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
class OverScrollerProxy extends ScrollerProxy {

	private OverScroller scroller;

	public OverScrollerProxy(Context context) {
		scroller = new OverScroller(context);

	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// Unlike the Scroller adapter, overX and overY are passed through as the distance a fling
		// may travel past the min/max bounds.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY, overX, overY);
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
