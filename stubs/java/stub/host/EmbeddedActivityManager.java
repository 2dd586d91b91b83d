/*
 * Host stand-in for Robolectric (test scope): LocalActivityManager cannot start an embedded
 * activity on SDK 35 under Robolectric. This one builds each embedded activity once per id with
 * Robolectric, with the host as its parent, and moves it through the lifecycle with the host and
 * with tab switches.
 */
package stub.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.Map;

@Implements(LocalActivityManager.class)
public class EmbeddedActivityManager {
	private Activity parent;
	private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
	private String currentId;
	private boolean hostResumed;

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		this.parent = parent;
	}

	@Implementation
	@SuppressWarnings("unchecked")
	protected Window startActivity(String id, Intent intent) {
		ActivityController<? extends Activity> controller = started.get(id);
		if (!id.equals(currentId) && currentId != null && hostResumed) {
			started.get(currentId).pause();
		}
		if (controller == null) {
			try {
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				controller = Robolectric.buildActivity(type, intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			((ShadowActivity) Shadow.extract(controller.get())).setParent(parent);
			started.put(id, controller);
			controller.create().start().postCreate(null);
			if (hostResumed) {
				controller.resume();
			}
		} else if (!id.equals(currentId) && hostResumed) {
			controller.resume();
		}
		currentId = id;
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = started.get(id);
		return controller == null ? null : controller.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : started.get(currentId).get();
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	/**
	 * Ignores the saved state, which the framework class restores for its embedded activities.
	 */
	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected void dispatchResume() {
		hostResumed = true;
		if (currentId != null) {
			started.get(currentId).resume();
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (currentId != null && hostResumed) {
			started.get(currentId).pause();
		}
		hostResumed = false;
	}

	/**
	 * Does nothing, unlike the framework class, which stops the embedded activities; here they
	 * stop only in dispatchDestroy.
	 */
	@Implementation
	protected void dispatchStop() {
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (ActivityController<? extends Activity> controller : started.values()) {
			controller.stop().destroy();
		}
		started.clear();
		currentId = null;
	}
}
