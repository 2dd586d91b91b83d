/*
 * Host stand-in for Robolectric (test scope): runs TabHost's own constructor (the inherited
 * ShadowView constructor would skip it and leave no tab layout), so the real TabHost works.
 */
package stub.host;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	@RealObject
	TabHost realTabHost;

	@Implementation
	protected void __constructor__(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		Shadow.invokeConstructor(TabHost.class, realTabHost, ClassParameter.from(Context.class, context),
				ClassParameter.from(AttributeSet.class, attrs), ClassParameter.from(int.class, defStyleAttr),
				ClassParameter.from(int.class, defStyleRes));
	}
}
