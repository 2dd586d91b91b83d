/*
 * Handles every click on the card authentication screen and on the photo popup it opens, writing
 * its choices back into fields of the MySpaceAuthActivity it holds. Tapping a front or back card
 * image stores the side in activity.currentSide and opens a PhotoPickPopup that is given this same
 * listener; the take and pick buttons are handled by the last two cases. The card type field opens
 * the selector filled from activity.pendingList, and the confirm button posts the gathered photos,
 * with or without identity fields, with the activity as callback.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.PhotoPickPopup;

class AuthClickListener implements View.OnClickListener {

    final MySpaceAuthActivity activity;

    AuthClickListener(MySpaceAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.default_imgFront:
        case R.id.accountAuthImgShowFrontView: {
            // 9 marks the front side of the card
            activity.currentSide = 9;
            // A fresh popup replaces any earlier one in activity.pickerDialog, which the take and
            // pick cases later hide.
            activity.pickerDialog = new PhotoPickPopup(activity,
                    this);
            activity.pickerDialog.showAtLocation((View) activity.findViewById(R.id.authBaseLayout), Gravity.BOTTOM | 
                    Gravity.CENTER_HORIZONTAL, 0, 0);
        }
            break;
        case R.id.default_imgBack:
        case R.id.accountAuthImgShowBackView: {
            // 10 marks the back side of the card
            activity.currentSide = 10;
            activity.pickerDialog = new PhotoPickPopup(activity,
                    this);
            activity.pickerDialog.showAtLocation((View) activity.findViewById(R.id.authBaseLayout), Gravity.BOTTOM | 
                    Gravity.CENTER_HORIZONTAL, 0, 0);
        }
            break;
        case R.id.accountAuthCardType: {
            // Options come from a new CardTypeOptionsProvider built at click time, so names added
            // by CardTypeLoadCallback after the screen opened are included; the field's current
            // text is passed as well.
            activity.cardTypeSelector.setupAndShow(activity.getApplication(), "请点击选择",
                    new CardTypeOptionsProvider(activity).toOptionList(),
                        activity.cardTypeView, true,
                        activity.cardTypeView.getText().toString());
        }
            break;
        case R.id.uploadConfirmBtn: {
            // When getStatus() returns 1180 only the photos are posted, with request code 1109;
            // name, ID and card type are neither validated nor sent.
            if (activity.getStatus() == 1180) {
                // The check passes only with two or more files, so a null, empty or single-photo
                // list stops here with a toast.
                if (activity.photoFiles == null || activity.photoFiles.isEmpty() || activity.photoFiles.size() <= 1) {
                    Toast.makeText(activity.getApplicationContext(), "请添加您要上传的图片！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                new HttpRequest(activity, "https://h.insurer.example/Member/MemberBindInsurance", 
                        1109)
                        .addFiles(activity.photoFiles).post(activity);
                return;
            }
            if (activity.validateInput()){
                if (activity.photoFiles == null || activity.photoFiles.isEmpty() || activity.photoFiles.size() <= 1) {
                    Toast.makeText(activity.getApplicationContext(), "请添加您要上传的图片！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String name = activity.nameEdit.getText().toString();
                String id = activity.idCodeEdit.getText().toString();
                String type = activity.cardTypeView.getText().toString();
                // Turns the displayed type name into the id stored by CardTypeLoadCallback: a
                // loaded entry with name X and id 3 sends cardType 3, and a name not in the map
                // gives null.
                String cardType = (String) activity.pendingFiles.get(type);
                new HttpRequest(activity, "https://h.insurer.example/Member/MemberBindICar", 
                            1108)
                            .addParam("realName", name)
                            .addParam("cardType", cardType)
                            .addParam("ICar", id)
                            .addFiles(activity.photoFiles)
                            .post(activity);
            }
        }
            break;
        case R.id.photo_take_btn: {
            // Assumes a side tap already created pickerDialog; bitmaps are recycled before the
            // camera starts, and the path returned by ImagePicker.takePhoto is kept in
            // activity.photoPath.
            activity.pickerDialog.hide();
            activity.recycleBitmaps();
            activity.photoPath = ImagePicker.takePhoto(activity,
                    activity.baseDirectory);
        }
            break;
        case R.id.photo_pick_btn: {
            activity.pickerDialog.hide();
            ImagePicker.pickPhoto(activity);
        }
            break;
        default:
            break;
        }
    }

}
