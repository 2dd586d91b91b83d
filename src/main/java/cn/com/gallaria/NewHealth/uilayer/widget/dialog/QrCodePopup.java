/*
 * Full-screen popup showing the member's name, phone number, round avatar and a QR code image. The
 * avatar loads through the Universal Image Loader with options built by StorageUtil. The QR image
 * is fetched by an HTTP GET, and its QrImageCallback writes the result into `qrCodeView`. The
 * popup closes through the close button or when a touch is released above its container layout.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.widget.CircleImage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class QrCodePopup extends PopupWindow{
	
	private Context context;
	private CircleImage avatarView;
	private TextView nameView, phoneView;
	/**
	 * Package-visible so QrImageCallback can set the downloaded bitmap or the fallback image.
	 */
	ImageView qrCodeView;
	View contentView;
	private ImageButton closeButton;
	/**
	 * Shared loader singleton; the library needs it configured before `displayImage` can run.
	 */
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	
	public QrCodePopup(Context context, String name, String phone ,String iconUrl) {
		super(context);
		this.context = context;
		
		// 获取布局加载器
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 加载弹窗视图
		contentView = inflater.inflate(R.layout.dialog_myqrcode_pop, null);
		assert contentView != null;
		
		closeButton = (ImageButton)contentView.findViewById(R.id.popColseBtn);
		avatarView = (CircleImage)contentView.findViewById(R.id.myQRUserFace);
		nameView = (TextView)contentView.findViewById(R.id.myQRUserName);
		phoneView = (TextView)contentView.findViewById(R.id.myQRUserPhone);
		qrCodeView = (ImageView)contentView.findViewById(R.id.myQRCodeImage);
		
		// 设置名称信息
		nameView.setText(name);
		phoneView.setText(phone);
		
		// 设置头像信息
		DisplayImageOptions options = StorageUtil.createRoundedOptions(0, 0, 
				R.drawable.icon_content_userface_bluebg, 
				R.drawable.icon_content_userface_bluebg, 
				R.drawable.icon_content_userface_bluebg);
		// Loads the avatar from `iconUrl` into the round image view with the options above.
		imageLoader.displayImage(iconUrl, avatarView, options);
		
		// 二维码下载
		new HttpRequest(context, "https://health.example/Member/GetMemberQRCode").get(new QrImageCallback(this));
		
		// 设置窗口属性
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);      		
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopAnimBottom);
		// Half-transparent black background, as in the disease and photo popups.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
		setBackgroundDrawable(dw);	
		
		// 设置监听事件
		closeButton.setOnClickListener(new QrDismissClickListener(this));
		// Releasing a touch above popContainerLayout closes the popup, as the close button does.
		contentView.setOnTouchListener(new QrOutsideTouchListener(this));
	}
}
