/*
 * Exercises the consult chat opened from the home tab's entry. An empty send is refused with a
 * toast, a sent message is still there when the chat is reopened, a push broadcast adds a message,
 * and a camera photo is sent and shown at the picture's proportions. The messages helper builds
 * every row through the list adapter's getView and gathers their texts, so it sees rows whether or
 * not they are laid out. Each test settles the main screen before clicking its home tab and
 * settles the chat before acting on it.
 */
package cn.com.gallaria.NewHealth.uilayer.main.component.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.MainActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupTestSupport;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;

/** The consult chat, from the home tab's 在线咨询 entry. */
@RunWith(RobolectricTestRunner.class)
public class ConsultActivityTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	private static List<String> messages(ListView list) {
		List<String> out = new ArrayList<>();
		// The null check in the loop condition yields an empty list until the adapter is set, so
		// callers can poll on the result.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Passing null as convertView asks the adapter for a fresh row each time instead of a
			// recycled one.
			out.addAll(Host.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void anEmptySendIsRefusedAndASentMessageIsThereOnReopening() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.settle(500);
		main.getLocalActivityManager().getActivity("tab_one").findViewById(R.id.homeEntryConsult).performClick();
		Intent consult = Host.nextStarted();
		assertEquals(ConsultActivity.class.getName(), consult.getComponent().getClassName());
		ConsultActivity chat = Host.launch(consult);
		Host.settle(1000);

		chat.findViewById(R.id.chatMsgSendBtn).performClick();
		// With the input still empty, the send shows a toast asking for content.
		assertEquals("请输入您要发布的内容!", ShadowToast.getTextOfLatestToast());

		EditText input = (EditText) chat.findViewById(R.id.chatMsgContentText);
		input.setText("头疼三天了，需要去医院吗？");
		chat.findViewById(R.id.chatMsgSendBtn).performClick();
		// The input being cleared is the sign that the send was accepted; the message must then be
		// among the chat's rows.
		assertTrue(Host.waitFor(() -> input.getText().length() == 0, 5000));
		assertTrue(messages(chat.commentListView).contains("头疼三天了，需要去医院吗？"));

		// Launching the same intent again creates a new ConsultActivity, which must load the
		// message again on its own rather than keep it from the first instance.
		ConsultActivity again = Host.launch(consult);
		assertTrue(Host.waitFor(() -> messages(again.commentListView).contains("头疼三天了，需要去医院吗？"), 5000));
	}

	@Test
	public void aPushedMessageOfTheMemberShowsInTheChat() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.settle(500);
		main.getLocalActivityManager().getActivity("tab_one").findViewById(R.id.homeEntryConsult).performClick();
		ConsultActivity chat = Host.launch(Host.nextStarted());
		Host.settle(1000);

		// The push arrives as a broadcast whose pushJson extra holds one message's fields as a
		// JSON string; the chat must show its Content text.
		Intent push = new Intent("push_consultinfo_hasmsg_action").putExtra("pushJson", "{\"ID\":\"9001\","
				+ "\"ResultTime\":\"2026-03-01 09:30\",\"Content\":\"我在另一台手机上问过\",\"Photo\":\"\","
				+ "\"PublisherType\":\"0\"}");
		chat.sendBroadcast(push);
		assertTrue(Host.waitFor(() -> messages(chat.commentListView).contains("我在另一台手机上问过"), 5000));
	}

	@Test
	public void aPhotoFromTheCameraIsSentAndListedWithItsSize() throws IOException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.settle(500);
		main.getLocalActivityManager().getActivity("tab_one").findViewById(R.id.homeEntryConsult).performClick();
		ConsultActivity chat = Host.launch(Host.nextStarted());
		Host.settle(1000);
		chat.findViewById(R.id.chatMsgPicPickBtn).performClick();
		// The picture button opens a popup, taken here as the latest one PopupTestSupport knows
		// of, and that popup's take-photo button starts the camera intent.
		PopupTestSupport.latestPopup().getContentView().findViewById(R.id.photo_take_btn).performClick();

		Intent camera = Host.nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result lands where EXTRA_OUTPUT points, so the test writes an 800 by 600 JPEG
		// there itself before returning the result.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream out = chat.getContentResolver().openOutputStream(output)) {
			ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", out);
		}
		// RESULT_OK with a null data intent matches a camera that saved to EXTRA_OUTPUT and
		// returned nothing else.
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		ListView list = chat.commentListView;
		// Exactly one row must appear: the photo message, with no text message before it.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
		View photo = list.getAdapter().getView(0, null, list).findViewById(R.id.chatMsgPhoto);
		assertEquals(View.VISIBLE, photo.getVisibility());
		// The photo view keeps the picture's 4:3 shape, so a width of 400 must give a height of
		// 300, computed as width * 3 / 4.
		assertEquals(photo.getLayoutParams().width * 3 / 4, photo.getLayoutParams().height);
	}
}
