/*
 * Exercises AddHealthReport, the dossier popup for adding a check report, through its picture
 * strip, the picture viewer and the save. Helpers open the popup with the dossier's extras, add a
 * gallery picture by answering the ACTION_PICK with a Uri that has a few registered bytes behind
 * it, and fill and save the form. After saving, the server's report list and one report's images
 * are read back through PopupTestSupport.reply to check what was stored. The strip ends with the
 * "+" tile, so its child count is the number of pictures plus one. The tests cover an upload, a
 * picture deleted in the viewer, and the viewer surviving recreation.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.AppTest;
import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup.ImageZoomingGroupActivity;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.host.Host;

@RunWith(RobolectricTestRunner.class)
public class AddHealthReportTest {
	@Rule
	public final AppTest.Server server = new AppTest.Server("zhangsan", "123456");

	/** The dossier's "+" on the reports page (DossierActionHandler, page 3). */
	private AddHealthReport open() {
		// Carries the same extras the reports page passes: a top margin and the back tag.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddHealthReport.class)
				.putExtra("marginTop", 120).putExtra("back", "HealthReportFragment");
		return Robolectric.buildActivity(AddHealthReport.class, intent).setup().get();
	}

	private LinearLayout strip(AddHealthReport report) {
		// The scroll view's single LinearLayout holds the picture tiles, followed by the "+" tile.
		return (LinearLayout) ((HorizontalScrollView) report.findViewById(R.id.add_report_pictures)).getChildAt(0);
	}

	/** Taps the strip's "+" and picks a picture from the gallery. */
	private void addPicture(AddHealthReport report, String name) {
		LinearLayout strip = strip(report);
		// The last child is the "+" tile; its popup's photo-pick button is what starts the
		// ACTION_PICK.
		strip.getChildAt(strip.getChildCount() - 1).performClick();
		PopupTestSupport.latestPopup().getContentView().findViewById(R.id.photo_pick_btn).performClick();
		Intent pick = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/" + name);
		// Registering a stream under the Uri lets the content resolver open the picked picture.
		// These few bytes are enough for a tile to be added and, as the first test shows,
		// uploaded.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(new byte[] { (byte) 0x89, 'P', 'N', 'G' }));
		shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		// Lets the handling of the result finish before the strip is read.
		Host.settle(200);
	}

	/** Adds a picture and taps it in the strip, which opens the picture viewer. */
	private Intent viewPicture(AddHealthReport report, String name) {
		addPicture(report, name);
		// With one picture added, child 0 is that picture, and tapping it starts the viewer.
		strip(report).getChildAt(0).performClick();
		Intent zoom = shadowOf(report).getNextStartedActivity();
		assertEquals(ImageZoomingGroupActivity.class.getName(), zoom.getComponent().getClassName());
		return zoom;
	}

	private void fillAndSave(AddHealthReport report, String org) {
		((EditText) report.findViewById(R.id.add_report_organization_value)).setText(org);
		report.findViewById(R.id.add_report_time_value).performClick();
		PopupTestSupport.confirmDate();
		report.findViewById(R.id.weight_save).performClick();
		assertTrue("the popup closes after saving", Host.waitFor(report::isFinishing, 8000));
	}

	/** The report the server lists for this organisation, or null. */
	private JSONObject listedReport(String org) {
		// Reads the report list and returns the first entry whose orgName matches, or null when
		// none does; each test uses its own organisation so matches don't collide.
		JSONArray reports = PopupTestSupport.reply("https://h.health.example/HealthArchive/GetMemberCheckOrgs", null, false)
				.optJSONObject("data").optJSONArray("message");
		for (int i = 0; i < reports.length(); i++) {
			if (org.equals(reports.optJSONObject(i).optString("orgName"))) {
				return reports.optJSONObject(i);
			}
		}
		return null;
	}

	private JSONArray images(JSONObject report) {
		// Fetches the report's check results by its id and returns the "original" array, which the
		// tests count as the stored pictures.
		return PopupTestSupport.reply("https://api.care-portal.example/HealthArchive/GetCheckResults",
				Collections.singletonMap("ID", report.optString("id")), true)
				.optJSONObject("data").optJSONObject("message").optJSONArray("original");
	}

	@Test
	public void aReportIsCreatedWithItsPictureUploaded() {
		AddHealthReport report = open();
		addPicture(report, "41");
		// One picture plus the "+" tile gives two children.
		assertEquals("the picture sits before the +", 2, strip(report).getChildCount());

		fillAndSave(report, "市体检中心");

		JSONObject listed = listedReport("市体检中心");
		assertNotNull("the new report is listed", listed);
		assertEquals(1, images(listed).length());
	}

	@Test
	public void aPictureDeletedInTheViewerIsNotUploaded() {
		AddHealthReport report = open();
		Intent zoom = viewPicture(report, "42");
		ImageZoomingGroupActivity viewer = Robolectric.buildActivity(ImageZoomingGroupActivity.class, zoom).setup().get();
		// The viewer's title-bar button deletes the shown picture; because it was the only one,
		// the viewer finishes.
		viewer.findViewById(R.id.titleBarRightImgBtn).performClick();
		assertTrue("deleting the only picture closes the viewer", viewer.isFinishing());
		// Activities built separately are not linked, so the viewer's result code and Intent are
		// handed back to the popup by hand; the popup then drops the tile.
		shadowOf(report).receiveResult(zoom, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		assertEquals("only the + is left", 1, strip(report).getChildCount());

		fillAndSave(report, "区人民医院");

		JSONObject listed = listedReport("区人民医院");
		assertNotNull(listed);
		// The deleted picture was removed before saving, so the report is stored with no images.
		assertEquals(0, images(listed).length());
	}

	@Test
	public void theViewerTurnedWithItsOnePictureShowsItAgain() {
		Intent zoom = viewPicture(open(), "43");
		ActivityController<ImageZoomingGroupActivity> viewer = Robolectric.buildActivity(ImageZoomingGroupActivity.class, zoom).setup();
		// Recreating the viewer must restore its state: the title still reads 1/1, and
		// medica_pages holds exactly one page.
		viewer.recreate();
		assertEquals("1/1", ((TextView) viewer.get().findViewById(R.id.titleBarText)).getText().toString());
		assertEquals("the restored page is shown", 1,
				((android.view.ViewGroup) viewer.get().findViewById(R.id.medica_pages)).getChildCount());
	}
}
