/*
 * Click listener bound to one grid cell that forwards its Notice and position to
 * SaveTypeAdapter.openTypeActivity, which decides which screen, if any, to open.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.view.View;

import cn.com.gallaria.NewHealth.protocol.entity.Notice;

class SaveTypeClickListener implements View.OnClickListener {
    private final SaveTypeAdapter adapter;
    private final Notice item;
    private final int position;

    SaveTypeClickListener(SaveTypeAdapter adapter, Notice noticeTypes, int position) {
        this.adapter = adapter;
        this.item = noticeTypes;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openTypeActivity(item, position);
    }
}
