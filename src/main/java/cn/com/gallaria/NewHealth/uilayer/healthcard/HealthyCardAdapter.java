/*
 * Supplies grid cells for a list of card types. Each cell shows the item's value as its label and
 * an image loaded from its code, using a default card drawable as placeholder and fallback. The
 * constructor also attaches a CardClickListener to the grid, so tapping a cell opens the add
 * screen for that same list entry.
 */
package cn.com.gallaria.NewHealth.uilayer.healthcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.InsuranceSummary;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的健康卡选择适配器
 */
public class HealthyCardAdapter extends BaseAdapter {

	Context context;
	List cards;

	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private GridView gridView;
	/**
	 * This is built in a field initializer, before the constructor body sets context and cards.
	 * That works because the listener reads them only when a click happens.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CardClickListener(this);

	public HealthyCardAdapter(Context context, List cards, GridView gridView) {
		this.context = context;
		this.cards = cards;
		this.gridView = gridView;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		displayOptions = StorageUtil.createRoundedOptions(0, 0,
				R.drawable.img_card_newhealth, R.drawable.img_card_newhealth,
				R.drawable.img_card_newhealth);

		gridView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_wallet_healthycard_type, null);
			holder = new ViewHolder();
			holder.cardFace = (ImageView) convertView
					.findViewById(R.id.cardFace);
			holder.cardName = (TextView) convertView
					.findViewById(R.id.cardName);
			// A dedicated tag key keeps the holder apart from the view's default tag.
			convertView.setTag(R.id.tag_key_holder, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_key_holder);
		}

		InsuranceSummary insuranceSummary = (InsuranceSummary) cards
				.get(position);
		if (insuranceSummary != null) {

			holder.cardName.setText(insuranceSummary.getValue());

			// The item's code is used as the image URI.
			imageLoader.displayImage(insuranceSummary.getCode(),
					holder.cardFace, displayOptions);
		}

		return convertView;
	}

}
