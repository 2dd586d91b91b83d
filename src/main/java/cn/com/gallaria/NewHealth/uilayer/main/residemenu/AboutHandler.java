/*
 * Runs on the main thread and turns version-check messages from AboutActivity into UI changes.
 * Message 4 compares version codes; message 3 shows a network-error toast.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.AppVersionUtil;

class AboutHandler extends Handler{
	final AboutActivity activity;
	AboutHandler(AboutActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 4:
			int versionCode = AppVersionUtil.getVersionCode(activity);
			// obj must be an Integer. A stored code of 12 against an installed 11 flags the
			// upgrade and turns the tip red; equal or lower codes show the up-to-date text.
			int serviceCode = (Integer) msg.obj;
			Log.i("AboutActivity", "versionCode = " + versionCode);
			Log.i("AboutActivity", "serviceCode = " + serviceCode);
			if (serviceCode > versionCode)
			{
				activity.hasNewVersion = true;
				activity.upgradeTipText.setText("有新版本，点击下载");
				activity.upgradeTipText.setTextColor(activity.getResources()
						.getColor(R.color.red));
			}
			else
			{
				activity.upgradeTipText.setText("已经是最新版本");
			}
			break;
		case 3:
			Toast.makeText(activity, R.string.app_neterror,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
