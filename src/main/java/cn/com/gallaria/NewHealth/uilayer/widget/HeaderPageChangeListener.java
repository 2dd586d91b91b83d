package cn.com.gallaria.NewHealth.uilayer.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class HeaderPageChangeListener implements OnPageChangeListener {
	final HeaderViewPager pager;
	private boolean suppressScroll;
	private OnPageChangeListener delegate;

	public HeaderPageChangeListener(HeaderViewPager paramHeaderViewPager,
			OnPageChangeListener paramOnPageChangeListener) {
		this.pager = paramHeaderViewPager;
		this.delegate = paramOnPageChangeListener;
	}

	/**
	 * Position 0 is reported as pager.adapter.getCount() - 1 and position b() + 1 as 0. Other positions
	 * are shifted down by one. After an end position is reported, the next report is skipped once,
	 * so the jump away from the end copy is not reported twice.
	 */
	public void onPageSelected(int paramInt) {
		if (paramInt == 0) {
			// handle selection for the head view.
			// obtain the actual index.
			this.delegate.onPageSelected(this.pager.adapter.getCount() - 1);
			this.suppressScroll = true;
			return;
		}

		if (paramInt == this.pager.adapter.getCount() + 1) {
			// handle selection for the tail view.
			// obtain the actual index.
			this.delegate.onPageSelected(0);
			this.suppressScroll = true;
			return;
		}

		if (!this.suppressScroll) {
			// notify the delegate after adjusting the index the delegate is
			// expecting.
			this.delegate.onPageSelected(paramInt - 1);
		}
		this.suppressScroll = false;
	}

	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
		// forward directly.
		this.delegate.onPageScrolled(paramInt1, paramFloat, paramInt2);
	}

	public void onPageScrollStateChanged(int paramInt) {
		// At state 0 on an end position, the pager jumps without animation via setCurrentItem and
		// reports the matching index. The state is always forwarded afterwards.
		if (paramInt == 0) {
			// The view pager is settling at an item.
			if (this.pager.getCurrentItem() + 1 == 0) {
				this.pager.setCurrentItem(this.pager.adapter.getCount() - 1, false);
				this.delegate.onPageSelected(this.pager.adapter.getCount() - 1);
			} else if (this.pager.getCurrentItem() + 1 == this.pager.adapter
					.getCount() + 1) {
				this.pager.setCurrentItem(0, false);
				this.delegate.onPageSelected(0);
			}
		}
		this.delegate.onPageScrollStateChanged(paramInt);
	}
}
