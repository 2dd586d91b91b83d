/*
 * Handles the disease-name search response, acting only in onFinish. There it calls the activity's
 * reloadAfterFailure and parses the body into disease items. It then either re-enables searching
 * when no items came back or shows a DiseasePopup of the matches. When that popup closes,
 * DiseaseDismissListener copies the chosen item back into the activity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.util.Log;
import android.view.View;
import android.view.Gravity;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DiseasePopup;

import java.util.List;

class DiseaseRequestListener implements HttpCallback {

    final AddDiseaseActivity activity;

    DiseaseRequestListener(AddDiseaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart2(HttpRequest request) {

    }

    @Override
    public void onError(HttpRequest request) {

    }

    @Override
    public void onSuccess(HttpRequest request) {

    }

    @Override
    public void onFinish(HttpRequest request) {
        Log.i("HttpRequest", "doRequestSuccess -- " + request.toString()
                + " --" + request.getResponseBody());

        // Runs before parsing, whether or not the response holds any items.
        activity.reloadAfterFailure();

        List<DiseaseItem> data = activity.requester.parseDiseaseList(request);
        // A null or empty parse result sets searchEnabled so another search can run, and no popup
        // is shown.
        if (data == null) {
            activity.searchEnabled = true;
            return;
        }

        if (data.size() == 0) {
            activity.searchEnabled = true;
            return;
        }

        // Each response builds a fresh popup in similarResults, which DiseaseDismissListener reads
        // when it closes.
        activity.similarResults = new DiseasePopup(activity, data, activity.marginTop);
        activity.similarResults.setOnDismissListener(new DiseaseDismissListener(this));
        activity.similarResults.showAtLocation((View) activity.findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER, 0, 0);

    }
}
