/*
 * Tests the account-safety screen, reached from the main activity's side menu, under a server rule
 * logged in as zhangsan. openChange opens that screen, waits for the masked phone, taps the chosen
 * row and launches the change form. It keeps the account screen in the safe field, so the phone
 * test can hand the form's result back to it. The password test first needs a wrong current
 * password to be refused, then the right one to save the new password to the login prefs and log
 * in with it. The same form serves the phone change, where its three fields hold the old phone,
 * the SMS code and the new phone.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.residemenu.account.AccountSafeChangeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/** Account safety, from the side menu: changing the password and the phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/**
	 * Set by openChange, and null until openChange has run.
	 */
	private AccountSafeActivity safe;

	private AccountSafeChangeActivity openChange(int row) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getLocalActivityManager().getActivity("menu").findViewById(R.id.mainMenuAccountSafeLayout).performClick();
		safe = Host.launch(Host.nextStarted());
		TextView phone = (TextView) safe.findViewById(R.id.accountSafePhone);
		// The masked phone appearing means the account details have loaded before a row is tapped.
		assertTrue(Host.waitFor(() -> "138****8000".equals(phone.getText().toString()), 5000));
		safe.findViewById(row).performClick();
		Intent change = Host.nextStarted();
		assertEquals(AccountSafeChangeActivity.class.getName(), change.getComponent().getClassName());
		return Host.launch(change);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void aWrongCurrentPasswordIsRefusedAndTheChangedOneLogsIn() {
		AccountSafeChangeActivity change = openChange(R.id.accountSafePassWordLayout);
		type(change, R.id.changeCurrentPwdEditView, "000000");
		type(change, R.id.changeNewPwdEditView, "654321");
		type(change, R.id.changeConfirmPwdEditView, "654321");
		change.findViewById(R.id.changeConfirmBtn).performClick();
		assertTrue(Host.waitFor(() -> "当前密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(change.isFinishing());

		// Only the current password is retyped; the new and confirm fields keep 654321 from the
		// first attempt.
		type(change, R.id.changeCurrentPwdEditView, "123456");
		change.findViewById(R.id.changeConfirmBtn).performClick();
		assertTrue(Host.waitFor(change::isFinishing, 5000));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("654321", AppTest.loginPrefs().getString("MAP_LOGIN_PASSWORD", ""));
		// Logging in with the new password confirms that the server accepted the change.
		AppTest.login("zhangsan", "654321");
	}

	@Test
	public void thePhoneChangesWithTheSmsCode() {
		AccountSafeChangeActivity change = openChange(R.id.accountSafePhoneLayout);
		// In the phone flow, the fields with password-style ids hold the old phone, the code and
		// the new phone in turn.
		type(change, R.id.changeCurrentPwdEditView, "13800138000");
		change.findViewById(R.id.change_btn_getVerifyCode).performClick();
		// The code is read from the server, which records the last code it issued for a number.
		assertTrue(Host.waitFor(() -> server.stub.lastAuthCode("13800138000") != null, 5000));
		type(change, R.id.changeNewPwdEditView, server.stub.lastAuthCode("13800138000"));
		type(change, R.id.changeConfirmPwdEditView, "13911112222");
		change.findViewById(R.id.changeConfirmBtn).performClick();
		assertTrue(Host.waitFor(change::isFinishing, 5000));
		assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());

		// The test launched the form itself, so it delivers the form's result code and intent to
		// the kept account screen by hand.
		shadowOf(safe).receiveResult(change.getIntent(), shadowOf(change).getResultCode(),
				shadowOf(change).getResultIntent());
		TextView phone = (TextView) safe.findViewById(R.id.accountSafePhone);
		// 138****8000 must change to 139****2222; the masked form keeps the first three and last
		// four digits of the new number.
		assertTrue(Host.waitFor(() -> "139****2222".equals(phone.getText().toString()), 5000));
	}
}
