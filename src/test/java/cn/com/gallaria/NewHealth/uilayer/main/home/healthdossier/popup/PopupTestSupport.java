package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.host.Host;

/**
 * Shared by the dossier popup tests: asks the server what it now holds, with the logged-in
 * session, and does the user's part in the dialogs and popups the screens open.
 */
public final class PopupTestSupport {
	private PopupTestSupport() {
	}

	/** The server's JSON reply to a GET (or a form POST) with these parameters. */
	public static JSONObject reply(String url, Map<String, String> params, boolean post) {
		HttpRequest request = new HttpRequest(RuntimeEnvironment.getApplication(), url);
		if (params != null) {
			request.addParams(params);
		}
		boolean[] done = new boolean[1];
		HttpCallback callback = new HttpCallback() {
			@Override
			public void onStart2(HttpRequest r) {
			}

			@Override
			public void onError(HttpRequest r) {
				done[0] = true;
			}

			@Override
			public void onSuccess(HttpRequest r) {
			}

			@Override
			public void onFinish(HttpRequest r) {
				done[0] = true;
			}
		};
		if (post) {
			request.post(callback);
		} else {
			request.get(callback);
		}
		assertTrue("reply from " + url, Host.waitFor(() -> done[0], 8000));
		assertNotNull("body from " + url, request.getResponseBody());
		try {
			return new JSONObject(request.getResponseBody());
		} catch (JSONException e) {
			throw new AssertionError(url + " answered " + request.getResponseBody(), e);
		}
	}

	/** Presses OK in the date dialog the screen just opened, which keeps today's date. */
	public static void confirmDate() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a date dialog is open", dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(200);
	}

	/** The popup window the screen showed last. */
	public static PopupWindow latestPopup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("a popup is shown", popup);
		return popup;
	}

	/** Taps the row at position in the search-result popup (DiseasePopup) shown last. */
	public static void pickResult(int position) {
		PopupWindow popup = latestPopup();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.disease_list);
		View row = list.getAdapter().getView(position, null, list);
		row.performClick();
		Host.settle(200);
	}
}
