/*
 * Keeps the single label view of a sub-category row for reuse.
 */
package cn.com.gallaria.NewHealth.uilayer.mall;

import android.widget.TextView;

class SubViewHolder {
    public TextView textView;
}
