/*
 * Handles the photo source menu of a PhotoUploadPanel: it closes the panel's popup, then starts
 * either the camera or the picker.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.app.Activity;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;

class PhotoMenuClickListener implements View.OnClickListener {

    final PhotoUploadPanel panel;

    PhotoMenuClickListener(PhotoUploadPanel photouploadpanel) {
        panel = photouploadpanel;
    }

    @Override
    public void onClick(View view) {
        panel.popupWindow.dismiss();
        // Only the camera call returns a path, which is kept in the panel's cameraImagePath; any
        // other view id just closes the popup.
        if (view.getId() == R.id.photo_take_btn)
            panel.cameraImagePath = ImagePicker.takePhoto((Activity) panel.context, StorageUtil.photosDir);
        else
        if (view.getId() == R.id.photo_pick_btn)
            ImagePicker.pickPhoto((Activity) panel.context);
    }
}
