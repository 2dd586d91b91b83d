/*
 * Shows the health-service tab: an introduction text that folds under an arrow, and a goods list
 * split into free items and paid items grouped by type. createView binds views, wires clicks and
 * posts the goods request; ServiceListCallback then sets allItems and calls groupItems and
 * showServices. Arrow taps are ignored while the animating flag, set by the slide listeners, is
 * true. refreshStatus marks a joined item in place and redraws the list.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.component.consult.ConsultActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter.ServiceListAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.MemberGoods;

import java.util.ArrayList;
import java.util.List;

public class HealthServiceFragment extends BaseHealthFragment {
	/** 产品列表 */
	List allItems = new ArrayList();
	// 免费项目列表
	@SuppressWarnings("rawtypes")
	private List freeItems = new ArrayList();

	// 买过的项目按类型分组后的列表，每组为一个列表
	@SuppressWarnings("rawtypes")
	private List groupedItems = new ArrayList();
	/** 展开状态 */
	private int expandState = 0;
	/** 是否正在执行动画 */
	private boolean animating;
	/** 内容高度 */
	private int contentHeight;
	/** 项目列表 */
	private ListView serviceList;
	/** 箭头 */
	private ImageView arrowView;
	/** 正文 */
	private TextView contentView;
	private TextView consultView;
	private ServiceListAdapter adapter;
	/** 展开的内容区域 */
	private LinearLayout contentLayout;
	/** 跟布局 */
	private LinearLayout rootLayout;

	/**
	 * 设置点击监听
	 */
	private void loadIntroductions() {
		// Private, so separate from the base class's method of the same name that fetches texts;
		// it only wires the arrow and consult clicks.
		arrowView.setOnClickListener(this);
		consultView.setOnClickListener(this);
	}

	/**
	 * 加载套餐列表
	 */
	private void loadServices() {
		HttpRequest request = new HttpRequest(getActivity(), "https://h.health-app.example/MemberGoods/GetMemberGoodsList");
		request.post(new ServiceListCallback(this));
	}

	/**
	 * 分组列表
	 */
	final void groupItems() {
		// type 列表
		List typeList = new ArrayList();

		// Free items (sourceType "0") go to freeItems; paid items go to one list per type, ordered
		// by each type's first appearance, with typeList indices matching groupedItems, e.g. paid
		// types A, B, A give groups [A1, A3] and [B2].
		for (int i = 0; i < allItems.size(); i++) {
			MemberGoods item = (MemberGoods) allItems.get(i);
			// 免费项目分组
			if (item.getSourceType().equals("0"))
				freeItems.add(item);
			// 购买项目分组
			else {
				int index;
				String type = item.getType();
				if (!typeList.contains(type)) {
					typeList.add(item.getType());
					index = typeList.size() - 1;
					groupedItems.add(new ArrayList());
				} else {
					index = typeList.indexOf(type);
				}
				((List) groupedItems.get(index)).add(item);
			}
		}
	}

	/**
	 * 显示套餐列表
	 */
	@SuppressWarnings("unchecked")
	final void showServices() {
		adapter = new ServiceListAdapter(getActivity(), freeItems, groupedItems,
				serviceList);
		serviceList.setAdapter(adapter);
		consultView.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrow:
			// 取得嵌入层高度
			if (contentHeight == 0)
				contentHeight = contentLayout.getMeasuredHeight();

			// 在没有动画的时候
			if (!animating)
				toggleExpand();
			break;
		case R.id.consult:
			Intent intent = new Intent(getActivity(), ConsultActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_in_right, 0);
			break;
		}
	}

	/**
	 * expandState 0 means the text is shown, 1 collapsed, and the arrow animation gets the state
	 * before it flips. Collapsing slides rootLayout up by contentHeight and hides the text at the
	 * end; expanding shows the text, then slides down from -contentHeight to 0.
	 */
	private void toggleExpand() {
		// 正文显示中 -> 收起正文
		if (expandState == 0) {
			// 向上滑出，结束后隐藏正文
			rootLayout.startAnimation(createSlideOutAnimation(contentView,
					contentHeight));
			// 旋转箭头
			arrowView.startAnimation(createRotateAnimation(arrowView,
					expandState));
			// 设置状态
			expandState = 1;
		}
		// 正文已收起 -> 重新显示正文
		else {
			// 显示正文并向下滑入
			rootLayout.startAnimation(createSlideInAnimation(contentHeight));
			contentView.setVisibility(View.VISIBLE);
			// 旋转箭头
			arrowView.startAnimation(createRotateAnimation(arrowView,
					expandState));
			// 设置状态
			expandState = 0;
		}
	}

	/**
	 * 绑定视图
	 * 
	 * @param view
	 */
	private void bindViews(View view) {
		serviceList = (ListView) view.findViewById(R.id.lv_service);
		arrowView = (ImageView) view.findViewById(R.id.arrow);
		contentView = (TextView) view.findViewById(R.id.content);
		// The local consultView is the inflated header root placed in the list; the field keeps
		// only its consult TextView.
		View consultView = View.inflate(getActivity(), R.layout.consult, null);
		this.consultView = (TextView) consultView.findViewById(R.id.consult);
		consultView.setLayoutParams(new AbsListView.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added before showServices sets an adapter, which older ListView versions require.
		serviceList.addHeaderView(consultView);

		rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
	}

	/**
	 * 设置套餐列表的某一条的订单状态
	 * <ul>
	 * <li>3 为已参与</li>
	 * </ul>
	 * 
	 * @param listItems
	 *            一组套餐列表
	 * @param itemId
	 *            被购买了的套餐的id
	 */
	@SuppressWarnings("unchecked")
	private void markItemStatus(List listItems, String itemId) {
		// Marks only the first item whose id equals itemId; a missing id changes nothing.
		for (int i = 0; i < listItems.size(); i++) {
			MemberGoods memberGoods = (MemberGoods) listItems.get(i);

			if (memberGoods.getId().equals(itemId)) {
				// 将列表的状态更改为已参与
				memberGoods.setStatus("3");
				break;
			}
		}
	}

	/**
	 * 刷新订单列表状态
	 * 
	 * @param orderNo
	 *            已参与的套餐的id
	 */
	public void refreshStatus(String orderNo) {
		// A null or empty id is ignored; otherwise the free list and each type group are searched
		// separately.
		if (orderNo == null || orderNo.equals(""))
			return;

		// 免费列表不为空时
		if (freeItems.size() != 0) {
			// 对免费列表进行遍历
			markItemStatus(freeItems, orderNo);
		}

		// 对收费列表进行遍历
		for (int i = 0; i < groupedItems.size(); i++) {
			// 此循环遍历分组列表，for 循环内是对每一组的遍历
			List listItems = (List) groupedItems.get(i);
			// 对列表遍历
			markItemStatus(listItems, orderNo);
		}

		// 完成以上，刷新列表
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected View createView() {
		// Views are bound first because the listeners and the later list display use them.
		View view = View.inflate(getActivity(),
				R.layout.fragment_manage_healthy_service, null);
		bindViews(view);
		loadIntroductions();
		loadServices();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void setAnimating(boolean animating) {
		this.animating = animating;
	}

	@Override
	protected void bindIntroductions() {
		// A missing or empty "健康服务" entry leaves the current text unchanged.
		TextView textView = (TextView) rootView.findViewById(R.id.content);
		String intro = (String) introMap.get("健康服务");

		if (intro == null || intro.equals(""))
			return;
		else
			textView.setText(intro);
	}
}
