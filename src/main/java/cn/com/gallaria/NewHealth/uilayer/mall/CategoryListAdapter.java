/*
 * Backs the first-level category ListView and also acts as the callback for the request that
 * CategoryItemClickListener posts. getView fills each recycled row from a GoodsCategory and tags
 * it with its position, which the click listener reads back. The HTTP callbacks show and dismiss a
 * progress dialog on the hosting activity. A successful reply opens MallSubGroupCategoryActivity
 * with the returned category array as JSON text. The context has to be a BaseTitleActivity because
 * the callbacks cast it.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.entity.mall.GoodsCategory;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.main.mall.main.MallSubGroupCategoryActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一级分类列表
 * 
 */
public class CategoryListAdapter extends BaseAdapter implements HttpCallback {

	private static final String TAG = CategoryListAdapter.class.getSimpleName();

	/**
	 * Package-visible, like items, so CategoryItemClickListener can build its request and look up
	 * the tapped category.
	 */
	Context context;
	private LayoutInflater inflater;
	List items;
	private ListView listView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageOptions;
	/**
	 * Created with this adapter during field initialisation, then attached to the ListView in the
	 * constructor.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);

	public CategoryListAdapter(Context context, List items, ListView listView) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageOptions = StorageUtil.createDisplayOptions(5, R.drawable.img_photo_none,
				R.drawable.img_photo_none, R.drawable.img_photo_none);
		// Registering here replaces any item click listener the list already had.
		this.listView.setOnItemClickListener(this.itemClickListener);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CategoryViewHolder holder = null;

		// Rows are inflated once and then recycled. The holder is kept under its own tag key so it
		// does not collide with the position and record-id tags.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.activity_mall_category_item, null);
			holder = new CategoryViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.goodsName);
			holder.summaryView = (TextView) convertView.findViewById(R.id.goodsSummary);
			holder.imageView = (ImageView) convertView.findViewById(R.id.goodsFace);

			convertView.setTag(R.id.tag_key_holder, holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag(R.id.tag_key_holder);
		}

		GoodsCategory category = (GoodsCategory) this.items.get(position);
		// A null entry gives a blank row with a null position tag, so a tap on it does nothing.
		if (category != null) {

			convertView.setTag(R.id.tag_key_record_id, category.getId());
			// Boxed as an Integer; CategoryItemClickListener casts it back to find the item.
			convertView.setTag(R.id.tag_key_position, position);

			holder.nameView.setText(category.getName());
			holder.summaryView.setText(category.getExplain());
			// ImageLoader fetches the icon URL into the recycled ImageView, using the options
			// built once in the constructor.
			this.imageLoader.displayImage(category.getIcon(), holder.imageView, this.imageOptions);
		} else {
			convertView.setTag(R.id.tag_key_position, null);
			holder.nameView.setText("");
			holder.summaryView.setText("");
		}

		return convertView;
	}

	/**
	 * 开始连接网络
	 */
	@Override
	public void onStart2(HttpRequest handler) {

		((BaseTitleActivity) this.context).showProgress(this.context, "", "正在努力加载...");
	}

	/**
	 * 网络处理结束
	 */
	@Override
	public void onFinish(HttpRequest handler) {

		((BaseTitleActivity) this.context).dismissProgress();
	}

	@Override
	public void onError(HttpRequest handler) {
		((BaseTitleActivity) this.context).dismissProgress();
		Toast.makeText(this.context, R.string.app_neterror, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取服务器返回的JSON数据
	 */
	@Override
	public void onSuccess(HttpRequest handler) throws JSONException {
		String result = handler.getResponseBody();
		// A null or empty body is ignored without any message.
		if (result != null && !"".equals(result)) {
			JSONObject jsonObject = new JSONObject(result);
			// getInt throws JSONException when code is absent, and onSuccess passes that exception
			// on to its caller.
			int code = jsonObject.getInt("code");
			if (code == 200) {
				// The payload sits at data.message; if either level is missing, JSONException is
				// thrown.
				jsonObject = jsonObject.getJSONObject("data");
				jsonObject = jsonObject.getJSONObject("message");

				if (JsonHelper.hasValue(jsonObject, "GoodsCategoryArr")) {
					JSONArray array = jsonObject.getJSONArray("GoodsCategoryArr");
					Intent intent = new Intent(this.context, MallSubGroupCategoryActivity.class);
					Bundle bundle = new Bundle();
					// The array travels as a string under the key jsonData, so the next activity
					// must parse it again.
					bundle.putString("jsonData", array.toString());
					intent.putExtras(bundle);
					((BaseTitleActivity) this.context).startActivity(intent);
					((BaseTitleActivity) this.context).overridePendingTransition(R.anim.push_in_right,
							R.anim.push_out_right);
				} else {
					Toast.makeText(this.context, "暂无相关数据！", Toast.LENGTH_LONG).show();
				}
			} else {
				// Any code other than 200 shows the server's msg text.
				Toast.makeText(this.context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
			}
		}
	}
}
