package cn.com.gallaria.NewHealth.uilayer.widget.dudctest;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header that the user can push up out of sight and pull
 * back down; the remaining children (the content) follow it. Dragging up collapses the header;
 * dragging down opens it again when the listener agrees that the content is at its top. On release
 * the header snaps fully open or fully closed, whichever is nearer.
 */
public class StickyLayout extends LinearLayout {
	private View header;
	/** Height of the header as laid out before any collapse; 0 until the first layout. */
	private int originalHeaderHeight = 0;
	/** How far the header is collapsed: 0 = fully shown, originalHeaderHeight = hidden. */
	private int scrollOffset = 0;
	private StickyLayoutListener listener;
	private final int touchSlop;
	private float lastY;
	private float downX;
	private float downY;
	private boolean dragging = false;
	private Runnable runningScroll;

	public StickyLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnGiveUpTouchEventListener(StickyLayoutListener listener) {
		this.listener = listener;
	}

	public int getOriginalHeaderHeight() {
		return originalHeaderHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (header == null && getChildCount() > 0) {
			header = getChildAt(0);
		}
		if (header != null && originalHeaderHeight == 0 && header.getHeight() > 0) {
			originalHeaderHeight = header.getHeight();
			if (scrollOffset != 0) {
				applyOffset(scrollOffset);
			}
		}
	}

	/** Sets the collapse and resizes the header to match. */
	private void applyOffset(int offset) {
		if (offset < 0) {
			offset = 0;
		}
		if (originalHeaderHeight > 0 && offset > originalHeaderHeight) {
			offset = originalHeaderHeight;
		}
		scrollOffset = offset;
		if (header == null || originalHeaderHeight == 0) {
			return;
		}
		ViewGroup.LayoutParams params = header.getLayoutParams();
		params.height = originalHeaderHeight - offset;
		header.setLayoutParams(params);
	}

	/**
	 * Moves the collapse from fromY to toY (both in the units of getOriginalHeaderHeight) over
	 * duration milliseconds, in even steps of one frame.
	 */
	public void smoothScrollTo(final int fromY, final int toY, final long duration) {
		if (runningScroll != null) {
			removeCallbacks(runningScroll);
		}
		final long start = SystemClock.uptimeMillis();
		runningScroll = new Runnable() {
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				if (duration <= 0 || elapsed >= duration) {
					applyOffset(toY);
					runningScroll = null;
					return;
				}
				applyOffset(fromY + (int) ((toY - fromY) * elapsed / duration));
				postDelayed(this, 16);
			}
		};
		post(runningScroll);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN :
				downX = event.getX();
				downY = event.getY();
				lastY = downY;
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE :
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && originalHeaderHeight > 0) {
					if (dy < 0 && scrollOffset < originalHeaderHeight) {
						// Pushing up while part of the header still shows.
						dragging = true;
					} else if (dy > 0 && scrollOffset > 0 && listener != null && listener.onGiveUpTouchEvent(event)) {
						// Pulling down while the content is at its top.
						dragging = true;
					}
					lastY = event.getY();
				}
				break;
			default :
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN :
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE :
				if (runningScroll != null) {
					removeCallbacks(runningScroll);
					runningScroll = null;
				}
				float y = event.getY();
				applyOffset(scrollOffset - (int) (y - lastY));
				lastY = y;
				return true;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				dragging = false;
				int target = scrollOffset > originalHeaderHeight / 2 ? originalHeaderHeight : 0;
				smoothScrollTo(scrollOffset, target, 200L);
				if (listener != null) {
					listener.onHeaderScroll(target);
				}
				return true;
			default :
				return true;
		}
	}
}
