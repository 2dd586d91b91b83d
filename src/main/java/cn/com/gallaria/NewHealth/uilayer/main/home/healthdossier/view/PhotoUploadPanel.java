/*
 * Shows a grid of a health report's images and uploads new ones. Tapping the cell after the last
 * image opens a picker popup, and tapping an image opens a zooming viewer. Gallery and camera
 * results arrive through dispatchActivityResult. Each image is checked for existence and a 10 MB
 * limit, then posted with the report's CheckID behind a blocking dialog. createView must run
 * before setImageList, because it creates the grid.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Medica;
import cn.com.gallaria.NewHealth.protocol.tools.BitmapCache;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.ImageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup.ImageZoomingGroupActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.PhotoPickPopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoUploadPanel extends BaseSection implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView timeText;
	private GridView gridView;
	cn.com.gallaria.NewHealth.uilayer.widget.dialog.PhotoPickPopup popupWindow;
	BitmapCache toolsProvider = BitmapCache.getInstance();
	/**
	 * Path of the camera capture file. While it is null or the file is missing, uploadCameraPhoto
	 * ignores the camera result.
	 */
	String cameraImagePath;
	cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.HealthReportFragment callback;
	cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper httpClient;
	AlertDialog progressDialog;

	private String checkId;

	public PhotoUploadPanel(Context context, FrameLayout container,
			cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.HealthReportFragment callback) {
		super(context, container);
		this.callback = callback;

		httpClient = new cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper(
				(Activity) this.context, "https://api.healthrecord.example/HealthArchive/GetImgByName");
		// One dialog is built here and reused for every upload.
		progressDialog = new AlertDialog.Builder(this.context).create();
		progressDialog.setMessage("上传图片中,请稍后...");
	}
	 //上传图片实现
	private void uploadImage(final String filePath, final Medica medica) {

		progressDialog.setCancelable(false);
		progressDialog.show();

		Map<String, Object> params = new HashMap<String, Object>();
		// Comes from setCheckId and is null if that was never called.
		params.put("CheckID", checkId);

		Map<String, File> files = new HashMap<String, File>();
		// The map is keyed by the file's own path, so each upload carries exactly one file.
		files.put(filePath, new File(filePath));

		httpClient.uploadFiles((Activity) context,
				"https://api.healthrecord.example/HealthArchive/UploadCheckFiles", params,
				files, 0, new MedicaUploadCallback(this, medica));
	}
	//处理选择的图片
	private void handleSelectedImage(final String imagePath) {

		// The last argument is the current list size, e.g. 3 when three images are shown.
		Medica medica = new Medica(imagePath, new File(imagePath), "picture",
				((List<Medica>) data).size());

		if (medica.medicaFile != null && medica.medicaFile.exists()) {
			// The limit is 10 * 1024 * 1024 = 10485760 bytes. Larger files only get a toast.
			if (!StorageUtil.isFileLarger(medica.medicaFile,
					10 * 1024 * 1024L)) {
				uploadImage(imagePath, medica);
			} else {
				Toast.makeText(context, "文件不能超过10M", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
		}
	}
	
	//显示图片选择菜单
	private void showPickerMenu() {
		// Built lazily on first use and then reused.
		if (popupWindow == null) {
			popupWindow = new PhotoPickPopup(context,
					new PhotoMenuClickListener(this));
		}
		popupWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	//图片获取返回处理
	public void onGalleryResult(Intent data) {

		if (data != null) {
			Uri uri = data.getData();
			ContentResolver cr = context.getContentResolver();

			try {
				// The finally block closes the stream even if decoding throws, and a close failure
				// is ignored.
				InputStream in = cr.openInputStream(uri);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					try {
						in.close();
					} catch (IOException ignored) {
					}
				}
				// The bitmap is re-saved into the thumbnail directory under a timestamped name.
				// That copy, not the source URI, is what gets checked and uploaded.
				File imageFile = new File(ImageUtil.saveBitmap(bitmap,
						StorageUtil.photoThumbDir, buildImageFileName()));

				handleSelectedImage(imageFile.getAbsolutePath());

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
			}
		}
	}
	//图片路径分发处理
	public void dispatchActivityResult(Intent data, int requestCode) {
		// Request code 1 is a gallery pick and 2 a camera capture; any other code is ignored here.
		if (requestCode == 1) {
			onGalleryResult(data);
		}
		if (requestCode == 2) {
			uploadCameraPhoto();
		}
	}
	//设置数据
	@Override
	public void setData(Object data) {
		setImageList((List<Medica>) data);
	}
	//设置检测报告ID
	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}
	//设置图片列表
	public void setImageList(List<Medica> list) {
		super.setData(list);
		if (visible && list == null) {
			this.data = (List<Medica>) getData();
		}
		// A new adapter is attached on every call, so the grid is rebuilt rather than notified.
		gridView.setAdapter(new PictureGridAdapter(this));
	}
	//创建视图
	@Override
	public View createView() {
		View view = View.inflate(context, R.layout.holder_s_m_title, null);
		view.setBackgroundColor(context.getResources().getColor(R.color.white));
		timeText = (TextView) view.findViewById(R.id.holder_time);
		timeText.setText("2014-09-26");

		gridView = (GridView) view.findViewById(R.id.holder_grid);
		gridView.setOnItemClickListener(this);

		// Spacing is given in dp and converted to pixels, so it looks the same across screen
		// densities.
		ViewGroup.LayoutParams params = createLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtils.dpToPx(context, 5), DensityUtils.dpToPx(
						context, 16), DensityUtils.dpToPx(context, 16),
				DensityUtils.dpToPx(context, 16), 16);

		view.setLayoutParams(params);
		return view;
	}
	
	//从列表中移除返回结果里的图片
	public void loadSelectedImages(Intent data) {
		List<Medica> list = data.getExtras().getParcelableArrayList("result");

		// A null or empty result leaves the data and grid unchanged.
		if (list != null && list.size() != 0) {

			for (int i = 0; i < list.size(); i++) {
				String name = list.get(i).getName();

				// For each returned entry, only the first image with a matching name is removed.
				// The break stops the scan right after remove shifts the indexes.
				for (int j = 0; j < ((List<Medica>) this.data).size(); j++) {
					if (((List<Medica>) this.data).get(j).getName().equals(name)) {
						((List<Medica>) this.data).remove(j);
						break;
					}
				}
			}

			BaseAdapter adapter = (BaseAdapter) gridView
					.getAdapter();

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	//调用摄像机上传图片处理
	public void uploadCameraPhoto() {
		if (cameraImagePath != null && new File(cameraImagePath).exists()) {
			handleSelectedImage(cameraImagePath);
		}
	}

	public String buildImageFileName() {
		// Names have one-second resolution, so images saved within the same second get the same
		// name.
		return "_" + DateUtil.formatNow("yyyyMMddHHmmss") + ".png";
	}

	@Override
	public void onClick(View v) {
	}
	//点击图片获取路径处理跳转
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid has one extra cell after the images, e.g. position 3 when there are three
		// images, and that cell opens the picker.
		if (position == ((List<Medica>) data).size()) {
			showPickerMenu();
		} else {
			Intent intent = new Intent(context, ImageZoomingGroupActivity.class);
			Bundle bundle = new Bundle();
			// The cast requires data to be an ArrayList. The viewer gets the whole list plus the
			// tapped position, under request code 10.
			bundle.putParcelableArrayList("ImageZoomingActivity",
					(ArrayList<? extends Parcelable>) data);
			bundle.putString("loadType", "internet");
			bundle.putInt("selected", position);
			intent.putExtras(bundle);
			((Activity) context).startActivityForResult(intent, 10);
		}
	}
}
