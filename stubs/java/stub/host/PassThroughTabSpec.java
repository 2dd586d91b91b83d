/*
 * Host stand-in for Robolectric (test scope): lets the real TabHost.TabSpec code run, so tabs keep
 * their indicator and Intent content.
 */
package stub.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class PassThroughTabSpec {
}
