/*
 * Shows the health-intervention screen: a collapsible introduction above a list of intervention
 * entries, with a consult link added as the list header. createView inflates the layout, binds the
 * views and registers the fragment as click listener for the arrow and the consult link. It then
 * fills the list from locally built entries rather than from a server request. Arrow clicks
 * collapse or expand the introduction with the base class's slide and rotate animations, and the
 * consult link opens ConsultActivity.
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
import cn.com.gallaria.NewHealth.uilayer.main.component.consult.ConsultActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter.InterveneListAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.PlaceholderItem;

import java.util.ArrayList;
import java.util.List;

public class InterveneFragment extends BaseHealthFragment {
    private boolean expanded;
    /**
     * 0 while the introduction is shown, 1 after it has been collapsed.
     */
    private int arrowState = 0;
    /**
     * Content layout height, taken on the first arrow click that measures non-zero.
     */
    private int contentHeight;

    private ListView listView;
    private InterveneListAdapter adapter;
    /**
     * Each element is itself a List of PlaceholderItem entries handed to InterveneListAdapter.
     */
    private List dataList;

    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private TextView contentView;
    private ImageView arrowView;
    private TextView consultView;

    private void loadIntroductions() {
        arrowView.setOnClickListener(this);
        consultView.setOnClickListener(this);
    }

    private void setupAdapter() {
        adapter = new InterveneListAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        // 测试数据
        if (dataList == null) dataList = new ArrayList();
        List innerList = new ArrayList();
        innerList.add(new PlaceholderItem("1", "1", "1", "1", "1"));
        innerList.add(new PlaceholderItem("1", "1", "1", "1", "1"));
        innerList.add(new PlaceholderItem("1", "1", "1", "1", "1"));
        innerList.add(new PlaceholderItem("1", "1", "1", "1", "1"));
        // The same innerList instance is added twice, so both groups share one list of four
        // entries.
        dataList.add(innerList);
        dataList.add(innerList);
        setupAdapter();
    }

    private void toggleExpand() {
        // Collapse starts the slide-out for contentView, then the arrow rotation using the old
        // state, then flips the state; expand also makes contentView visible again.
        if (arrowState == 0) {
            /* Collapse */
            rootLayout.startAnimation(createSlideOutAnimation(contentView, contentHeight));
            arrowView.startAnimation(createRotateAnimation(arrowView, arrowState));
            arrowState = 1;
        } else {
            /* Expand */
            rootLayout.startAnimation(createSlideInAnimation(contentHeight));
            contentView.setVisibility(View.VISIBLE);
            arrowView.startAnimation(createRotateAnimation(arrowView, arrowState));
            arrowState = 0;
        }
    }

    private void initViews(View rootView) {
        arrowView = (ImageView) rootView.findViewById(R.id.arrow);
        contentView = (TextView) rootView.findViewById(R.id.content);
        listView = (ListView) rootView.findViewById(R.id.list);
        View consultLayout = View.inflate(getActivity(), R.layout.consult, null);
        consultView = (TextView) consultLayout.findViewById(R.id.consult);
        consultLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // The header is attached before setupAdapter runs, since createView calls initViews before
        // loadData.
        listView.addHeaderView(consultLayout);

        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
    }

    @Override
    protected View createView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_manage_healthy_intervene, null);
        initViews(rootView);
        loadIntroductions();
        loadData();
        return rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void setAnimating(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.arrow:
                if (contentHeight == 0) {
                    // A measured height exists only after layout, so it is read on click; a 0
                    // reading is retried next time.
                    contentHeight = contentLayout.getMeasuredHeight();
                }
                // Ignored while the flag last passed to setAnimating is true.
                if (!expanded) toggleExpand();
                break;
            case R.id.consult:
                Intent intent = new Intent(getActivity(), ConsultActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_in_right, 0);
                break;
        }

    }

    @Override
    protected void bindIntroductions() {
        TextView contentView = (TextView) rootView.findViewById(R.id.content);
        // Empty or missing text for this key leaves the layout's own text in place.
        String introduction = (String) introMap.get("健康干预");
        if (introduction != null && !introduction.equals("")) {
            contentView.setText(introduction);
        }
    }
}
