/*
 * Shows service status entries in a grid with the status icon always visible. A click opens
 * StartServiceActivity for a result, passing the service id and type as the "id" and "status"
 * extras.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity.StartServiceActivity;

import java.util.List;

public class StatusServiceGridAdapter extends StatusGridAdapter {

	public StatusServiceGridAdapter(Activity activity, List data) {
		super(activity, data);
	}

	@Override
	protected void applyStatus(ImageView state) {
		// The icon is shown whatever the entry's status is.
		state.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onServiceClick(String id, String type) {
		Intent intent = new Intent();
		intent.putExtra("id", id);
		intent.putExtra("status", type);
		intent.setClass(activity, StartServiceActivity.class);
		// The caller's onActivityResult must match request code 9527 to handle the return.
		activity.startActivityForResult(intent, 9527);
		// The new screen slides in from the bottom, and 0 means the current screen has no exit
		// animation.
		activity.overridePendingTransition(R.anim.push_bottom_in, 0);
	}
}
