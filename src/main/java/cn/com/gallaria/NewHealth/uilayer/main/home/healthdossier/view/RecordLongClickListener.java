/*
 * Long-click handler for one recording row that asks its MedicalRecordsSection to confirm deleting
 * that row from its container.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.view.View;
import android.widget.LinearLayout;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.VisitRecord;

class RecordLongClickListener implements View.OnLongClickListener {

    final LinearLayout container;
    final VisitRecord item;
    final MedicalRecordsSection section;
    final View view;

    RecordLongClickListener(MedicalRecordsSection section1, LinearLayout linearlayout, View view1, VisitRecord record) {
        section = section1;
        container = linearlayout;
        view = view1;
        item = record;
    }

    @Override
    public boolean onLongClick(View view1) {
        section.confirmDelete(container, view, item);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
