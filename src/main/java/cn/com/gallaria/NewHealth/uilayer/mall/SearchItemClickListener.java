/*
 * Handles taps on goods search results. It reads the row's position tag, takes that GoodsItem from
 * the adapter's list and posts its id as goodsId to the server. SearchListAdapter receives the
 * reply.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.mall.GoodsItem;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

/**
 * 搜索商品列表点击处理类
 * 
 * 
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchListAdapter adapter;

	SearchItemClickListener(SearchListAdapter ListItemAdapter) {
		this.adapter = ListItemAdapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		try {

			// Uses the tag set in getView instead of the position argument; a null tag marks a
			// blank row.
			Object objectId = view.getTag(R.id.tag_key_position);
			if (objectId != null) {
				int position2 = (Integer) objectId;

				GoodsItem goodsItem = (GoodsItem) this.adapter.items.get(position2);
				String goodCatId = goodsItem.getId();

				if (goodCatId != null) {
					new HttpRequest(this.adapter.context, "https://h.shop.example/Goods/GetGoodsInfoByID")
							.addParam("goodsId", goodCatId).post(this.adapter);
				} else {
					// A missing id gets a short toast instead of a request.
					Toast.makeText(this.adapter.context, "参数异常！", Toast.LENGTH_SHORT).show();
				}
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
}
