/*
 * Downloads the new install package, writes it to NewHealth.apk in the app directory and opens the
 * system installer on it. startUpdate builds the progress dialog and starts the GET request with
 * this object as its callback. onSuccess streams the response to disk. onError and the dialog's
 * cancel button both end in onClick. The cancelled flag is shared between the button and the
 * callbacks: a response that arrives after a cancel is dropped, and a failure after a cancel does
 * not broadcast a second time.
 */
package cn.com.gallaria.NewHealth.protocol.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DownloadProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description: 下载新版本安装包并打开安装界面。下载地址为启动时版本检查保存的MAP_VERSIONURL；
 * 取消或失败时发送"LogoActivity"广播，启动页收到后继续。
 */
public class UpdateManager implements HttpCallback, View.OnClickListener {
	private final Context context;
	private DownloadProgressDialog progressDialog;
	private boolean cancelled;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void startUpdate() {
		// Read on each call, so the URL saved by the latest version check is used.
		String url = context.getSharedPreferences("MAP_SHARE_LOGIN", Context.MODE_PRIVATE)
				.getString("MAP_VERSIONURL", "");
		// Reset here so a new update after an earlier cancel is not ignored.
		cancelled = false;
		progressDialog = new DownloadProgressDialog(context).setTitle("正在下载新版本").setCancelable(false)
				.setConfirmButton("取消", this);
		new HttpRequest(context, url).get(this);
	}

	@Override
	public void onClick(View view) {
		cancelled = true;
		progressDialog.dismiss();
		context.sendBroadcast(new Intent("LogoActivity"));
	}

	@Override
	public void onStart2(HttpRequest request) {
	}

	@Override
	public void onError(HttpRequest request) {
		if (!cancelled) {
			Toast.makeText(context, "新版本下载失败", Toast.LENGTH_SHORT).show();
			// Reuses the cancel path, which also sets cancelled; the view argument is not read.
			onClick(null);
		}
	}

	@Override
	public void onSuccess(HttpRequest request) {
		if (cancelled) {
			return;
		}
		File apk = new File(StorageUtil.appDir, "NewHealth.apk");
		try {
			apk.getParentFile().mkdirs();
			InputStream in = request.getResponseStream();
			try {
				FileOutputStream out = new FileOutputStream(apk);
				try {
					byte[] buffer = new byte[8192];
					// Copies in 8 KB blocks until read returns 0 or -1.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A write failure is reported like a failed download: a toast, then the cancel path.
			onError(request);
			return;
		}
		// Nothing in this class moves the progress bar earlier, so it jumps straight to 100 once
		// the file is complete.
		progressDialog.getProgressBar().setProgress(100);
		progressDialog.getPercentText().setText("100%");
		progressDialog.dismiss();
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK is needed because the context may not be an activity.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}

	@Override
	public void onFinish(HttpRequest request) {
	}
}
