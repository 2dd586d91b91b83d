/*
 * Host stand-in for Robolectric (test scope): lets the real TabActivity code run, so getTabHost()
 * returns the TabHost of the layout instead of a new detached one.
 */
package stub.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

@Implements(TabActivity.class)
public class PassThroughTabActivity extends PassThroughActivityGroup {
}
