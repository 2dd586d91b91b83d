/*
 * Tests My Space, reached from the home tab's left title button and then the main activity's side
 * menu, under a server rule logged in as zhangsan. openMySpace returns the My Space controller, so
 * tests can stop, restart and resume that screen. leaveFor taps a button, checks the request code
 * of the screen started for a result, and stops My Space. backFrom restarts it, delivers the
 * form's result and resumes it, in the order of a real return. Between those two calls a test
 * launches and fills in the form itself. The tests cover the master card's family cards, binding a
 * card, choosing the current care card, and a care-card application with two photos.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.HomeActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupTestSupport;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MySpaceActivityTest {
	/**
	 * zhangsan's data supplies the two card rows and the two care cards that the tests expect.
	 */
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/** Home tab → side menu → 我的空间, with its card rows loaded. */
	private ActivityController<MySpaceActivity> openMySpace() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets the tabs settle before the home tab's activity is looked up.
		Host.settle(500);
		((HomeActivity) main.getLocalActivityManager().getActivity("tab_one")).findViewById(R.id.titleBarLeftImgBtn)
				.performClick();
		// Gives the side menu time to open before its item is tapped.
		Host.settle(300);
		main.getLocalActivityManager().getActivity("menu").findViewById(R.id.mainMenuMySpaceLayout).performClick();
		// Built through a controller rather than Host.launch, so the tests can drive its
		// lifecycle.
		ActivityController<MySpaceActivity> space = Robolectric.buildActivity(MySpaceActivity.class, Host.nextStarted())
				.setup();
		// At least one card row means the card list has loaded.
		assertTrue(Host.waitFor(() -> cards(space.get()).getChildCount() > 0, 5000));
		return space;
	}

	private static ViewGroup cards(MySpaceActivity space) {
		return (ViewGroup) space.findViewById(R.id.spaceHealthCardContainer);
	}

	/** Taps the button, checks the request code of the screen it starts, and stops My Space behind it. */
	private static ShadowActivity.IntentForResult leaveFor(ActivityController<MySpaceActivity> screen, int button,
			int requestCode) {
		screen.get().findViewById(button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen.get()).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		// Stops My Space so that backFrom's restart follows the normal order of a screen coming
		// back to the front.
		screen.pause().stop();
		return started;
	}

	/** Back on My Space with the result the started screen set. */
	private static void backFrom(ActivityController<MySpaceActivity> screen, ShadowActivity.IntentForResult started,
			Activity form) {
		// Restart, then the result, then resume: as on a real return, the result arrives before
		// the screen is resumed.
		screen.restart();
		shadowOf(screen.get()).receiveResult(started.intent, shadowOf(form).getResultCode(),
				shadowOf(form).getResultIntent());
		screen.resume();
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void toast(String text) {
		// The expected text doubles as the failure message, so a timeout names the toast that
		// never appeared.
		assertTrue(text, Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void theMasterCardRowOpensTheFamilyCardsWhereAVerifiedUserIsAdded() {
		MySpaceActivity space = openMySpace().get();
		assertEquals(2, cards(space).getChildCount());
		View master = cards(space).getChildAt(0);
		View family = cards(space).getChildAt(1);
		assertTrue(Host.texts(master).containsAll(java.util.List.of("NH20260001", "新健康金卡", "主卡")));
		assertTrue(Host.texts(family).containsAll(java.util.List.of("NH20260002", "亲情卡")));
		// The family card's row is disabled, unlike the master card's row, which is clicked next.
		assertFalse(family.isEnabled());

		master.performClick();
		MySpaceViceCardActivity vice = Host.launch(Host.nextStarted());
		// Gives the family-card screen time to load before its add button is tapped.
		Host.settle(500);
		vice.findViewById(R.id.titleBarRightImgBtn).performClick();
		// The add screen is started for a result, so its intent is taken from the for-result queue
		// and reused later to hand the result back.
		Intent addIntent = shadowOf(vice).getNextStartedActivityForResult().intent;
		MySpaceViceCardAddActivity add = Host.launch(addIntent);
		add.findViewById(R.id.titleBarRightImgBtn).performClick();
		// Confirming with empty fields gives the missing-user-name toast.
		toast("请输入将要分享的用户名！");
		type(add, R.id.viceCardUserNameEdit, "lisi");
		type(add, R.id.viceCardUserIDNumEdit, "310101198805150000");
		add.findViewById(R.id.titleBarRightImgBtn).performClick();
		// An ID number that does not match lisi is refused; the matching number differs only in
		// its last four digits.
		toast("用户名与证件号不匹配");
		type(add, R.id.viceCardUserIDNumEdit, "310101198805152345");
		add.findViewById(R.id.titleBarRightImgBtn).performClick();
		assertTrue(Host.waitFor(add::isFinishing, 5000));
		// The result goes back to the family-card screen by hand, after which the screen must show
		// lisi.
		shadowOf(vice).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertTrue(Host.waitFor(() -> Host.texts(vice.getWindow().getDecorView()).contains("lisi"), 5000));
	}

	@Test
	public void aCardBoundWithItsActivationCodeShowsItsRowOnReturn() {
		ActivityController<MySpaceActivity> screen = openMySpace();
		MySpaceActivity space = screen.get();
		// 1109 is the request code expected for the bind-card screen.
		ShadowActivity.IntentForResult bind = leaveFor(screen, R.id.spaceBindCardBtn, 1109);

		MySpaceBindCardActivity form = Host.launch(bind.intent);
		type(form, R.id.spaceBindCardCodeEdit, "NH20260003");
		type(form, R.id.spaceBindCardActivCodeEdit, "111111");
		form.findViewById(R.id.titleBarRightImgBtn).performClick();
		// The wrong activation code keeps the form open; only the second code finishes it.
		toast("卡号或激活码错误");
		type(form, R.id.spaceBindCardActivCodeEdit, "272645");
		form.findViewById(R.id.titleBarRightImgBtn).performClick();
		assertTrue(Host.waitFor(form::isFinishing, 5000));

		backFrom(screen, bind, form);
		assertTrue(Host.waitFor(() -> Host.texts(cards(space)).contains("NH20260003"), 5000));
		// The two earlier cards plus the newly bound one make three rows.
		assertEquals(3, cards(space).getChildCount());
	}

	@Test
	public void theMemberInfoShowsAndAnotherCareCardBecomesTheCurrentOne() {
		MySpaceActivity space = openMySpace().get();
		View root = space.getWindow().getDecorView();
		assertTrue(Host.texts(root).containsAll(java.util.List.of("张三", "居民身份证", "110***********1233")));
		ViewGroup care = (ViewGroup) space.findViewById(R.id.spaceCareCardContainer);
		assertEquals(2, care.getChildCount());
		// The first care card starts as the selected one, compared by identity.
		assertTrue(space.selectedCardView == care.getChildAt(0));

		care.getChildAt(1).performClick();
		// Choosing another care card opens a confirmation dialog, and its confirm button makes the
		// switch.
		Host.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		toast("设置成功");
		assertTrue(space.selectedCardView == care.getChildAt(1));
		// The icons swap: the new current card shows the agree icon and the old one the radio box,
		// checked through the drawable resource each icon was made from.
		assertEquals(R.drawable.icon_agree, shadowOf(((ImageView) care.getChildAt(1).findViewById(R.id.selectConfirm))
				.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_radiobox, shadowOf(((ImageView) care.getChildAt(0)
				.findViewById(R.id.selectConfirm)).getDrawable()).getCreatedFromResId());
	}

	/** Taps the side's picture and the popup's button; returns the camera or album intent the app started. */
	private static ShadowActivity.IntentForResult pick(MySpaceAuthActivity auth, int side, int button) {
		// Tapping a side's picture opens a popup, and the popup's button starts the camera or the
		// album.
		auth.findViewById(side).performClick();
		PopupTestSupport.latestPopup().getContentView().findViewById(button).performClick();
		return shadowOf(auth).getNextStartedActivityForResult();
	}

	@Test
	public void aCareCardApplicationSendsBothPhotosAfterACancelledRetakeAndShowsItsRow() throws IOException {
		ActivityController<MySpaceActivity> screen = openMySpace();
		MySpaceActivity space = screen.get();
		// 1111 is the request code expected for the application screen.
		ShadowActivity.IntentForResult apply = leaveFor(screen, R.id.spaceHealthCareAuthBtn, 1111);
		MySpaceAuthActivity auth = Host.launch(apply.intent);

		ShadowActivity.IntentForResult camera = pick(auth, R.id.default_imgFront, R.id.photo_take_btn);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Writes a 640 by 400 JPEG to the output URI that the camera intent names, as a camera
		// would, before RESULT_OK is reported with no data.
		try (OutputStream out = auth.getContentResolver().openOutputStream(
				camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			ImageIO.write(new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB), "jpg", out);
		}
		shadowOf(auth).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult album = pick(auth, R.id.default_imgBack, R.id.photo_pick_btn);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.intent.getData());
		// The album answer is a content URI whose stream is registered with the content resolver,
		// so reading it returns a 640 by 400 PNG.
		Uri picture = Uri.parse("content://media/external/images/media/9");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picture,
				() -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(auth).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));

		// A retake opened from the shown front picture is cancelled, and the back picture must
		// still be shown.
		ShadowActivity.IntentForResult retake = pick(auth, R.id.accountAuthImgShowFrontView, R.id.photo_pick_btn);
		shadowOf(auth).receiveResult(retake.intent, Activity.RESULT_CANCELED, null);
		assertTrue(((ImageView) auth.findViewById(R.id.accountAuthImgShowBackView)).getDrawable() != null);

		// The confirm button submits the application; the success toast is waited for before
		// returning to My Space.
		auth.findViewById(R.id.uploadConfirmBtn).performClick();
		toast("申请认证成功，请耐心等待！");
		backFrom(screen, apply, auth);
		ViewGroup care = (ViewGroup) space.findViewById(R.id.spaceCareCardContainer);
		// The new application adds a third care card row, and that row shows the application-date
		// label.
		assertTrue(Host.waitFor(() -> care.getChildCount() == 3, 5000));
		assertTrue(Host.texts(care.getChildAt(2)).contains("申请日"));
	}
}
