/*
 * Auto-advancing ViewPager that gives the real pager a HeaderPagerAdapter wrapping the caller's
 * adapter, and shifts positions by one: caller item i is internal page i + 1 in both
 * setCurrentItem and getCurrentItem. getAdapter returns the caller's adapter, getMyPagerAdapter
 * returns the wrapper, and page-change listeners are wrapped as well. Every 60 seconds, run moves
 * one page ahead unless there is at most one page or a finger is down, and it reposts itself each
 * time.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 轮播控件
 *
 */
public class HeaderViewPager extends ViewPager implements Runnable {

    PagerAdapter adapter;
    private PagerAdapter loopAdapter;
    private boolean userTouching;


    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        postDelayed(this, 60000);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The +1 shift enters here: caller item 0 becomes internal page 1.
        super.setCurrentItem(item + 1, smoothScroll);
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        // Inverse of the shift; internal page 0 reports -1.
        return super.getCurrentItem() - 1;
    }

    public PagerAdapter getMyPagerAdapter(){
        return loopAdapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag stays true from down until up or cancel, and run skips advancing during that
        // time.
        if(event.getAction() == MotionEvent.ACTION_DOWN||event.getAction() == MotionEvent.ACTION_MOVE)
        {
            userTouching = true;
        }
        else if((event.getAction() == MotionEvent.ACTION_UP)||(event.getAction() == MotionEvent.ACTION_CANCEL))
        {
            userTouching = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the 60 s cycle again on each attach, replacing any post still pending.
        removeCallbacks(this);
        postDelayed(this, 60000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached pager no longer advances, so the pending post holds neither it nor its screen.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        if (getAdapter() != null && getAdapter().getCount() > 1 && !userTouching) {
            // Reads and writes caller positions, so the pager moves exactly one page: internal
            // page 3 reads as 2, the call asks for 3, and the pager lands on internal page 4.
            setCurrentItem(getCurrentItem() + 1, true);
        }
        // Reposted even when the advance is skipped, so the cycle keeps running until detach.
        postDelayed(this, 60000);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.loopAdapter = adapter == null ? null : new HeaderPagerAdapter(this, adapter);
        // Set first: a listener set earlier reads it when the jump below selects a page.
        this.adapter = adapter;
        super.setAdapter(loopAdapter);
        if (adapter != null && adapter.getCount() != 0) {
            // Shows the caller's first page at once without animation; a null or empty adapter
            // skips the jump.
            setCurrentItem(0, false);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Plain calls animate by default.
        setCurrentItem(item, true);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener == null ? null : new HeaderPageChangeListener(this, listener));
    }
}
