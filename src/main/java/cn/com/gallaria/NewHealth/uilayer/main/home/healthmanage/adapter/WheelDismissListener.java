/*
 * When the wheel popup closes, reads the wheel's current item as the answer. It marks the row's
 * option answered with its key and stores the text as that option's value. It then rebuilds the
 * item's comma-joined answers string and redraws the list.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.widget.PopupWindow;

import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.IndicatorValue;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.WheelVerticalView;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.adapter.WheelAdapter;

/*滚轮关闭监听器*/
class WheelDismissListener implements PopupWindow.OnDismissListener {
	final TextChoiceAdapter adapter;
	final WheelAdapter wheelAdapter;
	final WheelVerticalView wheelView;
	final int position;

	WheelDismissListener(TextChoiceAdapter adapter,
			WheelAdapter wheelAdapter, WheelVerticalView wheelView,
			int position) {
		this.adapter = adapter;
		this.wheelAdapter = wheelAdapter;
		this.wheelView = wheelView;
		this.position = position;
	}

	@Override
	public void onDismiss() {
		// Runs on any close, so whatever item is centered is saved even when the popup is closed
		// by a touch outside.
		String answer = wheelAdapter.getItemText(wheelView.getCurrentItem()).toString();
		adapter.answers.set(position,
				((IndicatorValue) adapter.item.getList().get(position)).getKey());
		((IndicatorValue) adapter.item.getList().get(position)).setValue(answer);
		// 更新状态
		String answers = "";
		// For three options with only the second answered this gives "null,k2,null,".
		for (int i = 0; i < adapter.answers.size(); i++) {
			answers += adapter.answers.get(i) + ",";
		}
		adapter.item.setValue(answers);
		adapter.notifyDataSetChanged();
		adapter.refresh();
	}
}
