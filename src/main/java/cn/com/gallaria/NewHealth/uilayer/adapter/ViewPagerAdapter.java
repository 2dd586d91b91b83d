/*
 * Serves a fixed list of ready-made page views to a ViewPager, using each view itself as its page
 * key, with titles taken from a parallel array.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager适配器
 * 
 */
public class ViewPagerAdapter extends PagerAdapter{
	private String[] titles;
    private ArrayList pages;
    
    public ViewPagerAdapter(ArrayList pList,String[] titles) {
        this.pages=pList;
        this.titles = titles;
        
    }
	@Override
	public int getItemPosition(Object object) { return POSITION_NONE; }
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = (View)pages.get(position);
        container.addView(v);
        return pages.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) { return view == object; }

	@Override
	public int getCount() { return pages.size(); }
	
	/**
	 * titles needs an entry for each page, or this throws for positions past its end.
	 */
	@Override
	public CharSequence getPageTitle(int position) { return titles[position]; }
}
