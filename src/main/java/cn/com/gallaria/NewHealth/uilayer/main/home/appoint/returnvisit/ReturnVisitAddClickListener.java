/*
 * Routes clicks on the add-return-visit screen to one of three actions chosen by view id. The
 * agreement row opens HtmlTextActivity with a url and a title in its extras, and the left title
 * button finishes the activity with a slide animation. The right title button submits the form: it
 * reads the activity's inputs and check boxes directly and posts them with the activity as the
 * callback. Those views must therefore be bound before any click arrives.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint.returnvisit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlTextActivity;

class ReturnVisitAddClickListener implements View.OnClickListener {

	final ReturnVisitAddActivity activity;

	ReturnVisitAddClickListener(ReturnVisitAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Ids other than the three cases fall through and do nothing.
		switch (v.getId()) {
		case R.id.agreementLayout:
			Intent intent = new Intent(activity.getApplicationContext(), HtmlTextActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", "https://app.example/Help/jyyywtxy");
			bundle.putString("title", "预约就医委托协议");
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
			break;
		case R.id.titleBarLeftImgBtn:
			activity.finish();
			activity.overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			break;
		case R.id.titleBarRightImgBtn:
			// Nothing is sent unless the activity's validateInput returns true.
			if (activity.validateInput()) {
				String condition = activity.diseaseInput.getText().toString();
				String area = activity.regionInput.getText().toString();
				String hospital = activity.hospitalInput.getText().toString();
				String dept = activity.departmentInput.getText().toString();
				String startTime = activity.startDateInput.getText().toString();
				String endTime = activity.endDateInput.getText().toString();
				String lastDoctor = activity.doctorNameInput.getText().toString();
				String lastTime = activity.lastVisitTimeInput.getText().toString();
				HttpRequest httpRequest = new HttpRequest(activity, "https://app.example/Book/MemberBookDoctor",
						1108);
				// Keys go out exactly as written here, including hosptial. illTime and reflect are
				// always sent empty, and type is fixed at 4.
				httpRequest.addParam("condition", condition).addParam("area", area)
						.addParam("hosptial", hospital).addParam("dept", dept)
						.addParam("lastDoctor", lastDoctor).addParam("lastTime", lastTime)
						.addParam("startTime", startTime).addParam("endTime", endTime)
						.addParam("illTime", "").addParam("reflect", "").addParam("type", "4");
				// Each check box becomes a "1" or "0" string rather than being left out, so all
				// three flags are sent on every submit.
				if (activity.firstCheckBox.isChecked()) {
					httpRequest.addParam("specialNeed", "1");
				} else {
					httpRequest.addParam("specialNeed", "0");
				}
				if (activity.secondCheckBox.isChecked()) {
					httpRequest.addParam("holidayVisit", "1");// 节假日
				} else {
					httpRequest.addParam("holidayVisit", "0");
				}
				if (activity.thirdCheckBox.isChecked()) {
					httpRequest.addParam("nightVisit", "1");// 是否需要夜访
				} else {
					httpRequest.addParam("nightVisit", "0");
				}
				httpRequest.post(activity);
			}
			break;
		}
	}
}
