/*
 * Keeps the search box's delete icon in step with its text: after every edit the icon is shown
 * while the box holds text and removed from the layout when it is empty.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框输入监听器：有内容时显示删除图标，为空时隐藏
 */
class HomeSearchTextWatcher implements TextWatcher {

	final MallHomeActivity homeActivity;

	HomeSearchTextWatcher(MallHomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// TextUtils.isEmpty also counts null as empty.
		if (TextUtils.isEmpty(s)) {
			homeActivity.searchDeleteIcon.setVisibility(View.GONE);
		} else {
			homeActivity.searchDeleteIcon.setVisibility(View.VISIBLE);
		}
	}
}
