/*
 * Opens MySpaceViceCardActivity for the tapped family-card item and passes the view's tag as the
 * CardID extra. The tag must be a String or null, because any other type makes the cast throw
 * ClassCastException.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.content.Intent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;

/**
 * 亲情账户中 按钮跳转
 */
class ViceCardItemClickListener implements View.OnClickListener {

    final MySpaceActivity activity;

    ViceCardItemClickListener(MySpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        Intent intent = new Intent(activity.getApplicationContext(), MySpaceViceCardActivity.class);
        intent.putExtra("CardID", tag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
    }
}
