/*
 * Walks password recovery from the login screen: the test enters a phone number, reads the SMS
 * code back from the server, moves to the reset screen and sets a new password. It then checks
 * that the change reached the server by logging in with the new password through AppTest.login.
 * Finally it forces an automatic login with the old password and checks that this fails.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
public class PasswordFindActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server();

	@Test
	public void aVerifiedPhoneResetsThePasswordSoOnlyTheNewOneLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_findpsw_btn).performClick();
		PasswordFindActivity find = Host.launch(Host.nextStarted());

		((EditText) find.findViewById(R.id.findPswPhoneNumberEditView)).setText("13800138000");
		find.findViewById(R.id.findpswGetVerifyCodeBtn).performClick();
		// The code is read back from the server by phone number once the request has reached it,
		// so the test never relies on a fixed code.
		assertTrue(Host.waitFor(() -> server.stub.lastAuthCode("13800138000") != null, 5000));
		((EditText) find.findViewById(R.id.findpswVerifyCodeEditView)).setText(server.stub.lastAuthCode("13800138000"));
		find.findViewById(R.id.titleBarRightImgBtn).performClick();

		// awaitStarted waits up to 5000 for the reset screen's intent, because it is started only
		// after the code has been checked.
		PasswordResetActivity reset = Host.launch(Host.awaitStarted(5000));
		((EditText) reset.findViewById(R.id.resetNewPwdEditView)).setText("newpass1");
		((EditText) reset.findViewById(R.id.resetConfirmPwdEditView)).setText("newpass1");
		reset.findViewById(R.id.resetBtn).performClick();
		assertTrue(Host.waitFor(reset::isFinishing, 5000));

		AppTest.login("zhangsan", "newpass1");
		// Puts the old password into the saved login and clears the success flag, so the automatic
		// login below tries exactly the old credentials and only a success could set the flag back
		// to true.
		AppTest.loginPrefs().edit().putString("MAP_LOGIN_PASSWORD", "123456").putBoolean("MAP_LOGIN_SUCCESS", false).commit();
		Context app = RuntimeEnvironment.getApplication();
		new HttpRequest(app).autoLogin(app, true);
		// The outcome of autoLogin is read from the preferences after a fixed 1500 settle, not
		// from a return value.
		Host.settle(1500);
		assertFalse("the old password no longer logs in", AppTest.loginPrefs().getBoolean("MAP_LOGIN_SUCCESS", false));
	}
}
