/*
 * Service grid variant for intervention items. It always shows the status icon, and a tap opens
 * the intervention start screen for a result.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity.StartInterveneActivity;

import java.util.List;

public class InterveneGridAdapter extends ServiceGridAdapter {

	public InterveneGridAdapter(Activity activity, List items) {
		super(activity, items);
	}

	@Override
	protected void showStatusIcon(ImageView status) {
		status.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onServiceClick() {
		Intent intent = new Intent();
		intent.setClass(activity, StartInterveneActivity.class);
		// The result returns to this activity's onActivityResult under request code 171, which the
		// receiver must match.
		activity.startActivityForResult(intent, 171);
		activity.overridePendingTransition(R.anim.push_bottom_in, 0);
	}
}
