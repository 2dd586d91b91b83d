package cn.com.gallaria.NewHealth.uilayer.widget.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drawing and touch logic hosted by a view (ScaleView hands it its onDraw and onTouchEvent).
 * view and hostView are the same hosting view under two names. The default touch handling is a
 * horizontal drag: offsetX follows the finger, and the scroll hooks report the move.
 */
public abstract class ScaleController {

	/** 挂接的组件 */
	protected View view;
	/** Same view as {@link #view}. */
	protected View hostView;
	protected Context context;
	protected Paint paint = new Paint();

	/** Horizontal drawing offset moved by the drag. */
	protected float offsetX;
	/** Total horizontal distance dragged. */
	protected float scrollOffset;
	/** X of the last accepted touch point. */
	protected float lastTouchX;
	/** Last accepted horizontal move. */
	protected float scrollDelta;
	/** Moves shorter than this are not taken as a drag. */
	protected int touchSlop;
	/** Whether the current gesture has passed the slop and become a drag. */
	protected boolean dragging;
	/** Position given to the last scrollTo. */
	protected int position;

	public ScaleController(View view, Context context) {
		this.view = view;
		this.hostView = view;
		this.context = context;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Called from the host view's onDraw.
	 */
	public void draw(Canvas canvas, int width, int height) {
		drawChart(canvas, width, height);
	}

	public void drawChart(Canvas canvas, int width, int height) {
	}

	/**
	 * Called from the host view's onTouchEvent.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return handleTouch(event);
	}

	protected boolean handleTouch(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastTouchX = x;
			scrollDelta = 0;
			dragging = false;
			onScrollBegin(offsetX);
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging || Math.abs(x - lastTouchX) > touchSlop) {
				dragging = true;
				scrollDelta = x - lastTouchX;
				offsetX += scrollDelta;
				scrollOffset += scrollDelta;
				lastTouchX = x;
				scrollBy(scrollDelta);
				onScrollMove(scrollDelta);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onScrollEnd(scrollDelta);
			break;
		}
		return true;
	}

	/**
	 * Handles a two-finger gesture; returns true while one is in progress.
	 */
	public boolean handlePinch(MotionEvent event) {
		return false;
	}

	protected void scrollBy(float delta) {
		if (view != null) {
			view.invalidate();
		}
	}

	public void scrollTo(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	protected void onScrollBegin(float position) {
	}

	protected void onScrollMove(float position) {
	}

	public void onScrollEnd(float position) {
	}
}
