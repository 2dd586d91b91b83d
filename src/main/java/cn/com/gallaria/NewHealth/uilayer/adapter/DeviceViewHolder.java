/*
 * Holds a row's name, UID and delete button views, so they are looked up once per inflated row.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.widget.Button;
import android.widget.TextView;

class DeviceViewHolder
{
  public TextView nameView;
  public TextView uidView;
  public Button deleteButton;
}
