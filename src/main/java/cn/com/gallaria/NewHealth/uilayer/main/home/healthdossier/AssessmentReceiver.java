package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the assessment list when an assessment has been made (StartAssessActivity broadcasts
 * isNeedRefresh). Request type 1108 makes the reply replace the list.
 */
class AssessmentReceiver extends BroadcastReceiver {

	final HealthAssessmentFragment fragment;

	AssessmentReceiver(HealthAssessmentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra("isNeedRefresh", false)) {
			fragment.requestByUrl(fragment.getRequestUrl(), 1108);
		}
	}
}
