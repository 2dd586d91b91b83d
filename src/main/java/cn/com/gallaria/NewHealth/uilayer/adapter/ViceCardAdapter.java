/*
 * Lists vice-card users from ChoiceItem entries, one row each with user name, identity number,
 * real name, bind time and a rounded avatar. Row views are cached in a ViceCardViewHolder under a
 * keyed tag. Avatars load through the shared Universal Image Loader instance, with a placeholder
 * drawable used when there is no address.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.ChoiceItem;
import cn.com.gallaria.NewHealth.protocol.tools.util.InputValidator;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.widget.CircleImage;

import java.util.List;

/**
 *
 * 副卡列表展示Adapter
 */
public class ViceCardAdapter extends BaseAdapter {
	/**
	 * The loader is a singleton shared with the rest of the app.
	 */
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	private Context context;
	private LayoutInflater inflater;
	private ListView listView;
	private List users;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	
    public ViceCardAdapter(Context context,List users,ListView listView) {
        this.context = context;
        this.users = users;
        this.listView = listView;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /** 头像图片显示效果**/
   		this.displayOptions= StorageUtil.createRoundedOptions(0, 0, R.drawable.icon_content_userface_bluebg, R.drawable.icon_content_userface_bluebg, R.drawable.icon_content_userface_bluebg);
    }

	@Override
    public int getCount() { return users.size(); }

	@Override
    public Object getItem(int position) { return users.get(position); }

	@Override
    public long getItemId(int position) { return position; }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    ViceCardViewHolder viewHolder = null;
	    
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.activity_myspace_vicecard_item, null);
        	viewHolder = new ViceCardViewHolder();
        	viewHolder.userName = (TextView)convertView.findViewById(R.id.viceCardUserName);
        	viewHolder.idNumber = (TextView)convertView.findViewById(R.id.viceCardUserIDNum);
        	viewHolder.realName = (TextView)convertView.findViewById(R.id.viceCardRealName);
        	viewHolder.bindTime = (TextView)convertView.findViewById(R.id.viceCardBindTime);
        	viewHolder.avatar = (CircleImage)convertView.findViewById(R.id.viceCardUserFace);
        	//tag
        	convertView.setTag(R.id.tag_key_holder, viewHolder);
        } else {
        	viewHolder = (ViceCardViewHolder) convertView.getTag(R.id.tag_key_holder);
        }

        //显示内容
        ChoiceItem choiceItem = (ChoiceItem) users.get(position);
        // A null entry leaves the recycled row's previous texts and avatar in place.
        if (choiceItem != null) {
        	viewHolder.userName.setText(choiceItem.getCode());
        	// The identity number is passed through InputValidator.mask with 3, 4 and '*' before
        	// it is shown.
        	viewHolder.idNumber.setText(InputValidator.mask(choiceItem.getLabel(), 3, 4, '*'));
        	viewHolder.realName.setText(choiceItem.getValue());
        	viewHolder.bindTime.setText(choiceItem.getTitle());
        	
    		/**头像**/
    		String url = choiceItem.getSubtitle();
    		// A null or empty subtitle means the entry has no avatar address.
    		if (url != null && !"".equals(url)){
    			// displayImage binds the address to this view, so a newer call on a recycled row
    			// supersedes an older load.
    			imageLoader.displayImage(url, viewHolder.avatar, displayOptions);
    		} else {
    			// Cancelling first stops a load still running for the item this recycled row
    			// showed before from replacing the placeholder set next.
    			imageLoader.cancelDisplayTask(viewHolder.avatar);
    			viewHolder.avatar.setImageResource(R.drawable.icon_content_userface_bluebg);
    		}
		}
        return convertView;
    }
}
