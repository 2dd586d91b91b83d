package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage;

import android.content.Context;
import android.view.View;

/**
 * An empty cell beside a header in a HeaderGridView, measured as tall as the header so the next
 * row starts below it.
 */
class HeaderRowFiller extends View {
	final View header;

	HeaderRowFiller(Context context, View header) {
		super(context);
		this.header = header;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
	}
}
