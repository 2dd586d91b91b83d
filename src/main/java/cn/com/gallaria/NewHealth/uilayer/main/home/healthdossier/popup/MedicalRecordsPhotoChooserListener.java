/*
 * Handles the buttons of the photo type popup. The popup is dismissed first; then the take-photo
 * button starts a capture and the pick button opens the picker, while a click from any other view
 * only dismisses it.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;

class MedicalRecordsPhotoChooserListener implements View.OnClickListener {
    final MedicalRecordsPopupAddRecodActivity activity;

    MedicalRecordsPhotoChooserListener(MedicalRecordsPopupAddRecodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.typePopup.dismiss();
        if (v.getId() == R.id.photo_take_btn) {
            // Only the camera branch stores a path, keeping what takePhoto returns in recordPath;
            // picking leaves recordPath unchanged.
            activity.recordPath = ImagePicker.takePhoto(activity, StorageUtil.photosDir);
        } else if (v.getId() == R.id.photo_pick_btn) {
            ImagePicker.pickPhoto(activity);
        }
    }
}
