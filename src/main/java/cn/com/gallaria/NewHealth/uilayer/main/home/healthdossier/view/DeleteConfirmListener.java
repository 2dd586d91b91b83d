/*
 * Click handler for the confirm button of a delete dialog: it closes the dialog, then asks
 * MedicalRecordsSection to delete the visit record it was built with. It passes along the
 * container and row view so the row can be removed once the request succeeds.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.view.View;
import android.view.ViewGroup;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.VisitRecord;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class DeleteConfirmListener implements android.view.View.OnClickListener
{

	private final MedicalRecordsSection medicalRecordSection;

    private final AppAlertDialog appAlertDialog;

    private final ViewGroup viewGroup;

    private final View convertView;

    private final VisitRecord recorditemRecord;

	DeleteConfirmListener(MedicalRecordsSection medicalRecordSectionRef, AppAlertDialog response, ViewGroup container, View convertView,
			VisitRecord recorditemRecord)
	{
	    this.medicalRecordSection = medicalRecordSectionRef;
		this.appAlertDialog = response;
		this.viewGroup = container;
		this.convertView = convertView;
		this.recorditemRecord = recorditemRecord;
	}

	@Override
	public void onClick(View view)
	{
		// The dialog is dismissed before the delete starts, so it closes whatever the request's
		// outcome.
		appAlertDialog.dismiss();
		medicalRecordSection.deleteRecord(viewGroup, convertView, recorditemRecord);
	}
}
