/*
 * Shows a swipeable pager of Medica items, with one MedicaFragment per item. The items, the start
 * position and the load type come from the launching intent. medicaList and fragmentList stay
 * index-aligned: a delete removes the same index from both, refreshes the pager, and adds the
 * removed Medica to selectedList. Every exit path calls sendResult before finish, so the caller
 * receives RESULT_OK with the deleted items. Once every item has been deleted, the activity closes
 * by itself.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Medica;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 利用ViewPager实现Medica图片/语音的左右滑动浏览，
 * 支持删除当前项，并将已删除的Medica对象集合作为结果返回。
 */
public class ImageZoomingGroupActivity extends FragmentActivity {
	
	/**
	 * 用户获取外界传入的Medica对象集合~
	 */
	List medicaList;
	

	/**
	 * 用户显示当前的页标~
	 */
	TextView titleView;
	
	private ArrayList selectedList; //已删除的Medica对象集合，作为结果返回~
	private int totalCount;	// 传入的Medica对象的总量~
	private int remainingCount; //剩余未删除的Medica对象数~
	/**
	 * Each slot holds the fragment for the same index in medicaList; the adapter fills an empty
	 * slot when it is asked for it.
	 */
	List fragmentList; //用于保存每个medica对应的Fragment对象集合
	/**
	 * PageChangeListener keeps this in step with the pager; DeleteClickListener and deleteCurrent
	 * read it.
	 */
	int currentIndex = 0; //当前界面的索引位置~
	
	private String loadType = "loccal"; //用户获取图片的来源设置(网络或本地)
	private int initialIndex = 0; //初始选中的索引~
	private ViewPager viewPager;
	void updateTitle(int currentIndex){
		// Shows the one-based position over the remaining count; for example, index 2 with 5 items
		// left gives 3/5.
		titleView.setText(currentIndex + 1 + "/" + remainingCount);
	}
	
	/**
	 * 实现根据位置从内部数据中删除当前Medica对象
	 */
	private void removeItem(int index){
		final PagerAdapter adapter = viewPager.getAdapter();
		// Without an adapter nothing is removed, but the close check below still runs.
		if(adapter!=null){
			Medica selectedMedica = (Medica) medicaList.remove(index);
			((MedicaPagerAdapter) adapter).removeFragment(index);
			selectedList.add(selectedMedica);
		}
		// Compares the deleted count with the original total; for example, with 3 items the third
		// delete makes 3 equal 3, so the result is sent and the activity closes.
		if(selectedList.size() == totalCount){
			sendResult();
			finish();
		}
	}
	
	// 初始化标题栏~
	private void initTitleBar(){
		findViewById(R.id.titleBarLeftImgBtn).setOnClickListener(new BackClickListener(this));
		ImageButton deleteBtn = (ImageButton) findViewById(R.id.titleBarRightImgBtn);
		deleteBtn.setVisibility(View.VISIBLE);
		deleteBtn.setImageResource(R.drawable.icon_navbar_delete);;
		deleteBtn.setOnClickListener(new DeleteClickListener(this));
	}
	
	// 初始化界面~
	private void initViews(){
		titleView = (TextView) findViewById(R.id.titleBarText);
		// Uses totalCount here, while later updates use remainingCount; the two are equal until
		// the first delete.
		titleView.setText(initialIndex + 1 + "/" + totalCount);
		viewPager = (ViewPager) this.findViewById(R.id.medica_pages);
		MedicaPagerAdapter adapter = new MedicaPagerAdapter(this, getSupportFragmentManager());
		// Every fragment is created before the adapter is attached, because getCount reads the
		// size of fragmentList.
		for(int i = 0 ; i < medicaList.size() ; i++){
			//指定以位置为键，创建fragment对象
			fragmentList.add(i, adapter.createFragment(i));
		}
		viewPager.setAdapter(adapter);
		// Passing false jumps straight to the start page without a scroll animation.
		viewPager.setCurrentItem(initialIndex, false);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
	
	// 实现返回数据~
	// 以RESULT_OK返回已删除的Medica对象集合~
	final void sendResult(){
		final Intent data = new Intent();
		// The caller reads the deleted items under the key result.
		data.putParcelableArrayListExtra("result", selectedList);
		setResult(Activity.RESULT_OK, data);
	}

	public String getLoadType(){
		return loadType;
	}
	
	public void deleteCurrent(){
		// Removes the item first and only then lowers remainingCount, so the title shows the count
		// after the delete.
		removeItem(currentIndex);
		remainingCount--;
		updateTitle(currentIndex);
	}
	
	@Override
	public void onBackPressed() {
		sendResult();
		finish();
		overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentList = new ArrayList();
		selectedList = new ArrayList();
		setContentView(R.layout.activity_imagezoom_group);
		
		medicaList = getIntent().getParcelableArrayListExtra("ImageZoomingActivity");
		if(medicaList != null){
			totalCount = medicaList.size();
		}
		remainingCount = totalCount;
		loadType = getIntent().getStringExtra("loadType");
		// An empty or absent load type falls back to loccal, which deleteMedica treats as a purely
		// local delete.
		if(StringUtil.isEmpty(loadType)){
			loadType = "loccal";
		}
		initialIndex = getIntent().getIntExtra("selected", 0);
		// Seeded here because the pager's first setCurrentItem runs before the page listener is
		// attached, so onPageSelected cannot set it for the start page.
		currentIndex = initialIndex;
		initViews();
		initTitleBar();
	}
	@Override
	protected void onDestroy() {
		MedicaPagerAdapter adapter = (MedicaPagerAdapter) viewPager.getAdapter();
		// Clears each page's zoom attacher; for any empty slot, getItem creates a fragment first.
		for(int i = 0 ; i < adapter.getCount(); i++){
			MedicaFragment fragment = (MedicaFragment) adapter.getItem(i);
			fragment.resetZoom();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		// Back sends the result and finishes, then reports the key as handled; every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isConsumed = true;
			sendResult();
			finish();
		}else{
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	@Override
	protected void onPause() {
		// 释放屏保~
		WakeLockManager.getInstance().releaseWakeLock();
		// The wake lock is taken in onResume and released here, so it is held only while this
		// screen is in the foreground.
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 唤醒屏幕~
		WakeLockManager.getInstance().acquireWakeLock(this);
		super.onResume();
	}
	

}
