/*
 * Runnable that streams an HTTP response body into a file under StorageUtil.recordDir, named by
 * the visit record's visitNote, 1024 bytes at a time. It stops copying once
 * MedicalRecordsSection.destroyed is set. If the section is still live, it reports the file's
 * absolute path through updateStatus.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.VisitRecord;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;

class FileDownloadTask implements Runnable
{

	private final MedicalRecordsSection medicalRecordSection;

    private final HttpRequest response;

    private final VisitRecord visitRecord;

	FileDownloadTask(MedicalRecordsSection medicalRecordSectionRef, HttpRequest responseRef, VisitRecord recorditemRecord)
	{
	    this.medicalRecordSection = medicalRecordSectionRef;
	    this.response = responseRef;
		this.visitRecord = recorditemRecord;
	}

	@Override
	public void run()
	{
		InputStream is = null;
		FileOutputStream fos = null;
		try
		{
			is = response.getResponseStream();
			// Plain string concatenation, so recordDir must end with a separator for the file to
			// land inside that directory.
			File file = new File(StorageUtil.recordDir + visitRecord.visitNote);
			if (!file.exists())
			{
				// Parent directories are created first because createNewFile throws when they are
				// missing.
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1)
			{
				// Checked before each write, so a destroyed section stops the copy early and
				// leaves a partial file.
				if (medicalRecordSection.destroyed)
				{
					break;
				}
				fos.write(buf, 0, len);
			}
			is.close();
			fos.flush();
			fos.close();
			// updateStatus is skipped after destruction, so no playback is started for a torn-down
			// section.
			if (!medicalRecordSection.destroyed)
			{
				medicalRecordSection.updateStatus(visitRecord, file.getAbsolutePath());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, from stream errors to file creation, clears visitSigned on the record.
			visitRecord.visitSigned = false;
		}
		finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
				if (fos != null)
				{
					fos.close();
				}
			}
			catch (Exception e2)
			{

			}
		}
	}
}
