package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.SessionInfo;
import cn.com.gallaria.NewHealth.protocol.tools.ScreenUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of a chat (consult, appointment or service messages). Each SessionInfo is one message, as
 * the message loaders fill it: isEnabled() false for the user's own messages, getName() the time,
 * getToken() the text, getAvatar() the photo URL ("" for none), getPageIndex()/getPageCount() the
 * photo's width and height (0 when unknown), getPhone() the sender's face image URI.
 * Tapping a photo opens it zoomed (ImageZoomClickListener), so context must be an Activity.
 */
public class ChatMsgAdapter extends BaseAdapter {

	private static final int TYPE_OTHER = 0;
	private static final int TYPE_OWN = 1;

	Context context;
	private List<SessionInfo> messages;
	private ListView listView;
	private LayoutInflater inflater;
	private View.OnClickListener zoomClickListener = new ImageZoomClickListener(this);
	private DisplayImageOptions faceOptions;
	private DisplayImageOptions photoOptions;

	public ChatMsgAdapter(Context context, List<SessionInfo> messages, ListView listView) {
		super();
		this.context = context;
		this.messages = messages;
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
		// Faces are drawn round: the corner radius is half of the 40dp face.
		faceOptions = StorageUtil.createRoundedOptions(0, DensityUtils.dpToPx(context, 20),
				R.drawable.icon_content_userface, R.drawable.icon_content_userface,
				R.drawable.icon_content_userface);
		photoOptions = StorageUtil.createRoundedOptions(300, 0, R.drawable.default_load_image,
				R.drawable.default_load_image, R.drawable.default_load_image);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return messages.get(position).isEnabled() ? TYPE_OTHER : TYPE_OWN;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SessionInfo message = messages.get(position);
		View row = convertView;
		if (row == null) {
			row = inflater.inflate(getItemViewType(position) == TYPE_OWN ? R.layout.item_chatmsg_own
					: R.layout.item_chatmsg_other, parent, false);
			ChatMsgViewHolder holder = new ChatMsgViewHolder();
			holder.timeView = (TextView) row.findViewById(R.id.chatMsgTime);
			holder.faceView = (ImageView) row.findViewById(R.id.chatMsgFace);
			holder.contentView = (TextView) row.findViewById(R.id.chatMsgContent);
			holder.photoView = (ImageView) row.findViewById(R.id.chatMsgPhoto);
			holder.photoView.setOnClickListener(zoomClickListener);
			row.setTag(R.id.tag_key_holder, holder);
		}
		ChatMsgViewHolder holder = (ChatMsgViewHolder) row.getTag(R.id.tag_key_holder);

		holder.timeView.setText(message.getName());
		holder.timeView.setVisibility(isEmpty(message.getName()) ? View.GONE : View.VISIBLE);

		holder.contentView.setText(message.getToken());
		holder.contentView.setVisibility(isEmpty(message.getToken()) ? View.GONE : View.VISIBLE);

		String photoUrl = message.getAvatar();
		if (isEmpty(photoUrl)) {
			// A recycled row may still carry an earlier photo and its URL.
			ImageLoader.getInstance().cancelDisplayTask(holder.photoView);
			holder.photoView.setImageDrawable(null);
			holder.photoView.setTag(R.id.tag_key_imgurl, null);
			holder.photoView.setVisibility(View.GONE);
		} else {
			holder.photoView.setVisibility(View.VISIBLE);
			holder.photoView.setTag(R.id.tag_key_imgurl, photoUrl);
			sizePhoto(holder.photoView, message.getPageIndex(), message.getPageCount());
			ImageLoader.getInstance().displayImage(photoUrl, holder.photoView, photoOptions);
		}

		// A null face URI (no personImg saved) shows the default face.
		ImageLoader.getInstance().displayImage(message.getPhone(), holder.faceView, faceOptions);
		return row;
	}

	/**
	 * Gives the photo its shape: the longer side is two fifths of the list's width. Without a known
	 * size the layout's square stays.
	 */
	private void sizePhoto(ImageView photoView, int width, int height) {
		ViewGroup.LayoutParams params = photoView.getLayoutParams();
		int defaultSide = DensityUtils.dpToPx(context, 120);
		if (width > 0 && height > 0) {
			int listWidth = listView != null && listView.getWidth() > 0 ? listView.getWidth()
					: ScreenUtils.getScreenWidth(context);
			int maxSide = listWidth * 2 / 5;
			if (width >= height) {
				params.width = maxSide;
				params.height = Math.max(1, maxSide * height / width);
			} else {
				params.height = maxSide;
				params.width = Math.max(1, maxSide * width / height);
			}
		} else {
			params.width = defaultSide;
			params.height = defaultSide;
		}
		photoView.setLayoutParams(params);
	}

	/**
	 * A JSON null read with getString arrives as "null".
	 */
	private static boolean isEmpty(String s) {
		return StringUtil.isEmpty(s) || "null".equals(s);
	}
}
