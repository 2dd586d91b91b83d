/*
 * Caches the views of one appointment row in AllRecordAdapter. It is filled once on inflation and
 * fetched from tag_key_holder when the row is recycled.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AppointItemHolder {
    public TextView number;
    public TextView time;
    public TextView hospital;
    public TextView depart;
    public TextView condition;
    public TextView progress;
    public ImageView tipDot;
    public ImageView tipImage;
    public TextView tipTime;
    public RelativeLayout tipLayout;
}
