/*
 * Click handler that only dismisses the AppAlertDialog passed to its constructor, leaving record
 * and list state untouched.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class DialogDismissListener implements android.view.View.OnClickListener
{

	private final MedicalRecordsSection medicalRecordSection;

	private final AppAlertDialog dialog;

	DialogDismissListener(MedicalRecordsSection medicalRecordSectionRef, AppAlertDialog dialogRef)
	{
	    this.medicalRecordSection = medicalRecordSectionRef;
		this.dialog = dialogRef;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
