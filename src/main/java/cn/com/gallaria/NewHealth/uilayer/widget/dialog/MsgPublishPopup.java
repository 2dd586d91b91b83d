/*
 * Full-screen message composer popup with a text field and close, camera, album and publish
 * buttons. The caller's listener receives publish, camera and album clicks and tells them apart by
 * view. Close clicks and outside releases go through MsgCloseClickListener and
 * MsgOutsideTouchListener, which both call `toggleKeyboard` on the text field before dismissing.
 * Callers read the typed text through `getContentEditText`.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import cn.com.gallaria.NewHealth.R;

public class MsgPublishPopup extends PopupWindow{
	
	private Context context;
	/**
	 * Read by MsgOutsideTouchListener to find the container whose top bounds the dismiss area.
	 */
	View contentView;
	/**
	 * Package-visible so both close paths can pass it to `toggleKeyboard`.
	 */
	EditText contentEditText;
	private ImageButton closeButton, cameraButton, albumButton,  publishButton;
	private InputMethodManager inputMethodManager;
	
	public MsgPublishPopup(Context context, View.OnClickListener clickListener) {
		super(context);
		this.context = context;
		
		// 获取键盘管理器对象
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// 获取布局加载器
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 加载弹窗视图
		contentView = inflater.inflate(R.layout.dialog_msgpublish_pop, null);
		assert contentView != null;
		
		// 定位视图中的控件
		contentEditText = (EditText)contentView.findViewById(R.id.popMsgContentText);
		closeButton = (ImageButton)contentView.findViewById(R.id.popMsgColseBtn);
		cameraButton = (ImageButton)contentView.findViewById(R.id.popMsgCameraBtn);
		albumButton = (ImageButton)contentView.findViewById(R.id.popMsgAlbumBtn);
		publishButton = (ImageButton)contentView.findViewById(R.id.popMsgPublishBtn);
		
		// 设置关闭事件
		closeButton.setOnClickListener(new MsgCloseClickListener(this));
		
		// 设置发布事件
		publishButton.setOnClickListener(clickListener);
		cameraButton.setOnClickListener(clickListener);
		albumButton.setOnClickListener(clickListener);
		
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);      		
		setHeight(LayoutParams.FILL_PARENT);
		// Focusable so the EditText can receive keyboard input while the popup is shown.
		setFocusable(true);
		setAnimationStyle(R.style.PopAnimBottom);
		// Alpha 0xb0 gives a darker dim than the 0x80 used by the other popups in this package.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		
		contentView.setOnTouchListener(new MsgOutsideTouchListener(this));
	}
	
	/** 隐藏窗口（统一做判定） */
	public void hide(){
		if(this != null || isShowing()) dismiss();
	}
	
	/** 切换输入法状态 */
	public void toggleKeyboard(View view){
		// Requests the keyboard for the view with SHOW_FORCED. Only if that request returns true
		// is the keyboard then hidden from the view's window; a false return leaves things as the
		// request left them.
		boolean keyboardState = inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	    if(keyboardState){
	    	inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
	}

	public EditText getContentEditText() {
		return contentEditText;
	}
}
