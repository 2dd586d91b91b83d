/*
 * Bottom popup with a vertical wheel for picking a value in one of two modes, chosen by the
 * constructor: an integer range from minValue to maxValue, or a fixed list of strings. initView
 * builds the wheel with the matching adapter and wires the confirm button, the cancel button and
 * tap-outside dismissal. On confirm, getSelectedValue reads the current item back through
 * whichever adapter is installed and appends the unit. The resulting text is then passed to the
 * StringSelectListener.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.NumberWheelAdapter;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.WheelVerticalView;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.adapters.WheelViewAdapter;

/**
 * 数值选择弹窗
 * @hide
 */
public class WheelPopupWindow extends PopupWindow {

	private int minValue;
	private int maxValue;
	private String unit;
	private Context context;
	private String[] items;
	private String selectedItem;
	private WheelVerticalView wheelView;
	private int currentValue;
	/**
	 * Package-private so SureClickListener can read it; when it is null, confirm does nothing.
	 */
	StringSelectListener listener;

	/**
	 * 构造
	 * @param context
	 * @param minValue
	 * @param maxValue
	 * @param currentValue
	 * @param unit
	 * @param listener
	 */
	public WheelPopupWindow(Context context, int minValue, int maxValue, int currentValue, String unit,
			StringSelectListener listener) {

		// Range mode: items stays null, which is what initView checks to pick the numeric adapter.
		super(context);
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.currentValue = currentValue;
		this.unit = unit;
		this.listener = listener;
		initView(context);
	}

	/**
	 * 构造
	 * @param context
	 * @param items
	 * @param currentValue
	 * @param unit
	 * @param listener
	 */
	public WheelPopupWindow(Context context, String[] items, String currentValue, String unit,
			StringSelectListener listener) {

		super(context);
		this.context = context;
		this.items = items;
		// List mode: the current value is matched against items with equals to set the starting
		// position.
		this.selectedItem = currentValue;
		this.unit = unit;
		this.listener = listener;
		initView(context);
	}

	private void initView(Context context) {

		View view = View.inflate(context, R.layout.dialog_wheel_num, null);
		((TextView) view.findViewById(R.id.num_unit)).setText(this.unit);
		this.wheelView = (WheelVerticalView) view.findViewById(R.id.num_wheel);
		// This test picks the mode; getSelectedValue depends on the adapter installed here to know
		// which class to cast to.
		if (this.items == null) {
			this.wheelView.setViewAdapter(new NumberWheelAdapter(this.context, this.minValue, this.maxValue, this.unit));
			this.wheelView.setCurrentItem(this.currentValue - this.maxValue);
		} else {
			this.wheelView.setViewAdapter(new cn.com.gallaria.NewHealth.uilayer.adapter.NumberWheelAdapter(this.context, this.items, this.unit));
			this.wheelView.setCurrentItem(findSelectedIndex());
		}
		view.findViewById(R.id.num_sure).setOnClickListener(new SureClickListener(this));
		view.findViewById(R.id.num_cancles).setOnClickListener(new CancelClickListener(this));

		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		view.setOnTouchListener(new WheelTouchListener(this, view));
	}

	/**
	 * 选择取值
	 * @return
	 */
	private int findSelectedIndex() {

		// Returns the first index whose text equals selectedItem, or 0 when there is no match or
		// either is null; for example, items {"A","B","B"} with "B" gives 1.
		int selectedIndex = 0;
		if (this.items != null && this.selectedItem != null) {
			for (int i = 0; i < this.items.length; i++) {
				if (this.items[i].equals(this.selectedItem)) {
					return i;
				}
			}
		}
		return selectedIndex;
	}

	/**
	 * 选择的值
	 * @return
	 */
	public String getSelectedValue() {
		WheelViewAdapter viewAdapter = wheelView.getViewAdapter();	
		// Any adapter other than the uilayer NumberWheelAdapter is cast to the uilayer.adapter
		// variant; the unit is appended in both cases.
		if(viewAdapter instanceof NumberWheelAdapter){
			return ((NumberWheelAdapter)viewAdapter).getItemText(wheelView.getCurrentItem()).toString() + this.unit;
		}else{
			return ((cn.com.gallaria.NewHealth.uilayer.adapter.NumberWheelAdapter)viewAdapter).getItemText(wheelView.getCurrentItem()).toString() + this.unit;
		}
	}

	/**
	 * 设置监听
	 * @param listener
	 */
	public void setListener(StringSelectListener listener) {
		this.listener = listener;
	}

}
