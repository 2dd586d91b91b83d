/*
 * Runnable that clears the recording cache by passing StorageUtil.recordDir, once as a path string
 * and once as a File, to StorageUtil.deleteFiles on whatever thread runs it.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import java.io.File;

import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;

class CacheClearTask implements Runnable
{

	private final MedicalRecordsSection medicalRecordSection;

	CacheClearTask(MedicalRecordsSection medicalRecordSectionRef)
	{
	    this.medicalRecordSection = medicalRecordSectionRef;
	}

	@Override
	public void run()
	{
		StorageUtil.deleteFiles(StorageUtil.recordDir, new File(StorageUtil.recordDir), false);
	}
}
