/*
 * Deletes an item row from its group once the confirm dialog is dismissed, taking along a remark
 * row that directly follows it.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.view.View;
import android.view.ViewGroup;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class RemarkRemoveClickListener implements View.OnClickListener {
    final View itemView;
    final MedicalRecordsPopupAddRecodActivity activity;
    final ViewGroup group;
    final AppAlertDialog dialog;

    RemarkRemoveClickListener(MedicalRecordsPopupAddRecodActivity activity, AppAlertDialog dialog, ViewGroup group,
            View itemView) {
        this.activity = activity;
        this.dialog = dialog;
        this.group = group;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // the remark row, if any, directly follows the item
        int i = group.indexOfChild(itemView);
        // The neighbour is removed before the item, because removing the item first would shift
        // the remark down to index i. getChildAt gives null when the item is last, and only a
        // child tagged remark is removed.
        View temp = group.getChildAt(i + 1);
        if (temp != null) {
            Object tag = temp.getTag();
            if (tag != null) {
                if ("remark".equals(tag)) {
                    group.removeView(temp);
                }
            }
        }

        group.removeView(itemView);
    }
}
