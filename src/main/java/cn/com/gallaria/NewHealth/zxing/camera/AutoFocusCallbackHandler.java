/*
 * Relays a camera auto-focus result as a Boolean message to a handler set beforehand; since each
 * result clears the handler, setHandler must be called before every focus request whose result is
 * wanted.
 */
package cn.com.gallaria.NewHealth.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 自动对焦的回调处理
 */
final class AutoFocusCallbackHandler implements Camera.AutoFocusCallback {
	private static final String TAG = AutoFocusCallbackHandler.class
			.getSimpleName();

	private Handler handler;
	private int messageWhat;

	void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
		this.handler = autoFocusHandler;
		this.messageWhat = autoFocusMessage;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (handler != null) {
			Message message = handler
					.obtainMessage(messageWhat, Boolean.valueOf(success));
			// Deliver the focus result with a delay; the handler is used only once
			handler.sendMessageDelayed(message, 1500L);
			handler = null;
		} else {
			// Results that arrive with no handler are only logged and then dropped.
			Log.d(TAG, "Got auto-focus callback, but no handler for it");
		}
	}

}
