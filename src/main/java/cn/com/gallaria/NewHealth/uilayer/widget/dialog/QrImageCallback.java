/*
 * Receives the QR code download for a QrCodePopup. On success it decodes the response stream into
 * a bitmap for `qrCodeView`; on error it shows a no-photo image. Its start and finish hooks do
 * nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import java.io.IOException;
import java.io.InputStream;

class QrImageCallback implements HttpCallback{
	
	final QrCodePopup popup;
	
	QrImageCallback(QrCodePopup popup){
		this.popup = popup;
	}
	
	public void onStart2(HttpRequest httpRequest) {
	}

	public void onError(HttpRequest httpRequest) {
		popup.qrCodeView.setImageResource(R.drawable.img_photo_none);
	}

	public void onSuccess(HttpRequest httpRequest) {
		
		// A null response stream leaves the QR view untouched.
		if(httpRequest.getResponseStream() != null){
			
			try {
				InputStream ins = httpRequest.getResponseStream();
				Bitmap bitmap = BitmapFactory.decodeStream(ins);
				// `decodeStream` returns null for data it cannot decode as an image; the view then
				// keeps its previous content.
				if(bitmap != null){
					popup.qrCodeView.setImageBitmap(bitmap);
				}
				// Closing may throw IOException, which is only printed.
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void onFinish(HttpRequest httpRequest) {
		
	}

}
