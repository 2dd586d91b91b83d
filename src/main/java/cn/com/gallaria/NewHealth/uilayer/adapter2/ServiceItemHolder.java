/*
 * Caches the views of one service row, stored on the view under tag_key_holder and rebound by
 * AllRecordAdapter.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ServiceItemHolder {
    public TextView serviceContent;
    public TextView number;
    public TextView time;
    public TextView serviceAddress;
    public TextView serviceStatus;
    public TextView tipTime;
    public RelativeLayout tipLayout;
    public ImageView tipImage;
}
