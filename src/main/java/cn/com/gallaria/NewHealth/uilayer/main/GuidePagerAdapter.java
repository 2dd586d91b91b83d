/*
 * Feeds GuideActivity's pageViews list to the guide ViewPager, one prebuilt view per page, and
 * adds start-button handling to the final page so the guide can be left from there.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.gallaria.NewHealth.R;

/**
 * ViewPager容器
 */
class GuidePagerAdapter extends PagerAdapter {

	final GuideActivity guideActivity;
	
	GuidePagerAdapter(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }
	
	@Override
	public int getItemPosition(Object object) {
	    return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int id) {
		((ViewPager) container).addView(guideActivity.pageViews.get(id), 0);
		// Only the last page (index size - 1, e.g. 3 when there are 4 pages) shows its start
		// layout and wires its button to GuideStartListener. Both lookups search the whole
		// ViewPager container.
		if(id == guideActivity.pageViews.size() - 1){
			LinearLayout l1 = (LinearLayout) container.findViewById(R.id.guideStartLayout);
			Button startBtn = (Button) container.findViewById(R.id.guideStartApp);
			l1.setVisibility(View.VISIBLE);
			startBtn.setOnClickListener(new GuideStartListener(this));
		}
		return guideActivity.pageViews.get(id);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(guideActivity.pageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
	 	// instantiateItem returns the page view itself, so identity is enough to match a view to
	 	// its page.
	 	return view == object;
	}

	@Override
	public int getCount() {
		return guideActivity.pageViews.size();
	}

}
