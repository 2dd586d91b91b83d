/*
 * Shows the daily vital-sign items of a Dailysigns object passed in the launching Intent, with
 * date and time fields that open pickers. onCreate reads that extra first because calculateHeight
 * sizes the popup from its item count, and the resulting marginTop becomes the content's top
 * margin. initViews then builds the list adapter and seeds the date and time labels with the
 * current moment. Taps on those labels open DateTimeDialogs pickers, while the close button or a
 * touch released above marginTop finishes the popup.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Dailysigns;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.protocol.tools.ScreenUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.uilayer.adapter.DailysignsAdapter;
import cn.com.gallaria.NewHealth.uilayer.widget.InterceptFragment;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DateTimeDialogs;

/**
 * 体征页面 Dailysigns
 */
public class DailysignsPopup extends PopupBaseActivity implements
		View.OnClickListener {

	private int selectedIndex = -1;

	private TextView dateText, timeText, weightText;

	private ImageButton closeButton;

	private String recordValue, recordDate, recordDateTime, recordClock;

	private DateTimeDialogs mDialogs;

	private ListView listView;

	private Dailysigns mData;

	private float bottomOffset = 0F;
	
	private String sourceId = "2", sourceType = "2",
			standardCheckId = "65b2c43d-971a-4403-a06b-9355e7c2d34b";

	private String logTag = "WeightPopupActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before calculateHeight, which sizes the popup from mData.
		mData = (Dailysigns) getIntent().getParcelableExtra(
				"Dailysigns");
		View v = View.inflate(this, R.layout.activity_popup_ds, null);
		marginTop = calculateHeight();
		// The computed marginTop becomes the content's top margin, so the popup fills only the
		// screen below it.
		setContentView(v, LayoutUtils.createLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0,
				marginTop, 0, 0, Gravity.TOP));

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Height is items times 102dp plus 92dp of header, three 60dp rows and 10dp between items;
	 * taking dp as pixels, 2 items give 204+92+180+10 = 486, and on an 800px screen the result is
	 * 314 when marginTop plus 486 fits, else marginTop is kept. A null mData or items leaves one
	 * 102dp row, and zero items give 92+180-10 = 262.
	 */
	private int calculateHeight() {
		int heightPixels = ScreenUtils.getScreenHeight(this);
		int defaultHeight = DensityUtils.dpToPx(this, 102.0F);// 单条数据高度
		// 根据数据进行动态计算
		if (mData != null) {
			if (mData.items != null) {
				defaultHeight = mData.items.length * defaultHeight
						+ DensityUtils.dpToPx(this, 92.0F)
						// item 数据头部
						+ DensityUtils.dpToPx(this, 60.0F) * 3 // 三个状态
						+ DensityUtils.dpToPx(this, 10.0F) * (mData.items.length - 1);// item
																				// 间隔
			}
		}
		// 超出屏幕时保留原有的顶部位置
		return (marginTop + defaultHeight) <= heightPixels && defaultHeight < heightPixels
				? heightPixels - defaultHeight : marginTop;
	}

	private void initViews() {
		InterceptFragment view = (InterceptFragment) findViewById(R.id.intercept_parent);
		listView = (ListView) findViewById(R.id.lv_content);
		// The adapter gets the InterceptFragment parent, and the list is registered with that
		// parent under key 2.
		listView.setAdapter(new DailysignsAdapter(this, mData, view));
		listView.requestDisallowInterceptTouchEvent(false);
		view.registerView(2, listView);

		ViewGroup.LayoutParams l = listView.getLayoutParams();
		int h = l.height;

		Log.i("listViewHight", ""+listView.getLayoutParams().height);

		dateText = (TextView) findViewById(R.id.dr_today_tv);
		timeText = (TextView) findViewById(R.id.redcod_time);
		closeButton = (ImageButton) findViewById(R.id.weight_close);

		mDialogs = new DateTimeDialogs(this);

		// Both labels start at the current date and time, in the same patterns the pickers below
		// write back.
		dateText.setText(DateUtil.formatNow("yyyy.MM.dd"));
		timeText.setText(DateUtil.formatNow("HH:mm"));

		dateText.setOnClickListener(this);
		timeText.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	public String getDateText() {
		return dateText.getText().toString();
	}

	public String getTimeText() {
		return timeText.getText().toString();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.weight_close:
			finish();
			break;
		case R.id.dr_today_tv:
			mDialogs.showDatePickerWithFormat(dateText, 0,
					"yyyy.MM.dd");
			break;
		case R.id.redcod_time:

			mDialogs.showTimePicker(timeText, 0, "HH:mm");

			break;
		case R.id.dr_recod_bt:

			// Stores the date and clock texts, their space-joined pair, and the value text with
			// its "Kg" suffix removed.
			recordDate = dateText.getText().toString().trim();
			recordClock = timeText.getText().toString().trim();
			recordDateTime = recordDate + " " + recordClock;
			recordValue = weightText.getText().toString().trim();
			recordValue = recordValue.replace("Kg", "");
			break;

		default:
			break;
		}

	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Lifting a finger above marginTop closes the popup, and every event is consumed.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (event.getRawY() < marginTop)
				finish();
		}
		return true;
	}


}
