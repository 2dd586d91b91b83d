/*
 * Handles taps on the first-level category list. It finds the tapped category through the position
 * tag the adapter stored on each row, then posts that category's id to the server. The adapter
 * receives the response.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.mall.GoodsCategory;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

/**
 * 一级分类按钮事件
 * 
 * 
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryListAdapter adapter;

	CategoryItemClickListener(CategoryListAdapter ListItemAdapter) {
		this.adapter = ListItemAdapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		try {

			// Uses the tag written in getView rather than the position argument. Rows whose item
			// was null carry a null tag, so a tap on them does nothing.
			Object objectId = view.getTag(R.id.tag_key_position);
			if (objectId != null) {
				int position2 = (Integer) objectId;

				GoodsCategory category = (GoodsCategory) this.adapter.items.get(position2);
				String categoryId = category.getId();
				if (categoryId != null) {
					new HttpRequest(this.adapter.context, "https://h.shop.example/Goods/GetGoodsCategoryByID")
							.addParam("categoryId", categoryId).post(this.adapter);
				} else {
					Toast.makeText(this.adapter.context, "参数异常！", Toast.LENGTH_SHORT).show();
				}
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
}
