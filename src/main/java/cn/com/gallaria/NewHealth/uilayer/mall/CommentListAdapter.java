/*
 * Shows a read-only list of goods comments. getView inflates or recycles a row, then fills in the
 * user name, date, text and star rating from the GoodsComment at that position. Every row reports
 * itself disabled, so the list takes no taps, and no click listener is attached.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.mall.GoodsComment;

import java.util.List;

/**
 * 商品评论列表
 */
public class CommentListAdapter extends BaseAdapter {

	private static final String TAG = CommentListAdapter.class.getSimpleName();

	private Context context;
	private LayoutInflater inflater;
	private List comments;
	private ListView listView;

	public CommentListAdapter(Context context, List comments, ListView listView) {
		this.context = context;
		this.comments = comments;
		this.listView = listView;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommentViewHolder holder = null;

		// The holder is stored under tag_key_holder so that recycled rows skip findViewById.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.activity_mall_druginfo_comment_item, null);
			holder = new CommentViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.commentName);
			holder.timeView = (TextView) convertView.findViewById(R.id.commentTime);
			holder.contentView = (TextView) convertView.findViewById(R.id.commentContent);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.commentRatingBar);
			convertView.setTag(R.id.tag_key_holder, holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag(R.id.tag_key_holder);
		}

		GoodsComment btnNavInfo = (GoodsComment) this.comments.get(position);
		// A null entry returns the row without filling it.
		if (btnNavInfo != null) {

			// Here the record tag holds the comment type.
			convertView.setTag(R.id.tag_key_record_id, btnNavInfo.getType());
			convertView.setTag(R.id.tag_key_position, position);

			holder.nameView.setText(btnNavInfo.getUserName());
			holder.timeView.setText(btnNavInfo.getDate());
			holder.contentView.setText(btnNavInfo.getContent());
			// The score sets how many stars the RatingBar fills.
			holder.ratingBar.setRating(btnNavInfo.getScore());
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position stops the ListView from delivering clicks or
		// selection for any row.
		return false;
	}
}
