/*
 * Caches the views of one message row so AllRecordAdapter can rebind a recycled view without
 * looking them up again.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MessageItemHolder {
    public TextView content;
    public TextView time;
    public TextView readStatus;
    public TextView typeText;
    public ImageView readTipDot;
    public TextView tipTime;
    public RelativeLayout tipLayout;
    public ImageView tipImage;
}
