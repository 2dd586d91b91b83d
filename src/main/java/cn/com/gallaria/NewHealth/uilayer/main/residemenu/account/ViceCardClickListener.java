/*
 * Handles the title bar of the secondary card screen: the left button closes it with a slide-out
 * animation, and the right button opens MySpaceViceCardAddActivity for the current card unless the
 * share limit is reached.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;

class ViceCardClickListener implements View.OnClickListener {

    final MySpaceViceCardActivity activity;

    ViceCardClickListener(MySpaceViceCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titleBarLeftImgBtn:
            activity.finish();
            activity.overridePendingTransition(R.anim.push_in_left,
                    R.anim.push_out_right);
            break;
        case R.id.titleBarRightImgBtn:
            // a card can be shared with at most 5 users
            if (activity.cardCount >= 5) {
                Toast.makeText(activity.getApplicationContext(),
                        "您的新健康卡，最多可分享给5位用户！", Toast.LENGTH_SHORT).show();
                return;
            }
            // With no cardId the tap does nothing; otherwise the id goes along as the CardID extra
            // and the result returns to the activity under request code 1116.
            if (activity.cardId != null) {
                Intent intent = new Intent(activity.getApplicationContext(),
                        MySpaceViceCardAddActivity.class);
                intent.putExtra("CardID", activity.cardId);
                activity.startActivityForResult(intent, 1116);
                activity.overridePendingTransition(R.anim.push_in_right,
                        R.anim.push_out_right);
            }
            break;
        default:
            break;
        }
    }

}
