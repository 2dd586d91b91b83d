/*
 * Tests RegisterActivity reached from the login screen. The main test fills the form, asks for an
 * SMS code and first submits a code that cannot match. It then submits the code the server issued
 * and checks that lock setup opens with status 1, the user name is saved, and the new account can
 * log in. The second test checks that the agreement row opens HtmlTextActivity with the
 * agreement's title and page.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.lock.LockSetupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server();

	private static void type(RegisterActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void registeringWithTheSmsCodeCreatesTheUserAndOpensLockSetup() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register_btn).performClick();
		RegisterActivity activity = Host.launch(Host.nextStarted());

		type(activity, R.id.register_et_userName, "wangwu");
		type(activity, R.id.register_et_mail, "wangwu@example.com");
		type(activity, R.id.register_et_phone, "13700137000");
		type(activity, R.id.register_setPwd_et_password, "abc123");
		type(activity, R.id.register_setPwd_et_confirmPassword, "abc123");
		activity.findViewById(R.id.register_btn_getVerifyCode).performClick();
		// Waits for the sent-code toast so that the server has issued a code before lastAuthCode
		// is read.
		assertTrue(Host.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000));

		// Chooses a code that cannot match the issued one: if the server issued 000000 it types
		// 111111, otherwise 000000; for example, an issued 483920 gives 000000.
		type(activity, R.id.register_et_verifyCode, "000000".equals(server.stub.lastAuthCode("13700137000")) ? "111111" : "000000");
		activity.findViewById(R.id.titleBarRightImgBtn).performClick();
		Host.settle(800);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A rejected code must start nothing, which nextStarted returning null confirms.
		assertNull(Host.nextStarted());

		type(activity, R.id.register_et_verifyCode, server.stub.lastAuthCode("13700137000"));
		activity.findViewById(R.id.titleBarRightImgBtn).performClick();
		// This start is awaited for up to 5000, unlike the rejected case, which relied on a fixed
		// 800 settle before checking.
		Intent lockSetup = Host.awaitStarted(5000);
		assertNotNull(lockSetup);
		assertEquals(LockSetupActivity.class.getName(), lockSetup.getComponent().getClassName());
		// Status 1 is the value lock setup receives from registration; LockActivityTest shows that
		// this status puts a skip action in the title bar.
		assertEquals(1, lockSetup.getIntExtra("status", 0));
		assertEquals("wangwu", AppTest.loginPrefs().getString("MAP_LOGIN_USERNAME", ""));

		// AppTest.login with the chosen name and password checks the account itself, beyond what
		// the local preferences show.
		AppTest.login("wangwu", "abc123");
	}

	@Test
	public void theAgreementRowOpensTheAgreementPage() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		activity.findViewById(R.id.registerAgreementLayout).performClick();
		HtmlTextActivity page = Host.launch(Host.nextStarted());
		assertEquals("新健康服务协议", ((TextView) page.findViewById(R.id.titleBarText)).getText().toString());
		// getLastLoadedUrl reports what the page's WebView was asked to load, and the test uses it
		// to check the agreement's address.
		assertEquals("https://h.service.example/Help/hyzc",
				shadowOf((WebView) page.findViewById(R.id.htmlWebView)).getLastLoadedUrl());
	}
}
