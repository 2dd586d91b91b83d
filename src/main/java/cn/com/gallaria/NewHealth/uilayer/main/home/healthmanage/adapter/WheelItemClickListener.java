/*
 * Handles row clicks for TextChoiceAdapter. An option with value type 1 opens the date dialog with
 * the item's format. Any other option gets a number wheel in a bottom popup, preset to its current
 * answer or to the wheel's default. Exit and dismiss listeners attached to the popup save the
 * choice.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity.StartAssessActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.IndicatorValue;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.WheelVerticalView;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.adapter.WheelAdapter;

import java.util.Arrays;

/*滚轮项点击监听器*/
class WheelItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final TextChoiceAdapter adapter;

	WheelItemClickListener(TextChoiceAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (((IndicatorValue) adapter.item.getList().get(position)).getValueType() == 1) {
			adapter.showDatePicker(view.findViewById(R.id.answer), position,
					adapter.item.getFormat());
		} else {
			View v = View.inflate(adapter.activity, R.layout.dialog_wheel, null);
			WheelVerticalView wheel = (WheelVerticalView) v
					.findViewById(R.id.wheel);
			WheelAdapter wheelAdapter = new NumberWheelAdapter(
					adapter.activity, adapter.item, wheel, position);
			wheel.setViewAdapter(wheelAdapter);
			String currentAnswer = ((IndicatorValue) adapter.item.getList().get(position))
					.getValue();
			// An unanswered option starts at the wheel's default index. Otherwise the current
			// value is looked up in the option's comma-separated content, so content "a,b,c" with
			// value "b" selects index 1.
			if (adapter.answers.get(position).equals("null")) {
				wheel.setCurrentItem(wheelAdapter.getDefaultIndex());
			} else {
				wheel.setCurrentItem(Arrays.asList(
						((IndicatorValue) adapter.item.getList().get(position)).getContent()
								.split(",")).indexOf(currentAnswer));
			}
			WindowManager wm = adapter.activity.getWindowManager();
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			// The popup spans the screen width taken from the display metrics and fills the
			// height.
			PopupWindow pw = new PopupWindow(v, metrics.widthPixels,
					LayoutParams.MATCH_PARENT);
			pw.setFocusable(true);
			pw.setAnimationStyle(R.style.AnimBottom);
			// Focus, outside touch and a translucent black background let a tap outside close the
			// popup, which also saves the choice.
			pw.setOutsideTouchable(true);
			pw.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			// The cast requires the adapter's activity to be StartAssessActivity. The popup is
			// anchored to the bottom of its root layout.
			pw.showAtLocation(
					((StartAssessActivity) adapter.activity).getRootLayout(),
					Gravity.BOTTOM, 0, 0);
			v.findViewById(R.id.exit).setOnClickListener(
					new PopupCloseListener(this, pw));
			// Attaching this dismiss listener is what saves the choice. Without it, closing the
			// wheel would discard the selection.
			adapter.attachDismissListener(pw, wheelAdapter, wheel, position);
		}
	}
}
