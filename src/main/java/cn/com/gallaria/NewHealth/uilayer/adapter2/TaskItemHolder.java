/*
 * Caches the views of one task row; AllRecordAdapter fills title, content and progress and passes
 * the header views to bindSectionHeader.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter2;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TaskItemHolder {
    public TextView title;
    public TextView content;
    public TextView progress;
    public ImageView tipImage;
    public TextView tipTime;
    public RelativeLayout tipLayout;
}
