/*
 * HTTP callback for the transfusion screen's disease search: when a request finishes it parses the
 * body and either re-enables searching or shows a DiseasePopup of matches. The popup is stored as
 * suggestionPopup, which TransfusionPopupDismissListener reads through this callback's activity
 * field.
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

class TransfusionDiseaseCallback implements HttpCallback {
    final AddTransfusionActivity activity;

    TransfusionDiseaseCallback(AddTransfusionActivity activity) {
        this.activity = activity;
    }

    /**
     * The start, error and success hooks are empty; all handling happens in onFinish.
     */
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
        Log.i("HttpRequest", "doRequestSuccess -- " + request.toString() + " --" + request.getResponseBody());
        // Runs before parsing, so it happens for every outcome.
        activity.reloadAfterFailure();
        List<DiseaseItem> mDatalist = activity.requester.parseDiseaseList(request);
        // Null and empty results both just set searchEnabled; this callback shows no toast for
        // either.
        if (mDatalist == null) {
            activity.searchEnabled = true;
        } else if (mDatalist.size() == 0) {
            activity.searchEnabled = true;
        } else {
            activity.suggestionPopup = new DiseasePopup(activity, mDatalist,
                    activity.marginTop);
            activity.suggestionPopup
                    .setOnDismissListener(new TransfusionPopupDismissListener(this));
            activity.suggestionPopup.showAtLocation(
                    (View) activity.findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

}
