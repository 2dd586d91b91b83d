package cn.com.gallaria.NewHealth.uilayer.widget.viewpagerindicator;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final TabPageIndicator indicator;

	TabClickListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View view) {
		indicator.showPage((Integer) view.getTag());
	}
}
