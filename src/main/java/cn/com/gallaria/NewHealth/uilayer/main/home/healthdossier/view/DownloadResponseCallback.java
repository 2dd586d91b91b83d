/*
 * HTTP callback for a recording download: on success it hands the response and its visit record to
 * MedicalRecordsSection.processDownloadResponse, while start, finish and error do nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.VisitRecord;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

class DownloadResponseCallback implements HttpCallback
{

	private final MedicalRecordsSection medicalRecordSection;

    private final VisitRecord visitRecord;

	DownloadResponseCallback(MedicalRecordsSection medicalRecordSectionRef, VisitRecord recorditemRecord)
	{
	    this.medicalRecordSection = medicalRecordSectionRef;
		this.visitRecord = recorditemRecord;
	}

	@Override
	public void onError(HttpRequest response)
	{

	}

	@Override
	public void onFinish(HttpRequest httpRequest)
	{

	}

	@Override
	public void onStart2(HttpRequest request)
	{

	}

	@Override
	public void onSuccess(HttpRequest response)
	{
        // A success with a null body is dropped silently, so nothing is processed and the screen
        // does not change.
        if (response.getResponseBody() != null)
        {
            medicalRecordSection.processDownloadResponse(response, visitRecord);
        }
	}
}
