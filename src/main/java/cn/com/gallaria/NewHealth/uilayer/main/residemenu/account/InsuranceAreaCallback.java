/*
 * Handles the reply to the set-current-insurance-area request posted by
 * InsuranceAreaClickListener, reaching the screen through owner.owner, the
 * ViceCardSetDefaultListener that holds the activity and the tapped row view. On code 200 it moves
 * the check mark from the previously selected row to the tapped one and shows data.message; any
 * other code shows msg, and a network error shows the app's generic error string.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class InsuranceAreaCallback implements HttpCallback{

    final InsuranceAreaClickListener owner;
    
    InsuranceAreaCallback(InsuranceAreaClickListener owner){
        this.owner = owner;
    }
    
    @Override
    public void onStart2(HttpRequest request) {
    }

    @Override
    public void onError(HttpRequest request) {
        Toast.makeText(owner.owner.activity, owner.owner.activity.getResources()
                .getString(R.string.app_neterror), 0).show();
    }

    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
        if(request.getResponseBody() != null){
            Log.i("MySpaceActivity", "result=" + request.toString());
            // A null body is ignored; malformed JSON or a missing code throws JSONException to the
            // caller.
            JSONObject mJsonObject = new JSONObject(request.getResponseBody());
            Integer result = mJsonObject.getInt("code");
            if (result == 200) {
                Log.i("MySpaceActivity", "result=" + request.getResponseBody());
                // selectedCardView is null until the first success, so the reset of the old row's
                // icon is skipped then.
                if (owner.owner.activity.selectedCardView != null)
                    ((ImageView) owner.owner.activity.selectedCardView
                            .findViewById(R.id.selectConfirm))
                            .setImageDrawable(owner.owner.activity.getResources().getDrawable(
                                    R.drawable.icon_radiobox));
                ((ImageView) owner.owner.view.findViewById(R.id.selectConfirm))
                        .setImageResource(R.drawable.icon_agree);
                // Remembered so the next successful change can switch this row back to the
                // radio-box icon.
                owner.owner.activity.selectedCardView = owner.owner.view;
                JSONObject jsonObject = mJsonObject.getJSONObject("data");
                Toast.makeText(owner.owner.activity, jsonObject.getString("message"), 0)
                    .show();
            } else {
                Toast.makeText(owner.owner.activity, mJsonObject.getString("msg"), 0)
                        .show();
            }
        }
    }

    @Override
    public void onFinish(HttpRequest request) {
    }

}
