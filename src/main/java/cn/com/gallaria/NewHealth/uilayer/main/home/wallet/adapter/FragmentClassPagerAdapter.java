/*
 * Pager adapter that creates one fragment per given class up front, using each class's no-argument
 * constructor, and returns those same instances by position.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持Fragment Class的适配器
 * 
 */
public class FragmentClassPagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;

	public FragmentClassPagerAdapter(FragmentManager fm,
			Class<? extends Fragment>[] fragments) {
		super(fm);
		this.fragments = new ArrayList<Fragment>();
		// The array order becomes the page order, and an empty array gives a pager with no pages.
		for (int i = 0; i < fragments.length; i++) {
			Fragment fragment = null;
			try {
				fragment = fragments[i].newInstance();
			} catch (Exception e) {
				// Any instantiation failure, such as a class without an accessible no-argument
				// constructor, aborts construction of the whole adapter.
				throw new RuntimeException("添加Fragment出错了......");
			}
			this.fragments.add(fragment);
		}
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
