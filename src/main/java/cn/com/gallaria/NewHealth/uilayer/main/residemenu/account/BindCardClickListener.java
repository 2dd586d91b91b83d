/*
 * Handles the title bar of the bind-card screen: the left button closes it, and the right button
 * sends the entered card number and activation code to the AddCard endpoint once
 * activity.validateInput() accepts them.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

class BindCardClickListener implements View.OnClickListener {

    final MySpaceBindCardActivity activity;

    BindCardClickListener(MySpaceBindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titleBarLeftImgBtn:
            activity.finish();
            // The transition override follows finish so the closing screen slides out to the
            // right.
            activity.overridePendingTransition(R.anim.push_in_left,
                    R.anim.push_out_right);
            break;
        case R.id.titleBarRightImgBtn:
            if (activity.validateInput()) {
                String cardCode = activity.cardCodeEdit.getText().toString();
                String activationCode = activity.activationCodeEdit.getText()
                        .toString();
                // The activity itself is passed as the callback, and the request carries code
                // 1108.
                new HttpRequest(activity, "https://h.insurer.example/UserInfo/AddCard",
                            1108).addParam("carNumber", cardCode)
                            .addParam("activationCode", activationCode).post(activity);
            }
            break;
        default:
            break;
        }
    }

}
