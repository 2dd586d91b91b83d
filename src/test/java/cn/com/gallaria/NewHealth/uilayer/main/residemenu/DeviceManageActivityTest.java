/*
 * Tests the device screens, each launched on its own without a server rule. The list test waits
 * for the screen's empty-list hint and checks that the plus button starts the add screen. The add
 * test checks that the bind button stays disabled until both the name and the UID are filled, and
 * that binding then shows the no-such-device toast and keeps the form open. The heart monitor test
 * launches that screen with name and UID extras, checks that it shows them, and checks that the
 * back and confirm buttons each finish it.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.devicemonitor.DeviceAddActivity;
import cn.com.gallaria.NewHealth.uilayer.main.devicemonitor.HeartMonitorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/** Device management: the list (no device source, so only its hint), adding (only a "no such device" answer). */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageActivityTest {

	/**
	 * Builds an intent for a screen of this app on the test application's context.
	 */
	private static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	@Test
	public void theDeviceListShowsItsHintAndThePlusOpensTheAddScreen() {
		DeviceManageActivity list = Host.launch(intent(DeviceManageActivity.class));
		// The hint is matched as a single text that includes its line break.
		String hint = "您目前没有监测设备\n请点击右上方的“+”添加申请。";
		assertTrue(Host.waitFor(() -> Host.findText(list.getWindow().getDecorView(), hint) != null, 5000));
		assertNotNull(Host.findText(list.getWindow().getDecorView(), "设备管理"));

		list.findViewById(R.id.titleBarRightImgBtn).performClick();
		assertEquals(DeviceAddActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void bindingADeviceAnswersThatItDoesNotExist() {
		DeviceAddActivity add = Host.launch(intent(DeviceAddActivity.class));
		// Filling only the name leaves the button disabled; adding the UID enables it.
		assertFalse(add.findViewById(R.id.boundBtn).isEnabled());
		((EditText) add.findViewById(R.id.deviceNameEditView)).setText("心率带");
		assertFalse(add.findViewById(R.id.boundBtn).isEnabled());
		((EditText) add.findViewById(R.id.deviceUIDEditView)).setText("HR-2026-0001");
		assertTrue(add.findViewById(R.id.boundBtn).isEnabled());

		add.findViewById(R.id.boundBtn).performClick();
		// The toast is read straight after the click, without waiting.
		assertEquals("该设备不存在!", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void theHeartMonitorShowsTheDeviceOfItsRowAndBackOrConfirmCloses() {
		// The Name and UID extras are the screen's only input, and the same intent is reused for
		// the second launch.
		Intent row = intent(HeartMonitorActivity.class).putExtra("Name", "心率带").putExtra("UID", "HR-2026-0001");
		HeartMonitorActivity monitor = Host.launch(row);
		assertTrue(Host.texts(monitor.getWindow().getDecorView()).containsAll(
				java.util.Arrays.asList("心率监测仪", "心率带", "HR-2026-0001")));
		monitor.findViewById(R.id.titleBarLeftImgBtn).performClick();
		assertTrue(monitor.isFinishing());

		// A second, fresh launch is needed because the first instance is already finishing.
		HeartMonitorActivity confirmed = Host.launch(row);
		confirmed.findViewById(R.id.monitorConfirmBtn).performClick();
		assertTrue(confirmed.isFinishing());
	}
}
