/*
 * Runs a Runnable on the view's next animation frame, using View.postOnAnimation from API 16.
 */
package cn.com.gallaria.NewHealth.protocol.tools.image.zooming;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class AnimationCompat {

	public static void postOnAnimation(View v, Runnable r) {
		v.postOnAnimation(r);
	}
}
