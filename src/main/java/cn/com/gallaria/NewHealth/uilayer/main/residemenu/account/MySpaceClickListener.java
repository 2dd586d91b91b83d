/*
 * Dispatches taps on the profile screen by view id. The avatar opens a photo-choice popup built
 * with this same listener, and that popup's camera and gallery buttons come back here to dismiss
 * it and call ImagePicker. The QR button shows a QrCodePopup built from the activity's login name,
 * phone and image. The auth and card buttons start sub-screens for a result, each with its own
 * request code so the activity can tell the results apart.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.PhotoPickPopup;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.QrCodePopup;

/**
 * 我的界面按钮点击监听
 */
class MySpaceClickListener implements View.OnClickListener {

    final MySpaceActivity activity;

    MySpaceClickListener(MySpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // intent and extras are only used by the cases that open another screen.
        Intent intent = new Intent();
        Bundle extras = new Bundle();

        switch (v.getId()) {
            case R.id.two_dimension_code: // 二维码界面
                // A new popup is built on each tap from the activity's current values, so it
                // reflects any change to name, phone or image since the last tap.
                activity.qrCodePopup = new QrCodePopup(activity, activity.loginName, activity.mobilePhone, activity.personImage);
                activity.qrCodePopup.showAtLocation((View) activity.findViewById(R.id.myBaseLyout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.photo_take_btn:
                // photo_take_btn and photo_pick_btn are in the popup created under
                // spaceHeaderUserFace with this listener, so photoPickPopup is already set when they
                // are clicked.
                activity.photoPickPopup.dismiss();
                // takePhoto is given the activity and StorageUtil.photosDir, and its returned path
                // replaces any earlier value in cameraPhotoPath.
                activity.cameraPhotoPath = ImagePicker.takePhoto(
                        activity, StorageUtil.photosDir
                );
                break;

            case R.id.photo_pick_btn:
                activity.photoPickPopup.dismiss();
                ImagePicker.pickPhoto(activity);
                break;

            case R.id.spaceHeaderUserFace:  // 选择捕获
                activity.photoPickPopup = new PhotoPickPopup(activity, this);
                activity.photoPickPopup.showAtLocation((View) activity.findViewById(R.id.myBaseLyout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.spaceRealNameAuthBtn: // 实名认证
                intent.setClass(activity.getApplicationContext(), MySpaceAuthActivity.class);
                // Both auth buttons open MySpaceAuthActivity and differ only in the status extra
                // and the request code: 1108 with request 1110 here, and 1180 with request 1111
                // below.
                extras.putInt("status", 1108);
                intent.putExtras(extras);
                activity.startActivityForResult(intent, 1110);
                activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
                break;

            case R.id.spaceHealthCareAuthBtn:
                intent.setClass(activity.getApplicationContext(), MySpaceAuthActivity.class);
                extras.putInt("status", 1180);
                intent.putExtras(extras);
                activity.startActivityForResult(intent, 1111);
                activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
                break;

            case R.id.spaceBindCardBtn: // 绑定新健康卡
                intent.setClass(activity.getApplicationContext(), MySpaceBindCardActivity.class);
                // No extras are attached for card binding, and its result comes back under request
                // code 1109.
                activity.startActivityForResult(intent, 1109);
                activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
                break;
        }
    }
}
