/*
 * Adapter for SelectDialog's list. Each row shows an option's name and, when the dialog's
 * showChecks is on, a tick image that marks the row whose name equals the dialog's selectedName.
 * It reads those two dialog fields on every getView, so SelectDialogTouchListener only has to
 * update selectedName and call notifyDataSetChanged to move the mark.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;

import java.util.List;

class SelectAdapter extends BaseAdapter {
	final SelectDialog dialog;
	private List items;
	private Context context;
	private LayoutInflater inflater;

	public SelectAdapter(SelectDialog selectdialog, Context context2,
			List list) {
		super();
		items = null;
		dialog = selectdialog;
		context = context2;
		inflater = LayoutInflater.from(context2);
		items = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (OptionItem) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		OptionItem item = (OptionItem) items.get(position);
		SelectViewHolder viewholder;
		// Recycled rows keep their SelectViewHolder in the tag, so findViewById runs once per
		// inflated row.
		if (view == null) {
			view = inflater.inflate(R.layout.dialog_select_item, null);
			viewholder = new SelectViewHolder(this);
			viewholder.nameText = (TextView) view.findViewById(R.id.text_name);
			viewholder.tickImage = (ImageView) view
					.findViewById(R.id.img_tick);
			view.setTag(viewholder);
		} else {
			viewholder = (SelectViewHolder) view.getTag();
		}
		viewholder.nameText.setText(item.getName());
		if (dialog.showChecks) {
			viewholder.tickImage.setVisibility(View.VISIBLE);
			// Matching is by name, so two options with the same name both show the selected icon.
			if (item.getName().equals(dialog.selectedName)) {
				viewholder.tickImage.setImageResource(R.drawable.icon_agree_padding);
			} else {
				viewholder.tickImage.setImageResource(R.drawable.icon_radiobox);
			}
		} else {
			viewholder.tickImage.setVisibility(View.GONE);
		}
		return view;
	}
}
