/*
 * Pairs a File with an isCache flag and the owning activity; both the file and the flag can be
 * changed after construction, and only the file has a getter.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import java.io.File;

class PendingFile {

	final MedicalRecordsPopupAddRecodActivity activity;

	File file;
	boolean isCache;

	public PendingFile(MedicalRecordsPopupAddRecodActivity activity, File file, boolean isCache) {
		this.activity = activity;
		this.file = file;
		this.isCache = isCache;
	}

	public File getFile() {
		return file;
	}
}
