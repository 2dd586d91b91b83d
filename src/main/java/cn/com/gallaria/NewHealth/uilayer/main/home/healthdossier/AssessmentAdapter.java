/*
 * Feeds the assessment grid from the fragment's assessments list, which it reads live on every
 * call, so the list and the adapter must stay in step. Each row's header id is the record's
 * memberAge, and the fragment sets that to one group number per code, so rows with the same code
 * share a sticky header id. Row views are recycled through an AssessmentViewHolder kept as the
 * view's tag. Icons load asynchronously through the shared image loader, with an ImageLoadListener
 * handling each result.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.widget.stickygridheaders.StickyHeaderAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 *
 * @ClassName: AssessmentAdapter.java
 *
 * @Description: 健康评估列表适配器
 */
class AssessmentAdapter extends BaseAdapter implements StickyHeaderAdapter {
	/**
	 * Shared singleton from Universal Image Loader, so every adapter instance uses the same
	 * loader.
	 */
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	/**
	 * The same drawable is passed to StorageUtil for all three image arguments.
	 */
	DisplayImageOptions displayOptions = StorageUtil.createDisplayOptions(0,
			R.drawable.icon_zxhr02, R.drawable.icon_zxhr02,
			R.drawable.icon_zxhr02);
						
	final HealthAssessmentFragment fragment;

	public AssessmentAdapter(HealthAssessmentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows whose memberAge is equal report the same header id, which groups them under one
		// header.
		return fragment.assessments.get(position).memberAge;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// The header layout is inflated once and then reused as it is, with no per-group data
		// bound into it.
		if (convertView == null) {
			convertView = View.inflate(fragment.context,
					R.layout.fragment_health_assessment_header, null);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return fragment.assessments.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.assessments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot in the list and not the record
		// in it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AssessmentViewHolder viewHolder;

		// A fresh row looks up its child views once and caches them in a holder stored as the tag,
		// while a recycled row reads that holder back and skips findViewById.
		if (convertView == null) {

			viewHolder = new AssessmentViewHolder();

			convertView = View.inflate(fragment.context,
					R.layout.fragment_d_s_item, null);

			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.sign_item_icon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.sign_item_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.sign_item_time);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.itemLayout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AssessmentViewHolder) convertView.getTag();
		}

		viewHolder.icon.setTag(fragment.assessments.get(position).memberAddress);

		viewHolder.name.setText(fragment.assessments.get(position).memberName);
		viewHolder.time.setText(fragment.assessments.get(position).memberBirthday);
		 
		// The memberAddress value is used as the image URI, and on completion the listener sets
		// the bitmap into this same icon view.
		imageLoader.displayImage(fragment.assessments.get(position).memberAddress,
				viewHolder.icon, displayOptions, new ImageLoadListener(this));
		 

		return convertView;
	}
}
