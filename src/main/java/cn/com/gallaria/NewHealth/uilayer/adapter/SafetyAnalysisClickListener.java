/*
 * Starts a safety analysis for the record at its row position; the record id is read from the
 * adapter's list when the row is tapped, not when the listener is made.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.view.View;

import cn.com.gallaria.NewHealth.protocol.entity.MedicalRecord;

class SafetyAnalysisClickListener implements View.OnClickListener {
    final DrugSafetyAdapter adapter;
    final int position;

    SafetyAnalysisClickListener(DrugSafetyAdapter drugsafetyadapter, int i)
    {
        adapter = drugsafetyadapter;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        adapter.requestSafetyAnalysis(((MedicalRecord)adapter.records.get(position)).getId());
    }
}
