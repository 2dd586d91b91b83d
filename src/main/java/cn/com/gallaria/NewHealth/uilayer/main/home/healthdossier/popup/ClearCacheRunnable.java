/*
 * Task that empties the record directory through StorageUtil and then passes the activity's
 * pictureFiles with a "_" prefix to StorageUtil.deleteByPrefix.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;

import java.io.File;

class ClearCacheRunnable implements Runnable {
	final MedicalRecordsPopupAddRecodActivity activity;

	ClearCacheRunnable(MedicalRecordsPopupAddRecodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StorageUtil.deleteFiles(StorageUtil.recordDir, new File(StorageUtil.recordDir), false);
		StorageUtil.deleteByPrefix(activity.pictureFiles, "_");
	}
}
