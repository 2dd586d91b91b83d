/*
 * Pages through a fixed list of pre-built Views. Each page is added to the container when
 * instantiated and removed when destroyed, and the View itself serves as the page key.
 */
package cn.com.gallaria.NewHealth.uilayer.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager 的页面适配器，每一页为列表中的一个 View。
 */
public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList views;

    public ViewPagerAdapter(ArrayList views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) views.get(position));
        // Returning the View lets isViewFromObject be a plain identity check.
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // The default reports every page as unchanged, so notifyDataSetChanged does not rebuild
        // existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
