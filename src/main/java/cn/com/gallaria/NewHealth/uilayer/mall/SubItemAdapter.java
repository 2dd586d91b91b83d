/*
 * Lists the sub-categories of one group. groups is a list of lists of CategoryItem, and groupIndex
 * picks which inner list the adapter shows. Each row displays the item's text. Changing the public
 * groupIndex and refreshing the list switches the shown group without a new adapter.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;

import java.util.List;

public class SubItemAdapter extends BaseAdapter {
	private Context context;
	private List groups;
	/**
	 * Must index an existing entry of groups, or getCount and getItem throw
	 * IndexOutOfBoundsException.
	 */
	public int groupIndex;
	private LayoutInflater inflater;

	public SubItemAdapter(Context context, List groups, int groupIndex) {
		this.context = context;
		this.groups = groups;
		this.groupIndex = groupIndex;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Reads the inner list on every call, so the count follows changes to groupIndex.
		return ((List) this.groups.get(this.groupIndex)).size();
	}

	@Override
	public Object getItem(int position) {
		return ((List) this.groups.get(this.groupIndex)).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// UI控件holder
		SubViewHolder holder;

		// 单元行
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.activity_mall_category_subitem, null);
			holder = new SubViewHolder();

			holder.textView = (TextView) convertView
					.findViewById(R.id.drugSubText);
			convertView.setTag(R.id.tag_key_holder, holder);
		} else {
			holder = (SubViewHolder) convertView.getTag(R.id.tag_key_holder);
		}

		// Entries must be non-null CategoryItem objects; a null one throws on getText.
		CategoryItem subData = (CategoryItem) ((List) this.groups
				.get(this.groupIndex)).get(position);
		// 内容储存
		holder.textView.setText(subData.getText());

		return convertView;
	}
}
