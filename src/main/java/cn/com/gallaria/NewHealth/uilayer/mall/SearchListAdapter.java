/*
 * Backs the goods search result list and doubles as the callback for the detail request that
 * SearchItemClickListener posts on a tap. getView fills each recycled row from a GoodsItem, loads
 * its icon with ImageLoader and stores the row position as a tag for the listener. The HTTP
 * callbacks show and dismiss a progress dialog on the hosting activity. On a code 200 reply, the
 * first entry of GoodsInfoArr goes as JSON text to MallDrugInfoGroupActivity. The context has to
 * be a BaseTitleActivity for those casts.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import cn.com.gallaria.NewHealth.protocol.entity.mall.GoodsItem;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.main.mall.main.MallDrugInfoGroupActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索商品列表
 * 
 * 
 */
public class SearchListAdapter extends BaseAdapter implements HttpCallback {

	private static final String TAG = SearchListAdapter.class.getSimpleName();

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Package-visible, like items, so SearchItemClickListener can reach the context and the list.
	 */
	Context context;
	private LayoutInflater inflater;
	List items;
	private ListView listView;
	// 加载图片
	private DisplayImageOptions imageOptions;
	/**
	 * Created with this adapter during field initialisation and registered on the ListView by the
	 * constructor.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

	public SearchListAdapter(Context context, List items, ListView listView) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageOptions = StorageUtil.createDisplayOptions(5, R.drawable.img_photo_none,
				R.drawable.img_photo_none, R.drawable.img_photo_none);
		// Replaces any item click listener already on the ListView.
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

		SearchViewHolder holder = null;

		// The holder is kept under tag_key_holder, apart from the position tag, so both survive
		// recycling.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.activity_mall_search_item, null);
			holder = new SearchViewHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.goodsName);
			holder.specificView = (TextView) convertView.findViewById(R.id.goodsSpecific);
			holder.imageView = (ImageView) convertView.findViewById(R.id.goodsFace);
			holder.priceView = (TextView) convertView.findViewById(R.id.goodsPrice);
			holder.statusView = (TextView) convertView.findViewById(R.id.goodsStatus);
			holder.safeAnalysisView = (TextView) convertView.findViewById(R.id.goodsSafeAnalysis);

			convertView.setTag(R.id.tag_key_holder, holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag(R.id.tag_key_holder);
		}

		GoodsItem goodsBean = (GoodsItem) this.items.get(position);
		// A null entry blanks the text fields and clears the position tag, so taps on that row are
		// ignored.
		if (goodsBean != null) {

			convertView.setTag(R.id.tag_key_position, position);

			holder.nameView.setText(goodsBean.getName());
			holder.specificView.setText(goodsBean.getSpecification());
			holder.priceView.setText(goodsBean.getUnitPrice());
			this.imageLoader.displayImage(goodsBean.getIcon(), holder.imageView, this.imageOptions);
			goodsBean.getStatus();
			holder.statusView.setText("( 现货 )");
			// A new listener object is created on every bind, including for recycled rows.
			holder.safeAnalysisView.setOnClickListener(new SafeAnalysisClickListener(this));
		} else {
			convertView.setTag(R.id.tag_key_position, null);
			holder.nameView.setText("");
			holder.specificView.setText("");
			holder.priceView.setText("");
			holder.statusView.setText("");
		}

		return convertView;
	}

	/**
	 * 开始链接网络
	 */
	@Override
	public void onStart2(HttpRequest handler) {
		((BaseTitleActivity) this.context).showProgress(this.context, "", "正在努力加载...");
	}

	/**
	 * 获取服务器返回的JSON数据
	 */
	@Override
	public void onSuccess(HttpRequest handler) throws JSONException {
		String result = handler.getResponseBody();
		// Logs the request description and the full body at error level for every reply.
		Log.e(TAG, "result = " + handler.toString() + "\n" + result);

		// A null or empty body ends the call with no feedback and no new screen.
		if (result != null && !"".equals(result)) {

			JSONObject jsonObject = new JSONObject(result);
			int code = jsonObject.getInt("code");
			if (code == 200) {
				jsonObject = jsonObject.getJSONObject("data");
				jsonObject = jsonObject.getJSONObject("message");

				// A missing or JSON-null GoodsInfoArr falls through silently, so a 200 reply with
				// no goods opens nothing.
				if (jsonObject.has("GoodsInfoArr") && !jsonObject.isNull("GoodsInfoArr")) {
					JSONArray array = jsonObject.getJSONArray("GoodsInfoArr");
					// Only the first element is passed on; an empty array makes getJSONObject
					// throw JSONException.
					jsonObject = array.getJSONObject(0);

					Intent intent = new Intent(this.context, MallDrugInfoGroupActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("jsonData", jsonObject.toString());
					intent.putExtras(bundle);
					// Started through the context, which the following cast requires to be an
					// Activity for the slide transition.
					this.context.startActivity(intent);
					((Activity) this.context).overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
				}
			} else {
				// Non-200 codes show the server's msg; if msg is absent, getString throws
				// JSONException.
				Toast.makeText(this.context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		}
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
		Toast.makeText(this.context, R.string.app_neterror, Toast.LENGTH_SHORT).show();
		((BaseTitleActivity) this.context).dismissProgress();
	}
}
