/*
 * Runs the fragment-based health dossier: six tabs in a pager backed by DossierPagerAdapter, with
 * a title bar, an evaluate text button and an advisory view. onCreate wires the click targets, the
 * keyboard service and the title bar before building the pager, because
 * NewDossierPageChangeListener reads evaluateButton, advisoryView and inputMethodManager from this
 * activity on each selection. currentPage, written by that listener, selects which cached fragment
 * receives results from onActivityResult. A wake lock is held while resumed, and after a stop the
 * next resume calls the application's onAppResumed once.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth._Application;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;
import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.consult.ConsultActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.BaseInfoFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.BaseRequestFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.HealthyManageFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.ScrollableViewPager;
import cn.com.gallaria.NewHealth.uilayer.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewHealthDossierActivity extends BaseTitleFragmentActivity
		implements View.OnClickListener {

	private TabPageIndicator tabIndicator;
	private ImageButton rightButton;
	private View advisoryView;
	static final String[] tabTitles = { "基本信息", "健康状况", "就医记录", "体检报告",
			"日常体征", "评估报告" };
	Button evaluateButton;

	ScrollableViewPager viewPager;
	InputMethodManager inputMethodManager;
	/**
	 * Title bar layout id used by the title-bar helpers; -1 makes them skip their view updates.
	 * setTitleBarListener overwrites it.
	 */
	private int titleBarId2 = cn.com.gallaria.NewHealth.R.id.layout_title_bar;
	/**
	 * Index of the selected tab, updated by the page listener and used to pick the fragment that
	 * receives activity results.
	 */
	int currentPage = 0;
	List pages = new ArrayList();

	/**
	 * Set in onStop and consumed in onResume, so onAppResumed runs once per return from a stopped
	 * state, and never on the first resume after creation.
	 */
	private boolean needsRefresh = false;

	private void setupPager(int selected) {
		// The adapter receives this activity and the support fragment manager; results are later
		// routed through its getCachedFragment.
		viewPager.setAdapter(new DossierPagerAdapter(this,getSupportFragmentManager()));
		tabIndicator.setViewPager(viewPager, selected);
		tabIndicator
				.setOnPageChangeListener(new NewDossierPageChangeListener(this));
	}

	/**
	 * Used for request code 10: onActivityResult passes the result code as the second argument, so
	 * the fragment gets {10, resultCode}. For example, a result code of -1 gives {10, -1}, the
	 * same shape as the three-argument form. If no fragment is cached for currentPage, the result
	 * is dropped.
	 */
	private void forwardResultToPage(Intent data, int requestCode) {
		DossierPagerAdapter adapter = (DossierPagerAdapter) viewPager
				.getAdapter();
		BaseRequestFragment fragment = (BaseRequestFragment)adapter.getCachedFragment(this.currentPage);
		if (fragment != null) {
			fragment.onIntentReceived(data, new Object[] {
					10, requestCode });
		}
	}

  /**
   * Used for request codes 1 and 2; request 2 with result code 0 reaches the current page's
   * fragment as {2, 0}. A missing cached fragment drops the result.
   */
  private void forwardResultToPage(Intent data, int requestCode,int resultCode){
    DossierPagerAdapter adapter = (DossierPagerAdapter) viewPager
          .getAdapter();
    BaseRequestFragment fragment = (BaseRequestFragment)adapter.getCachedFragment(this.currentPage);
    if (fragment != null) {
      fragment.onIntentReceived(data, new Object[] {
          requestCode,resultCode  });
    }
  }
	
	
	
	/**
	 * The advisory view is visible only on tab 2; GONE on other tabs removes it from layout rather
	 * than just hiding it.
	 */
	void showAdvisoryView(int selected){
		if(selected == 2){
			advisoryView.setVisibility(View.VISIBLE);
			
		}else{
			advisoryView.setVisibility(View.GONE);
		}
	}
	
	/***
	 * callback notify that page is selected
	 * 
	 * @param selected
	 */
	void notifyPageSelected(int selected) {
		// pages must hold at least selected + 1 entries; a null entry at that index is skipped. A
		// non-null entry must be a BaseRequestFragment or the cast fails.
		if (pages.get(selected) != null) {
			BaseRequestFragment page = (BaseRequestFragment) pages.get(selected);
			page.onPageSelected(selected);
		}
	}

	/**
	 * Each call builds a new DossierActionHandler bound to this activity; it is used once, in
	 * onCreate.
	 */
	private DossierActionCallback createTitleBarListener() {
		return new DossierActionHandler(this);
	}

	/**
	 * Records the title bar id, then attaches handlers to the left button, which calls the
	 * callback's close, and to the right image button. A -1 id skips both.
	 */
	protected void setTitleBarListener(int titleBarId,
			DossierActionCallback listener) {
		titleBarId2 = titleBarId;

		if (titleBarId2 != -1) {
			findViewById(titleBarId2).findViewById(
					cn.com.gallaria.NewHealth.R.id.titleBarLeftImgBtn)
					.setOnClickListener(new TitleBarBackListener(this, listener));
			findViewById(titleBarId2).findViewById(
					cn.com.gallaria.NewHealth.R.id.titleBarRightImgBtn)
					.setOnClickListener(new ActionClickListener(this, listener));
		}
	}

	@Override
	protected void setRightImageButton(boolean isShow, int drawable) {
		if (titleBarId2 != -1) {
			findViewById(cn.com.gallaria.NewHealth.R.id.layout_title_bar)
					.findViewById(cn.com.gallaria.NewHealth.R.id.titleBarRightImgBtn)
					.setVisibility(isShow ? View.VISIBLE : View.GONE);
			((ImageButton) findViewById(cn.com.gallaria.NewHealth.R.id.layout_title_bar)
					.findViewById(cn.com.gallaria.NewHealth.R.id.titleBarRightImgBtn))
					.setImageResource(drawable);
		}
	}
	
	@Override
	protected View showRightImageButton(boolean isShow, int drawable){
		if (titleBarId2 != -1) {
			findViewById(titleBarId2)
					.findViewById(cn.com.gallaria.NewHealth.R.id.titleBarRightImgBtn)
					.setVisibility(isShow ? View.VISIBLE : View.GONE);
			((ImageButton) findViewById(titleBarId2)
					.findViewById(cn.com.gallaria.NewHealth.R.id.titleBarRightImgBtn))
					.setImageResource(drawable);
		}
		return findViewById(titleBarId2).findViewById(cn.com.gallaria.NewHealth.R.id.titleBarRightImgBtn);
	}
	

	@Override
	protected void setRightImageVisible(boolean isShow) {
		if (titleBarId2 != -1) {
			findViewById(titleBarId2)
					.findViewById(cn.com.gallaria.NewHealth.R.id.titleBarRightImgBtn)
					.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}



  /**
   * Reads the adapter's cached fragment at index 0 as a BaseInfoFragment and returns its
   * isContextFinished value, so that fragment must already be cached.
   */
  public String onUnlocked() {
		BaseInfoFragment page = (BaseInfoFragment) ((DossierPagerAdapter) viewPager
				.getAdapter()).getCachedFragment(0);
		return page.isContextFinished();
	}

	/**
	 * Called by the page listener on every tab change; it needs inputMethodManager, which onCreate
	 * sets.
	 */
	public void lockIfNeeded() {
		if (inputMethodManager.isActive()) {
			KeyboardUtil.hideKeyboard(this);
		}

	}

  public int getTitleBarHeight(){
    View view = findViewById(R.id.layout_title_bar);
    // Measured height, so it is 0 until the title bar has been through a measure pass.
    return  view.getMeasuredHeight();
  }

  public int getTabIndicatorHeight(){
    // Laid-out height, 0 before the indicator's first layout.
    return tabIndicator.getHeight();
  }

  public int getCurrentPage(){
    return currentPage;
  }






  @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 forward both codes, and 10 forwards 10 with the result code. Any
		// other request code is not forwarded.
		if (requestCode == 1
				|| requestCode == 2) {
			forwardResultToPage(data, requestCode,resultCode);
		}
    if(requestCode == 10){
      forwardResultToPage(data, resultCode);
    }
	}
	

	  @Override
	public void onClick(View v) {
		// The advisory view opens consultation. The evaluate button, which has the titleBarRight
		// id, opens the management screen with extra "page" set to 1.
		switch (v.getId()) {
		case R.id.advisory:	
			Intent intent = new Intent(this, ConsultActivity.class);
			startActivity(intent);
			break;
		case R.id.titleBarRight:
			Intent intent2 = new Intent(this, HealthyManageFragmentActivity.class);
			intent2.putExtra("page", 1);
			startActivity(intent2);
			break;
		default:
			break;
		}
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_dossier);
    // evaluateButton and advisoryView are looked up before setupPager because page selection reads
    // them.
    evaluateButton = (Button) findViewById(R.id.titleBarRight);
    evaluateButton.setOnClickListener(this);
    advisoryView = findViewById(R.id.advisory);
    advisoryView.setOnClickListener(this);
    evaluateButton.setTextColor(getResources().getColor(R.color.dossier_evaluate));
    evaluateButton.setText("去评估");
		// Obtained before the pager exists, since each tab change calls lockIfNeeded, which uses
		// it.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Must precede showRightImageButton so titleBarId2 and the button handlers are in place.
		setTitleBarListener(cn.com.gallaria.NewHealth.R.id.layout_title_bar,
				createTitleBarListener());

		// Right button starts hidden, as the page listener leaves it for tab 0.
		rightButton = (ImageButton) showRightImageButton(false, 0);
		tabIndicator = (TabPageIndicator) findViewById(R.id.viewPagerIndicator);
		viewPager = (ScrollableViewPager) findViewById(R.id.viewPagerContainer);
		// Wires the adapter and indicator at tab 0; the view lookups just above must run first.
		setupPager(0);

		// When launched with fromAssess true, the pager opens on index 5, the last tab, once its
		// first pages are laid out; rebuilding the pager here would leave pages without fragments.
		boolean fromAssess = getIntent().getBooleanExtra("fromAssess", false);
		if (fromAssess) {
			viewPager.post(new OpenPageTask(this, 5));
		}

	}

	@Override
	protected void onPause() {
		// Released on pause; onResume re-acquires it, keeping acquire and release paired.
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}

	@Override
	protected void onResume() {
		WakeLockManager.getInstance().acquireWakeLock(this);
		// Consumes the flag set in onStop before calling the application hook, so repeated resumes
		// without a stop do not call it again.
		if (needsRefresh) {
			needsRefresh = false;
			((_Application) getApplication()).onAppResumed();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		needsRefresh = true;
		super.onStop();
	}


}
