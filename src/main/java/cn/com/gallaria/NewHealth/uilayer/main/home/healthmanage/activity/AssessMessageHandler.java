/*
 * Turns a handler message whose what value is 100 into a call that opens the assessment result on
 * the owning StartAssessActivity; any other what value is ignored.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

import android.os.Handler;
import android.os.Message;

/****************************************
 * 开始评估
 *****************************************/
class AssessMessageHandler extends Handler {
	final StartAssessActivity activity;

	AssessMessageHandler(StartAssessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			activity.openAssessResult();
			break;
		}
	}
}
