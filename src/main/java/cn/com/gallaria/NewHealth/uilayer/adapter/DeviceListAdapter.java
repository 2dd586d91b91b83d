/*
 * Lists devices by name and UID, each row with a delete button that starts hidden. A fast
 * horizontal fling toggles a row's delete button, and expandedButton tracks the one that is shown.
 * A slower release opens HeartMonitorActivity for that device. getView stores the view holder and
 * the position in view tags, which onTouch reads back. Deletion goes through
 * DeviceDeleteClickListener to removeItem.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.DeviceInfo;
import cn.com.gallaria.NewHealth.uilayer.main.devicemonitor.HeartMonitorActivity;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter implements View.OnTouchListener
{
  /**
   * The delete button currently shown, or null. It is also cleared by DeviceDeleteClickListener.
   */
  Button expandedButton;
  private Context context;
  private List<DeviceInfo> devices;
  private ListView listView;
  private LayoutInflater inflater;
  private Animation slideInAnimation;
  private VelocityTracker velocityTracker;
  private AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener(this);

  public DeviceListAdapter(Context context, List<DeviceInfo> devices, ListView lstView)
  {
    this.context = context;
    this.devices = devices;
    this.listView = lstView;
    // "layout_inflater" is the Context.LAYOUT_INFLATER_SERVICE key.
    this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
    this.slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.push_in_right);
  }

  /**
   * The tracker is created lazily and fed every event. Only ACTION_UP (1) acts: the velocity is
   * measured in pixels per second, and the tracker is then recycled. Returning false lets other
   * handlers still see the event.
   */
  public boolean onTouch(View v, MotionEvent event)
  {
    DeviceViewHolder holder = (DeviceViewHolder)v.getTag(R.id.tag_key_holder);
    int position = ((Integer)v.getTag(R.id.tag_key_position)).intValue();
    DeviceInfo device = (DeviceInfo)this.devices.get(position);
    if (this.velocityTracker == null)
      this.velocityTracker = VelocityTracker.obtain();
    this.velocityTracker.addMovement(event);
    switch (event.getAction()) {
    // 0 is ACTION_DOWN; the event is only recorded by the tracker.
    case 0:
      break;
    case 1:
    	Button deleteButton = holder.deleteButton;
		velocityTracker.computeCurrentVelocity(1000);
		float velocity = velocityTracker.getXVelocity();
		// A fling of -250 px/s counts as a swipe; 40 px/s counts as a tap.
		if (velocity >= 100 || velocity <= -100) {
			if (deleteButton.getVisibility() == View.VISIBLE) {
				deleteButton.setVisibility(View.GONE);
				expandedButton = null;
			} else if (expandedButton == null) {
				deleteButton.setVisibility(View.VISIBLE);
				expandedButton = deleteButton;
			} else {
				if (expandedButton.getVisibility() == View.VISIBLE) {
					expandedButton.setVisibility(View.GONE);
					expandedButton = null;
					deleteButton.setVisibility(View.VISIBLE);
					expandedButton = deleteButton;
				}
			}
		} else {
			// On a tap, this row's open button closes, then the monitor opens with the Name and
			// UID extras.
			if (deleteButton.getVisibility() == View.VISIBLE) {
				deleteButton.setVisibility(View.GONE);
				expandedButton = null;
			}
			Intent dataIntent = new Intent(this.context,
					HeartMonitorActivity.class);
			Bundle data = new Bundle();
			data.putString("Name", device.getName());
			data.putString("UID", device.getUid());

			dataIntent.putExtras(data);
			context.startActivity(dataIntent);
			((Activity) context).overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
		}
		
		// Freeing the tracker on each release makes the next gesture start with a fresh one.
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}

		break;
    }

    return false;
  }

  public int getCount()
  {
    return this.devices.size();
  }

  public Object getItem(int position)
  {
    return this.devices.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  /**
   * Rows are recycled with the holder kept in a tag. The position tag and the delete listener are
   * refreshed on every bind, so a reused row acts on its current index. A recycled row whose
   * delete button is visible has it hidden and expandedButton cleared.
   */
  public View getView(int position, View convertView, ViewGroup parent)
  {
    DeviceViewHolder holder;
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.activity_device_manage_item, null);
      holder = new DeviceViewHolder();
      holder.nameView = ((TextView)convertView.findViewById(R.id.monitorDeviceName));
      holder.uidView = ((TextView)convertView.findViewById(R.id.monitorDeviceUID));
      holder.deleteButton = ((Button)convertView.findViewById(R.id.monitorDeviceDelBtn));
      convertView.setTag(R.id.tag_key_holder, holder);
    } else {
      holder = (DeviceViewHolder)convertView.getTag(R.id.tag_key_holder);
    }
    DeviceInfo element = (DeviceInfo)this.devices.get(position);
    if (element != null) {
      convertView.setTag(R.id.tag_key_device_id, element.getId());
      convertView.setTag(R.id.tag_key_position, Integer.valueOf(position));
      holder.nameView.setText(element.getName());
      holder.uidView.setText(element.getUid());
    }
    convertView.setOnTouchListener(this);
    Button deleteButton = holder.deleteButton;
    deleteButton.setOnClickListener(new DeviceDeleteClickListener(this, deleteButton, position));
    if (deleteButton.getVisibility() == View.VISIBLE) {
		deleteButton.setVisibility(View.GONE);
		expandedButton = null;
	}
    return convertView;
  }

  /**
   * Removes the entry from the list passed to the constructor and redraws the list.
   */
  final void removeItem(int position)
  {
    this.devices.remove(position);
    notifyDataSetChanged();
    this.listView.invalidate();
  }
}
