/*
 * Opens MallSearchActivity for a tapped subcategory. It finds the child from the group index
 * captured when GroupItemClickListener installed this listener and from the tapped row.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.mall.CategoryItem;

import java.util.List;

class SubItemClickListener implements AdapterView.OnItemClickListener {

	final GroupItemClickListener parent;
	/**
	 * Group index into subGroups; the callback's own position argument is the row within that
	 * group.
	 */
	final int position;

	SubItemClickListener(GroupItemClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// For example, group 1, row 0 reads subGroups.get(1).get(0). Its name, a child ID such as
		// 7, goes out as drugId, which MallSearchActivity uses as the category id.
		List<CategoryItem> subList = (List<CategoryItem>) this.parent.activity.subGroups.get(this.position);
		String drugId = subList.get(position).getName();
		if (drugId != null) {
			Intent intent = new Intent(this.parent.activity.getApplicationContext(), MallSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("drugId", drugId);
			intent.putExtras(bundle);
			this.parent.activity.startActivity(intent);
			this.parent.activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
		} else {
			Toast.makeText(this.parent.activity.getApplicationContext(), R.string.app_neterror, Toast.LENGTH_SHORT).show();
		}
	}
}
