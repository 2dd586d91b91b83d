/*
 * Shows the device management list. It sets the title and an add icon in the title bar, finds the
 * pull list and starts a DeviceListLoadTask. deviceListView and deviceAdapter are package-visible,
 * and this class never assigns the adapter.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import android.content.Intent;
import android.os.Bundle;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.adapter.DeviceListAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.devicemonitor.DeviceAddActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;

/**
 * 设备管理
 *
 */
public class DeviceManageActivity extends BaseTitleActivity implements TitleBarCallback {
	PullListView deviceListView;
	DeviceListAdapter deviceAdapter;
	private void onUnlocked() {
		bindTitleBar(R.id.layout_title_bar, this);
		this.setTitle("设备管理");
		this.setRightImageButton(true,R.drawable.icon_navbar_add);
		this.deviceListView = (PullListView) findViewById(R.id.monitorDeviceListView);
	}
	
	@Override
	public void applyPushAnimation() {
		finish();
		this.overridePendingTransition(R.anim.push_in_left,
				R.anim.push_out_right);
	}
	@Override
	public void onBackHook(){
		Intent intentAdd = new Intent();
		intentAdd.setClass(getApplicationContext(), DeviceAddActivity.class);
		startActivity(intentAdd);
		this.overridePendingTransition(R.anim.push_in_right,R.anim.push_out_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_manage);
		ActivityCollector.getInstance().addActivity(this,false);
		this.onUnlocked();
		// Runs after onUnlocked, so deviceListView is already set when the task starts. The task
		// receives this activity twice plus the constant 1.
		new DeviceListLoadTask(this,this,1)
		.execute();
	}
}
