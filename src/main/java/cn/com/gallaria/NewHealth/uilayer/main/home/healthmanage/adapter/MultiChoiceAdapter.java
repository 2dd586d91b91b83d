/*
 * Binds a list where only one option can be chosen at a time, despite the class name. Each row is
 * a RadioButton whose state is read from the checked list. SingleChoiceCheckedListener keeps that
 * list to a single true entry. init first sizes checked to the item's options, all false, and then
 * restores one selection from the item's stored value.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.assess.ChoiceQuestionPage;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.AssessItem;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.IndicatorValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for choice questions; checked holds one Boolean per option of item.
 */
public class MultiChoiceAdapter extends AssessOptionAdapter {

	/**
	 * Raw list of Boolean with one entry per option, indexed like item.getList(). It is created on
	 * the first resetChecked call.
	 */
	List checked;

	public MultiChoiceAdapter(Activity context, AssessItem item,
			ListView listView, ChoiceQuestionPage matrix) {
		super(context, item, listView, matrix);
	}

	/**
	 * The first call builds the list. Later calls overwrite the first item.getList().size()
	 * entries in place.
	 */
	final void resetChecked() {
		if (checked == null) {
			checked = new ArrayList();
			for (int i = 0; i < item.getList().size(); i++) {
				checked.add(false);
			}
		} else {
			for (int i = 0; i < item.getList().size(); i++) {
				checked.set(i, false);
			}
		}
	}

	private void restoreChecked() {
		if (item.getValue() != null) {
			if (!item.getValue().equals("")) {
				String checkeds = item.getValue();
				// The value is split on "_" and the third part is read as a 1-based option number,
				// so "a_b_3" checks index 2.
				String[] cs = checkeds.split("_");
				checked.set(Integer.parseInt(cs[2]) - 1, true);
			}
		}
	}

	@Override
	protected void init() {
		// Must run before restoreChecked, because restoring writes into the list this creates.
		resetChecked();
		restoreChecked();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no listener from an
		// earlier row is carried over.
		convertView = View.inflate(activity,
				R.layout.item_manage_start_assess_single_choice_body, null);
		RadioButton option = (RadioButton) convertView
				.findViewById(R.id.option);

		option.setText(((IndicatorValue) item.getList().get(position)).getContent());
		option.setChecked((Boolean) checked.get(position));
		// setChecked above runs before this listener is attached, so filling the row does not
		// count as a user selection.
		option.setOnCheckedChangeListener(new SingleChoiceCheckedListener(this,
				position));
		return convertView;
	}

}
