/*
 * Shows the description text and a swipeable image pager for a goods item, using the JSON passed
 * in the "jsonData" extra. Icon URLs are split on commas into pager pages. setupFacePager then
 * builds one indicator dot per image and registers a page listener, which moves the disabled dot
 * through selectDot as pages change.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main.druginfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.adapter.BannerPagerAdapter;
import cn.com.gallaria.NewHealth.uilayer.widget.HeaderViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrugInfoSummaryActivity extends BaseTitleActivity implements View.OnClickListener, TitleBarCallback {
    private static final String TAG = DrugInfoSummaryActivity.class.getSimpleName();
    @SuppressWarnings("unchecked")
	private ArrayList dotViews;
    private LinearLayout faceDotsLayout;
    private HeaderViewPager facePager;
    private TextView summaryView;

    @SuppressWarnings("unchecked")
	private List faceImageUrls = new ArrayList();
    /**
     * Replaced by the number of icon entries once the JSON is parsed.
     */
    private int faceCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_druginfo_summary);
        // Registered with the app-wide activity collector; the false flag's meaning is defined
        // there.
        ActivityCollector.getInstance().addActivity(this, false);
        initViews();
        initPlaceholder();
        String intentJson = readIntentJson();
        if (intentJson != null) {
            renderSummary(intentJson);
        }
    }

    private void initViews() {
        this.summaryView = (TextView) findViewById(R.id.drugSummary);
        this.facePager = (HeaderViewPager) findViewById(R.id.drugFaceViewPager);
        this.faceDotsLayout = (LinearLayout) findViewById(R.id.drugFaceDotsLayout);
    }

    /**
     * DETAIL is read before GOODSICON, so a missing DETAIL key skips the pager setup as well.
     */
    private void renderSummary(String result) {
        try {
            JSONObject goods = new JSONObject(result);
            this.summaryView.setText(goods.getString("DETAIL"));
            // Example: "a.jpg,b.jpg,c.jpg" yields three pages and three dots.
            String[] faces = goods.getString("GOODSICON").split(",");
            this.faceCount = faces.length;
            for (String str : faces) {
                this.faceImageUrls.add(str);
            }
            this.facePager.setAdapter(new BannerPagerAdapter(this, this.faceImageUrls));
            // Runs after the adapter is attached so dots and listener match the page count.
            setupFacePager(this.faceCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
	private void createDots(int imageCount) {
        this.dotViews = new ArrayList();
        for (int i = 0; i < imageCount; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            imageView.setId(i);
            imageView.setLayoutParams(params);
            imageView.setPadding(8, 8, 8, 8);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.home_guide_dot_selector);
            this.dotViews.add(imageView);
            this.faceDotsLayout.addView(imageView);
        }
        // A single image needs no indicator, so the row is hidden but keeps its space.
        if (imageCount <= 1) {
            this.faceDotsLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void setupFacePager(int imageCount) {
        createDots(imageCount);
        updateDotSelection(0, imageCount);
        this.facePager.clearAnimation();
        this.facePager.setOnPageChangeListener(new DrugInfoSummaryPageListener(this, imageCount));
    }

    /**
     * The dot for the visible page is disabled so the selector drawable's disabled state
     * highlights it; position must be below the number of dots created.
     */
    private void updateDotSelection(int position, int imageCount) {
        for (int i = 0; i < imageCount; i++) {
            if (position == i) {
                ((ImageView) this.dotViews.get(position)).setEnabled(false);
            } else {
                ((ImageView) this.dotViews.get(i)).setEnabled(true);
            }
        }
    }

    // Lets the page change listener move the selected dot
    static void selectDot(DrugInfoSummaryActivity activity, int position, int imageCount) {
        // Gives the page listener access to the private updateDotSelection.
        activity.updateDotSelection(position, imageCount);
    }

    /**
     * Yields null when there is no intent, no extras or no "jsonData" key.
     */
    private String readIntentJson() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("jsonData")) {
                return bundle.getString("jsonData");
            }
        }
        return null;
    }

    private void initPlaceholder() {
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
