package cn.com.gallaria.NewHealth.uilayer.widget.slidingmenu.app;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import cn.com.gallaria.NewHealth.uilayer.widget.slidingmenu.SlidingMenu;

/**
 * A TabActivity whose content sits above a sliding menu. setContentView puts the given content
 * into the SlidingMenu as its above view and makes the SlidingMenu the window content; the TabHost
 * is still found by findViewById because it is a descendant of the SlidingMenu.
 */
public class SlidingTabActivity extends TabActivity {

	private SlidingMenu slidingMenu;
	private View aboveView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu();
	}

	/** Created on first use; non-null from onCreate on. */
	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	/** The content view last given to setContentView, or null before that. */
	public View getAboveView() {
		return aboveView;
	}

	/** Inflates the layout and makes it the menu. */
	public void setMenuLayout(int layoutResId) {
		setBehindContentView(getLayoutInflater().inflate(layoutResId, getSlidingMenu(), false));
	}

	public void setBehindContentView(View view) {
		detach(view);
		getSlidingMenu().setMenu(view);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, getSlidingMenu(), false));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		SlidingMenu menu = getSlidingMenu();
		detach(view);
		view.setLayoutParams(params);
		aboveView = view;
		menu.setContent(view);
		detach(menu);
		// The window calls onContentChanged, where TabActivity looks up android.R.id.tabhost.
		super.setContentView(menu, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	private static void detach(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
