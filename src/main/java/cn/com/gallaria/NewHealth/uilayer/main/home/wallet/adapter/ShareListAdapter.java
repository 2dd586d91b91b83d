/*
 * Lists the accounts a wallet card has been shared with and lets the user cancel a share by
 * long-pressing its row. Each row shows a fixed avatar, the account name, the card number, which
 * of stored value and service apply, and a binding status taken from the balance field. A long
 * press on a row not yet cancelled builds a confirm dialog whose left button runs
 * CancelClickListener, which sends the request; CancelCallback later removes the item from items
 * and refreshes this adapter. items, context and listView are package-visible so that those two
 * classes can use them.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.AccountInfo;
import cn.com.gallaria.NewHealth.uilayer.widget.CircleImage;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包的分享记录列表适配器
 */
public class ShareListAdapter extends BaseAdapter implements View.OnTouchListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	List items;
	Context context;
	/**
	 * Holds one int per item; resetStates sets them all to 0.
	 */
	private List states = new ArrayList();
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPosition = -1;
	ListView listView;
	/**
	 * The row whose delete control may be showing; reset restores its status view.
	 */
	public View pendingView = null;

	public ShareListAdapter(Context context, List items, ListView listView) {
		this.items = items;
		this.context = context;
		this.listView = listView;
		this.listView.setOnItemLongClickListener(this);
	}

	private void resetStates() {
		// Fills the list up to the item count only while it is empty; later calls zero the
		// existing entries and do not resize it when items grows or shrinks.
		if (states.size() == 0) {
			for (int i = 0; i < items.size(); i++) {
				states.add(0);
			}
		} else {
			for (int i = 0; i < states.size(); i++) {
				states.set(i, 0);
			}
		}
	}

	private void showStatusView(View view) {
		view.findViewById(R.id.delete).setVisibility(View.GONE);
		view.findViewById(R.id.status).setVisibility(View.VISIBLE);
	}

	/**
	 * Returns to the idle state: the pending row shows its status again and no row is selected.
	 */
	private void reset() {
		if (pendingView != null)
			showStatusView(pendingView);

		pendingView = null;
		selectedPosition = -1;
		resetStates();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch to the list's own handling.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder viewHolder;

			if (convertView == null) {
			viewHolder = new ShareViewHolder(this);
			convertView = View.inflate(context, R.layout.item_wallet_share, null);
			viewHolder.avatar = (CircleImage) convertView.findViewById(R.id.img);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			viewHolder.descText = (TextView) convertView.findViewById(R.id.desc);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.date);
			viewHolder.statusText = (TextView) convertView.findViewById(R.id.status);
			viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_grand);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ShareViewHolder) convertView.getTag();

		AccountInfo item = (AccountInfo) items.get(position);

		viewHolder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_content_userface_bluebg));
		viewHolder.nameText.setText(item.getAccountName());
		viewHolder.dateText.setText(item.getCardNumber());
		String info = "";
		if (item.isEnabled()) {
			info += "储值  ";
		}
		// With both flags set the text is 储值  服务; with neither it is empty.
		if (item.isSelected())
			info += "服务";
		viewHolder.descText.setText(info);
		int balance =  item.getBalance();
		// Balance here is a share state: 0 unbound, 1 bound, 2 cancelled. Any other value leaves
		// whatever text this recycled row showed before.
		if(balance == 0)
			viewHolder.statusText.setText("未绑定");
		else if(balance == 1)
			viewHolder.statusText.setText("已绑定");
		else if(balance == 2)
			viewHolder.statusText.setText("已取消");

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		reset();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Balance 2 means the share is already cancelled, so only a toast is shown.
		int balance = ((AccountInfo) items.get(position)).getBalance();
		if(balance == 2){
			Toast.makeText(context, "您已经取消了该分享！", Toast.LENGTH_SHORT).show();
		}else {
			AppAlertDialog dialog = new AppAlertDialog(context, true, true).setMessage("您确定要取消该分享吗？");
			dialog.setLeftClickListener(new CancelClickListener(this, dialog, position));
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
