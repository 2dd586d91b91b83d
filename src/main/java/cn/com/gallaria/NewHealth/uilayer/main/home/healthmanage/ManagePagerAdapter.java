/*
 * Supplies the pager's tabs, taking their count and titles from
 * HealthyManageFragmentActivity.tabTitles. Each position's fragment is created on its first
 * request and cached, so later calls, such as the activity's onActivityResult, get the same
 * instance.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment.AssessFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment.HealthServiceFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment.InterveneFragment;

/**
 * The three tabs of HealthyManageFragmentActivity: services, assessments, interventions. Each
 * fragment is made once and kept.
 */
class ManagePagerAdapter extends FragmentPagerAdapter {
	private final Fragment[] fragments = new Fragment[HealthyManageFragmentActivity.tabTitles.length];

	ManagePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (fragments[position] == null) {
			// Index 0 gives services, 1 gives assessments and any other index gives interventions;
			// an index outside the titles fails at the array access above.
			fragments[position] = position == 0 ? new HealthServiceFragment()
					: position == 1 ? new AssessFragment() : new InterveneFragment();
		}
		return fragments[position];
	}

	@Override
	public int getCount() {
		return HealthyManageFragmentActivity.tabTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return HealthyManageFragmentActivity.tabTitles[position];
	}
}
