/*
 * Feeds the ViewPager from the activity's fragmentList, which it reads and writes directly:
 * getCount is the size of that list, and getItem fills an empty slot when asked for it. Because
 * getItemPosition always answers POSITION_NONE, every notifyDataSetChanged rebuilds the visible
 * pages, and that is how a removal reaches the screen.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Medica;

/**
 * 加载Fragment的Adapter对象
 */
class MedicaPagerAdapter extends FragmentStatePagerAdapter {

	final ImageZoomingGroupActivity activity;
	
	public MedicaPagerAdapter(ImageZoomingGroupActivity activity,FragmentManager fm){
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		fragment = (Fragment) activity.fragmentList.get(position);
		if(fragment==null){
			fragment = createFragment(position);
			// The new fragment is stored back in its slot so that later calls return the same
			// page.
			activity.fragmentList.set(position, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return activity.fragmentList.size();
	}
	
	
	public Fragment createFragment(int position){
		Medica medica = (Medica) activity.medicaList.get(position);
		// Each fragment is bound to the Medica at the same index in medicaList.
		Fragment fragment = new MedicaFragment(medica, position);
		return fragment;
	}
	
	public Fragment removeFragment(int position){
		//永远删除当前项
		Fragment toKill = (Fragment) activity.fragmentList.remove(position);
		// Also removes the fragment from the FragmentManager, then notifies the pager so the
		// shorter list is shown.
		activity.getSupportFragmentManager().beginTransaction().remove(toKill).commit();
		notifyDataSetChanged();
		return toKill;
	}
}
