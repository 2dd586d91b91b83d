package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Medica;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.AddHealthReport;

/**
 * Fills one grid cell with a thumbnail fetched by name, while the cell still shows that entry. It
 * also caches that thumbnail in the panel's tools provider under medicaName.
 */
class PictureLoadCallback implements HttpCallback {

    final PictureGridAdapter adapter;
    final Medica medica;
    final View view;

    PictureLoadCallback(PictureGridAdapter adapter1, Medica medica1, View view1) {
        adapter = adapter1;
        medica = medica1;
        view = view1;
    }

    @Override
    public void onStart2(HttpRequest httprequest) {
    }

    @Override
    public void onError(HttpRequest httprequest) {
    }

    @Override
    public void onSuccess(HttpRequest httprequest) {
        // Only a response with non-null text is decoded. When there is none, the placeholder
        // stays.
        if (httprequest.getResponseBody() != null) {

            Bitmap bitmap = BitmapFactory.decodeStream(httprequest.getResponseStream());
            if (bitmap == null) {
                return;
            }
            // The bitmap is cached before it is shown, so later getView calls find it through
            // getBitmap and send no new request.
            adapter.owner.toolsProvider.putBitmap(medica.medicaName, bitmap);
            // A cell recycled for another entry meanwhile keeps what it shows now.
            if (view.getTag() == medica) {
                ((ImageView)view).setImageBitmap(AddHealthReport.toRoundBitmap(bitmap, 8F));
            }
        }
    }

    @Override
    public void onFinish(HttpRequest httprequest) {
    }
}
