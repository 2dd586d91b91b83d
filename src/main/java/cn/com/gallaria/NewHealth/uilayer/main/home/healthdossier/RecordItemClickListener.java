/*
 * Forwards each list item click, with its position and row view, to the adapter held by
 * MedicalRecordsFragment. The adapter is read at click time, so it must be set before the first
 * click.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MedicalRecordsFragment fragment;

  RecordItemClickListener(MedicalRecordsFragment paramMedicalRecordsFragment)
  {
    this.fragment = paramMedicalRecordsFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.fragment.adapter.onItemClick(paramInt, paramView);
  }
}
