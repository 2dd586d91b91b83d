/*
 * Handles the disease search response for the family screen, acting only in onFinish. There it
 * calls reloadAfterFailure and parses the body into disease items. An empty or missing list
 * re-enables searching; otherwise a DiseasePopup of matches is shown. When that popup closes,
 * FamilyDismissListener copies the choice into idcInfo and the name input.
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

class FamilyRequestListener implements HttpCallback {

    final AddFamilyActivity activity;

    FamilyRequestListener(AddFamilyActivity activity) {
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
        // Called before parsing, whatever the response contains.
        activity.reloadAfterFailure();

        List<DiseaseItem> data = activity.requestSender.parseDiseaseList(request);
        // A null or empty list sets canSearchDisease so the user can search again, and no popup
        // appears.
        if (data == null) {
            activity.canSearchDisease = true;
            return;
        }

        if (data.size() == 0) {
            activity.canSearchDisease = true;
            return;
        }

        // Each response replaces diseaseSearchHelper with a new popup, which FamilyDismissListener
        // reads on dismissal.
        activity.diseaseSearchHelper = new DiseasePopup(activity, data, activity.marginTop);
        activity.diseaseSearchHelper.setOnDismissListener(new FamilyDismissListener(this));
        activity.diseaseSearchHelper.showAtLocation((View) activity.findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER, 0, 0);

    }
}
