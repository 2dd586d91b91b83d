/*
 * HTTP callback for the surgery screen's disease search: when a request finishes it parses the
 * body and either lets the user search again or shows a DiseasePopup of matches. The popup is
 * stored on the activity as suggestionAdapter, and SurgeryPopupDismissListener later reads the
 * pick from it through this callback's activity field.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.util.Log;
import android.view.View;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DiseasePopup;

import java.util.List;

class SurgeryDiseaseCallback implements HttpCallback {
    final AddSurgeryActivity activity;

    SurgeryDiseaseCallback(AddSurgeryActivity activity) {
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
        // Runs before parsing, so it happens for every outcome, including failed parses.
        activity.reloadAfterFailure();
        List<DiseaseItem> mDatalist = activity.searchPresenter.parseDiseaseList(request);
        // Both null and empty results set canSearch so another search can run; only the empty case
        // shows a toast here.
        if (mDatalist == null) {
            activity.canSearch = true;
        } else if (mDatalist.size() == 0) {
            activity.canSearch = true;
            Toast.makeText(activity, "\u6ca1\u6709\u76f8\u5173\u7684\u75be\u75c5,\u8bf7\u91cd\u65b0\u8f93\u5165\u75be\u75c5\u540d\u79f0",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The popup is anchored at the bottom centre of R.id.parent.
            activity.suggestionAdapter = new DiseasePopup(activity, mDatalist, activity.marginTop);
            activity.suggestionAdapter.setOnDismissListener(new SurgeryPopupDismissListener(this));
            activity.suggestionAdapter.showAtLocation((View) activity
                    .findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
