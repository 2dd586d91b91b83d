/*
 * Runnable run after a recording download completes: it stores the local path on the visit record
 * and then starts playback. If the row clicked last is a different record, that record plays;
 * otherwise the downloaded record plays and its button switches to the stop icon.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.VisitRecord;

class PlayStateUpdater implements Runnable
{

	private final MedicalRecordsSection medicalRecordSection;

    private final VisitRecord visitRecord;

    private final String path;

	PlayStateUpdater(MedicalRecordsSection medicalRecordSectionRef, VisitRecord recorditemRecord, String path)
	{
	    this.medicalRecordSection = medicalRecordSectionRef;
		this.visitRecord = recorditemRecord;
		this.path = path;
	}

	@Override
	public void run()
	{
        // 更新数据
        visitRecord.visitSigned = false;
        visitRecord.visitClosed = true;
        visitRecord.visitRemark = path;
        // 当前点击的项已不是下载完成的项时，播放当前点击的项
        Integer position = (Integer) medicalRecordSection.lastClicked.getTag();
        if (position != visitRecord.visitLevel)
        {
            medicalRecordSection.playRecord(((VisitRecord[]) medicalRecordSection.data)[position]);
            return;
        }
        medicalRecordSection.lastClicked.clearAnimation();
        medicalRecordSection.lastClicked.setImageResource(R.drawable.icon_stop);
        medicalRecordSection.playRecord(visitRecord);
	}
}
