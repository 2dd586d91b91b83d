/*
 * Bottom popup listing previous visits parsed from a JSON array. The constructor turns each JSON
 * object into an HttpResult and binds the list to a LastVisitAdapter. It wires three exits: the
 * close button, a release above the container, and item clicks forwarded with the same list to the
 * caller's ItemPickListener. The popup fills the screen over a translucent backdrop.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.HttpResult;
import cn.com.gallaria.NewHealth.protocol.tools.ScreenUtils;
import cn.com.gallaria.NewHealth.uilayer.adapter.LastVisitAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastVisitPopup extends PopupWindow implements View.OnClickListener {

	/**
	 * This stays null when dataList is empty, in which case no adapter is set.
	 */
	List visits;

	private ImageButton closeButton;
	View contentView;
	private ListView listView;
	private LastVisitAdapter adapter;
	private Context context;

	public LastVisitPopup(Context context, JSONArray dataList, final ItemPickListener listener)
			throws JSONException {
		super(context);
		this.context = context;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// 2 * height / 4 is half the screen height, so a 1920-pixel screen gives the list 960. The
		// context must be an Activity for this cast.
		layoutParams.height = 2 * ScreenUtils.getScreenHeight((Activity) this.context) / 4;
		// 找XML布局文件
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.dialog_appoint_lastvisit_pop,
				null);

		assert contentView != null;

		closeButton = (ImageButton) contentView
				.findViewById(R.id.popTaskDimissBtn);
		// 获取控件
		listView = (ListView) contentView.findViewById(R.id.mainListView);
		// 列表高度为屏幕高度的一半
		listView.setLayoutParams(layoutParams);
		
		// Every key below is required: getString and getInt throw JSONException on a missing key,
		// and that exception leaves the constructor.
		for (int i = 0 ; i < dataList.length(); i ++){
			JSONObject dataObject = dataList.getJSONObject(i);
			if (visits == null) {
				visits = new ArrayList<HttpResult>();
			}
			// Visit fields go into HttpResult slots: id into message, streamCode into body,
			// sickness into contentType, progress into statusCode, applyDate into url, type into
			// method, hospital into error, and department into extra.
			HttpResult result = new HttpResult();
			result.setMessage(dataObject.getString("id"));
			result.setBody(dataObject.getString("streamCode"));
			result.setContentType(dataObject.getString("sickness"));
			result.setStatusCode(dataObject.getInt("progress"));
			result.setUrl(dataObject.getString("applyDate"));
			result.setMethod(dataObject.getString("type"));
			result.setError(dataObject.getString("hospital"));
			result.setExtra(dataObject.getString("department"));
			visits.add(result);
		}
	
		if (visits != null) {
			// 创建adapter
			
			adapter = new LastVisitAdapter(context, visits,
					listView);
			// 绑定数据源
			listView.setAdapter(adapter);
		}
		// 点击关闭按钮关闭弹窗
		closeButton.setOnClickListener(this);
		listView.setOnItemClickListener(new PopupItemClickListener(this, listener));
		setContentView(contentView);
		// 设置Pop框的高，宽
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置PopupWindow可获取焦点
		setFocusable(true);
		// 设置动画
		setAnimationStyle(R.style.PopAnimBottom);
		// 设置PopupWindow中的背景
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));// 半透明
		// A release above popContainerLayout counts as a tap outside and dismisses the popup.
		contentView.setOnTouchListener(new PopupOutsideTouchListener(this));
	}

	public void dismissPopup() {
		if (this != null || isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.popTaskDimissBtn:
			dismiss();
		}
	}
}
