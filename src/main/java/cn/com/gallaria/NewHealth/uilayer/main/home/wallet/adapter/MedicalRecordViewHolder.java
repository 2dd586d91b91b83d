/*
 * Caches one medical record row's child views so that getView looks them up only when the row is
 * first inflated.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MedicalRecordViewHolder{

	final MedicalRecordAdapter adapter;

	MedicalRecordViewHolder(MedicalRecordAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView diseaseText;
	public TextView dateText;
	public TextView hospitalText;
	public TextView costText;
	public ImageView detailIcon;
	public LinearLayout rootLayout;
}
