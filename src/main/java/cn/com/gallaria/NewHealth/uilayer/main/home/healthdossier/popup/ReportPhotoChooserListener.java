/*
 * Handles the photo type popup of the report screen. It dismisses the popup, then takes a photo or
 * opens the picker depending on which button was clicked.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;

class ReportPhotoChooserListener implements View.OnClickListener {
    final AddHealthReport report;

    ReportPhotoChooserListener(AddHealthReport report) {
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        report.popupWindow.dismiss();
        if (v.getId() == R.id.photo_take_btn) {
            // Only the camera branch keeps a path, storing what takePhoto returns in cameraPath;
            // picking leaves it unchanged.
            report.cameraPath = ImagePicker.takePhoto(report, StorageUtil.photosDir);
        } else if (v.getId() == R.id.photo_pick_btn) {
            ImagePicker.pickPhoto(report);
        }
    }
}
