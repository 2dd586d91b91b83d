/*
 * Empties the home activity's search box when a touch ends near the view's right edge and the box
 * holds text; all other touches pass through unconsumed.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸监听器
 */
class HomeSearchTouchListener implements View.OnTouchListener {

	final MallHomeActivity homeActivity;

	HomeSearchTouchListener(MallHomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean isConsumed = false;

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				int touchX = (int) event.getX();
				// 清除搜索内容
				if ((touchX > v.getWidth() - 38) && (!TextUtils.isEmpty(homeActivity.searchEditText.getText()))) {
					homeActivity.searchEditText.setText("");
					int inputType = homeActivity.searchEditText.getInputType();
					// Input type 0 is set while the event is forwarded to the field, and the saved
					// type is put back right after.
					homeActivity.searchEditText.setInputType(0);
					homeActivity.searchEditText.onTouchEvent(event);
					homeActivity.searchEditText.setInputType(inputType);
					isConsumed = true;
				}
				break;
		}
		return isConsumed;
	}
}
