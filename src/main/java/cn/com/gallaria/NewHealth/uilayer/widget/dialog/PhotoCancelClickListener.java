/*
 * Handler for the photo dialog's cancel button; it only dismisses the PhotoPickPopup it was built
 * with.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.view.View;

/**
 * 对话框关闭事件响应监听
 */
class PhotoCancelClickListener implements View.OnClickListener{
    
    final PhotoPickPopup popup;
    
    PhotoCancelClickListener(PhotoPickPopup popup){
        this.popup = popup;
    }
    
    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
