/*
 * Handles clicks on the about screen by view id. The upgrade row starts the update only after
 * AboutHandler has set hasNewVersion, the rating row opens the store page, and the feedback row
 * opens ConsultActivity. Other ids do nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.consult.ConsultActivity;

/**
 * 关于页面的点击事件处理
 * 
 */
class AboutClickListener implements View.OnClickListener{
	final AboutActivity activity;
	
	AboutClickListener(AboutActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (view.getId())
		{
		case R.id.aboutUpgradeLayout:
			if(this.activity.hasNewVersion){
				this.activity.updateChecker.startUpdate();
			}
			break;
		case R.id.aboutGradingLayout:
			Uri uri = Uri.parse("market://details?id="
					+ activity.getPackageName());
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
			try
			{
				activity.startActivity(marketIntent);
			}
			catch (ActivityNotFoundException e)
			{
				Toast.makeText(activity, "您的手机上没有安装相应的Android市场 !", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.aboutFeedbackLayout:
			intent.setClass(activity.getApplicationContext(), ConsultActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
			break;
		default:
			break;
		}
	}
}
