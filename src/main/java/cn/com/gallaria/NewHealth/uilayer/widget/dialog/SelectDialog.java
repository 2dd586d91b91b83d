/*
 * Single-choice dialog over a list of OptionItems. setupAndShow sets the layout, adapter and
 * listeners, then shows the dialog. Clicking an item writes its name and code into the caller's
 * TextView and closes the dialog. selectedName, showChecks, listView and adapter are
 * package-visible and are shared with SelectAdapter and SelectDialogTouchListener.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;

import java.util.List;

public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {

	private Context context;
	private TextView titleView;
	private List items;
	String selectedName;
	boolean showChecks;
	ListView listView;
	SelectAdapter adapter;

	public SelectDialog(Context context) {
		super(context, R.style.dialog_style);
		this.context = context;
	}

	public TextView getTitleView() {
		return this.titleView;
	}

	public void setupAndShow(Context context, String title, List list,
			TextView view, boolean flag, String selected) {
		// 布局
		setContentView(R.layout.select_dialog_list_layout);
		// 进入的动画
		getWindow().setWindowAnimations(R.style.load_anim);
		if (!TextUtils.isEmpty(title)) {
			TextView tvSelectTitle = (TextView) findViewById(R.id.tv_select_title);
			tvSelectTitle.setText(title);// 标题
		}

		listView = (ListView) findViewById(R.id.lv_listview);
		adapter = new SelectAdapter(this, context, list);
		listView.setAdapter(adapter);// 数据
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(new SelectDialogTouchListener(this, list));
		// These are assigned before show(), so the first rows drawn see the caller's selection and
		// check setting.
		this.titleView = view;
		items = list;
		this.selectedName = selected;
		this.showChecks = flag;
		show();
	}

	@Override
	public void dismiss() {
		super.dismiss();

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		OptionItem optionitem = (OptionItem) items.get(position);
		titleView.setText(optionitem.getName());
		// The option's code is stored in the TextView's tag as an Integer, which the caller can
		// read back with getTag.
		titleView.setTag(Integer.valueOf(optionitem.getCode()));
		dismiss();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press that reaches the dialog itself, rather than a child view, closes the dialog.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isShowing()) {
			dismiss();
		}
		return super.onTouchEvent(event);
	}
}
