/*
 * One instance is built per card view, holding that card's number, user name and type. A tap on
 * any card other than the activity's selectedCardView builds a confirmation dialog that names the
 * card, and its confirm button is an InsuranceAreaClickListener given this instance.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

/**
 * 点击弹出框
 */
class ViceCardSetDefaultListener implements View.OnClickListener {

    final MySpaceActivity activity;
    final View view;
    final String cardNo, cardUserName, cardType;

    ViceCardSetDefaultListener(MySpaceActivity activity, View view, String cardNo, String cardUserName, String cardType) {
        this.activity = activity;
        this.view = view;
        this.cardNo = cardNo;
        this.cardUserName = cardUserName;
        this.cardType = cardType;
    }

    @Override
    public void onClick(View arg0) {
        // This is a reference comparison, so tapping the card view that is already selected does
        // nothing.
        if (activity.selectedCardView != view) {
            activity.alertDialog = new AppAlertDialog(activity, true, false);
            activity.alertDialog.setMessage("您确定要将卡号" + cardNo + " ( " + cardUserName + " ) 设为当前使用卡吗？");
            activity.alertDialog.setLeftButton("确定", new InsuranceAreaClickListener(this));
        }
    }
}
