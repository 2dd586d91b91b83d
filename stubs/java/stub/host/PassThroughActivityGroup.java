/*
 * Host stand-in for Robolectric (test scope): Robolectric's own shadow of ActivityGroup fakes its
 * members; this one intercepts nothing, so the real framework code runs.
 */
package stub.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ActivityGroup.class)
public class PassThroughActivityGroup extends ShadowActivity {
}
