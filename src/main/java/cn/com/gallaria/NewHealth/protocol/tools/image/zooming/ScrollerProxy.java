/*
 * Common API over Scroller and OverScroller so that flings can run on any API level. create picks
 * the implementation; callers start a fling, then poll computeScrollOffset and read
 * getCurrX/getCurrY.
 */
package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.content.Context;
import android.os.Build;

public abstract class ScrollerProxy {

	public static ScrollerProxy create(Context context) {
		int version = Build.VERSION.SDK_INT;

		// OverScroller exists from API 9, so older devices get the Scroller adapter.
		if (version < 9) {
			return new LegacyScrollerProxy(context);
		}

		else {
			return new OverScrollerProxy(context);
		}
	}

	public abstract boolean computeScrollOffset();

	public abstract int getCurrX();

	public abstract int getCurrY();

	public abstract void fling(int startX, int startY, int velocityX,
			int velocityY, int minX, int maxX, int minY, int maxY, int overX,
			int overY);

	public abstract void forceFinished(boolean finished);
}
