package cn.com.gallaria.NewHealth.uilayer.main;

import android.support.v4.view.bn;

/**
 * ViwePager列表选中
 */
class GuidePageListener implements bn {

	final GuideActivity guideActivity;
	
	GuidePageListener(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

	/**
	 * The position is forwarded to guideActivity.selectPage. The other two callbacks do nothing.
	 */
	@Override
	public void a(int position) {
		guideActivity.selectPage(position);
	}

	@Override
	public void a(int position, float offset, int offsetPixels) {
	}

	@Override
	public void b(int value) {
	}

}
