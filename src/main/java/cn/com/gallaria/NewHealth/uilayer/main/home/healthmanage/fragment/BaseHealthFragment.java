/*
 * Base for the health-management tabs: builds the view once and reuses it, loads the shared
 * introduction texts and supplies the slide and arrow animations. onCreateView gets the view from
 * createView, then binds cached texts or posts a request whose IntroductionCallback fills introMap
 * and calls bindIntroductions. Animation listeners report start and end through setAnimating. A
 * wake lock is held from onResume to onPause.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 健康管理的Fragment的基类
 * 
 * 
 */
public abstract class BaseHealthFragment extends Fragment implements
		View.OnClickListener {
	/** 本地数据保存介绍文字的Map */
	protected Map introMap;
	/** 根视图 */
	protected View rootView;
	/** 进度框 */
	protected ProgressDialog progressDialog;

	/**
	 * Fetches when any of the three expected titles is missing; once all are cached, the view is
	 * bound from the map with no request.
	 */
	private void loadIntroductions() {
		if (introMap == null) {
			introMap = new HashMap();
		}

		if (!introMap.containsKey("健康服务")
				|| !introMap.containsKey("健康干预")
				|| !introMap.containsKey("健康评估")) {
			HttpRequest request = new HttpRequest(getActivity(),
					"https://h.health-app.example/Introduce/GetIntroduces");
			request.post(new IntroductionCallback(this));
		} else
			bindIntroductions();
	}

	protected abstract View createView();

	public void dismissProgress() {
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built once per instance; on later calls the view is first detached from its old parent,
		// since a view that has a parent cannot be added to another container.
		if (rootView == null) {
			rootView = createView();
		} else {
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null)
				p.removeView(rootView);
		}

		// Runs after createView so the views that bindIntroductions writes into exist.
		loadIntroductions();

		return rootView;
	}

	/**
	 * 创建滑入动画(自上向下滑入)
	 * 
	 * @param height
	 *            偏移的大小
	 */
	protected Animation createSlideInAnimation(int height) {
		// Slides from height pixels above to rest, e.g. height 240 starts at y -240 and ends at 0
		// over 300 ms.
		TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
		animation.setDuration(300);
		animation.setAnimationListener(new ToggleAnimationListener(this));
		return animation;
	}

	/**
	 * 创建旋转箭头的动画
	 * 
	 * @param arrowView
	 *            旋转视图
	 * @param state
	 *            旋转前状态
	 */
	protected Animation createRotateAnimation(ImageView arrowView, int state) {
		// Turns 180 degrees counterclockwise about the view's center.
		RotateAnimation animation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setAnimationListener(new ArrowAnimationListener(this, state,
				arrowView));
		return animation;
	}

	/**
	 * 创建滑出动画(收缩时的动画)
	 * 
	 * @param contentView
	 *            完成隐藏收缩移动后的视图
	 * @param height
	 *            正文的高度
	 */
	protected Animation createSlideOutAnimation(TextView contentView, int height) {
		// Moves up by height; HideAnimationListener hides contentView afterwards.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -height);
		animation.setDuration(300);
		animation.setAnimationListener(new HideAnimationListener(this,
				contentView));
		return animation;
	}

	public void showProgress(String progressTitle, String progressBody) {
		// Dismisses any dialog still showing so repeated calls leave only one open.
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = ProgressDialog.show(getActivity(), progressTitle,
				progressBody, true, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	protected abstract void setAnimating(boolean animating);

	protected abstract void bindIntroductions();

	@Override
	public void onResume() {
		WakeLockManager.getInstance().acquireWakeLock(getActivity());
		super.onResume();
	}

	@Override
	public void onPause() {
		WakeLockManager.getInstance().releaseWakeLock();
		super.onPause();
	}
}
