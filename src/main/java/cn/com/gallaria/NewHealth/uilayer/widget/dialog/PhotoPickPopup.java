/*
 * Popup with take-photo, pick-photo and cancel buttons. Both photo buttons go to the caller's
 * listener, which tells them apart by view. Cancel dismisses the popup directly. Touches on the
 * content are handed to PhotoPopupTouchListener.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.com.gallaria.NewHealth.R;

/**
 * 拍照或选择图片对话框
 */
public class PhotoPickPopup extends PopupWindow {

    View contentView;
    private Button takePhotoButton, pickPhotoButton, cancelButton;
    
	public PhotoPickPopup(Context context,android.view.View.OnClickListener clickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_pictaken_popwindow, null);
        assert contentView != null;

        takePhotoButton = (Button)contentView.findViewById(R.id.photo_take_btn);
        pickPhotoButton = (Button)contentView.findViewById(R.id.photo_pick_btn);
        cancelButton = (Button)contentView.findViewById(R.id.photo_cancel_btn);
        cancelButton.setOnClickListener(new PhotoCancelClickListener(this));
        // Both photo actions share the caller's listener, so it must check which button was
        // clicked.
        pickPhotoButton.setOnClickListener(clickListener);
        takePhotoButton.setOnClickListener(clickListener);
        setContentView(contentView);
        setWidth(LayoutParams.FILL_PARENT);
        // Unlike the other popups here, the height wraps the content, so the window is only as
        // tall as its buttons need.
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopAnimBottom);
        // ARGB colour with alpha 0x80 gives a half-transparent black background.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
        setBackgroundDrawable(dw);
        
        contentView.setOnTouchListener(new PhotoPopupTouchListener(this));
    }
    
    /** 隐藏窗口（统一做判定） */
    public void hide(){
        if(this != null || isShowing()) dismiss();
    }
}
