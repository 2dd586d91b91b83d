/*
 * Shows the health-assessment screen: a collapsible introduction text above a grid of assessment
 * items, with a consult link inflated as the grid's header. createView inflates the layout, binds
 * the views, wires click handling and posts the list request; AssessCallback then fills assessList
 * and calls setupAdapter when the server answers. The arrow toggles the introduction with slide
 * and rotate animations from the base class, and the consult link opens ConsultActivity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.main.component.consult.ConsultActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.HeaderGridView;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter.AssessGridAdapter;

import java.util.List;

public class AssessFragment extends BaseHealthFragment implements View.OnClickListener {
    private boolean expanded;
    /**
     * 0 while the introduction is shown, 1 while it is collapsed; toggleExpand flips it after
     * starting each animation.
     */
    private int arrowState = 0;
    /**
     * Measured height of the content layout, captured lazily on the first arrow click; 0 means not
     * yet measured.
     */
    private int contentHeight;

    /**
     * Filled by AssessCallback before it calls setupAdapter.
     */
    List assessList;
    private ImageView arrowView;
    TextView consultView;
    private HeaderGridView gridView;
    private AssessGridAdapter adapter;
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private TextView contentView;

    private void loadIntroductions() {
        arrowView.setOnClickListener(this);
        consultView.setOnClickListener(this);
    }

    /**
     * Builds a new adapter over the current assessList each time, so a later response replaces the
     * grid's contents instead of appending to them.
     */
    final void setupAdapter() {
        adapter = new AssessGridAdapter(getActivity(), assessList);
        gridView.setAdapter(adapter);
    }

    private void loadData() {
        HttpRequest request = new HttpRequest(getActivity(), "https://health.example/HealthManage/GetAssessmentListData");
        request.post(new AssessCallback(this));
    }

    private void toggleExpand() {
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
        gridView = (HeaderGridView) rootView.findViewById(R.id.gv_assess);
        // The consult row is inflated separately and attached as a header of the grid rather than
        // being part of the fragment layout.
        View consultLayout = View.inflate(getActivity(), R.layout.consult, null);
        consultView = (TextView) consultLayout.findViewById(R.id.consult);
        consultLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        gridView.addHeaderView(consultLayout);

        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
    }

    @Override
    protected View createView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_manage_healthy_assess, null);
        initViews(rootView);
        loadIntroductions();
        // Runs after initViews because AssessCallback later writes consultView and gridView
        // through setupAdapter.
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
                // getMeasuredHeight is only meaningful after layout, so the height is read at
                // click time; a 0 reading leaves it unset and is retried on the next click.
                if (contentHeight == 0) {
                    contentHeight = contentLayout.getMeasuredHeight();
                }
                // Clicks are ignored while the flag last passed to setAnimating is true.
                if (!expanded) toggleExpand();
                break;
            case R.id.consult:
                Intent intent = new Intent(getActivity(), ConsultActivity.class);
                getActivity().startActivity(intent);
                // The enter animation is push_in_right; 0 requests no exit animation.
                getActivity().overridePendingTransition(R.anim.push_in_right, 0);
                break;
        }

    }

    @Override
    protected void bindIntroductions() {
        TextView contentView = (TextView) rootView.findViewById(R.id.content);
        // An absent or empty introduction for this key keeps whatever text the layout already
        // shows.
        String introduction = (String) introMap.get("健康评估");
        if (introduction != null && !introduction.equals("")) {
            contentView.setText(introduction);
        }
    }
}
