package cn.com.gallaria.NewHealth.uilayer.widget.wheel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.CheckItem;

/**
 * Bottom popup showing the text result of a "描述" check item: the item name as title and the
 * description below it. The close button or a tap outside the window dismisses it.
 */
public class DescriptionPopup extends PopupWindow implements View.OnClickListener {

	public DescriptionPopup(Context context, CheckItem item) {
		View contentView = View.inflate(context, R.layout.dialog_description, null);
		((TextView) contentView.findViewById(R.id.description_title)).setText(item.itemName);
		((TextView) contentView.findViewById(R.id.description_text)).setText(item.itemValue);
		contentView.findViewById(R.id.description_close).setOnClickListener(this);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
