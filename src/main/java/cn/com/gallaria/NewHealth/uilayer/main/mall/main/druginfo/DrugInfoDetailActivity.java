/*
 * Shows the detail page of a goods item from the JSON passed in the "jsonData" extra. It fills in
 * text fields, splits the comma-separated icon list into a swipeable image pager with one dot per
 * image, and lists the supplying pharmacies and a strip of same-kind recommendations. Tapping a
 * recommendation sends a goods-info request through GoodsInfoClickListener. This activity is the
 * callback for that request, and a successful reply opens the grouped drug-info screen with the
 * first returned goods object. The dot views are built once by setupFacePager. The pager's page
 * listener then moves the selection through selectDot.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main.druginfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.entity.mall.Goods;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.adapter.BannerPagerAdapter;
import cn.com.gallaria.NewHealth.uilayer.mall.DispensaryListAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.mall.main.MallDrugInfoGroupActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.HeaderViewPager;
import cn.com.gallaria.NewHealth.uilayer.widget.innerview.NestingListview;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugInfoDetailActivity extends BaseTitleActivity implements View.OnClickListener, HttpCallback, TitleBarCallback {
    private static final String TAG;
    @SuppressWarnings("unchecked")
	private ArrayList dotViews;
    private NestingListview dispensaryListView;
    private TextView drugDispensaryCount;
    private TextView drugPackingInfo;
    private TextView drugPrice;
    private TextView drugProducer;
    private LinearLayout drugRecommendScrollContainer;
    private HeaderViewPager drugFaceViewPager;
    private LinearLayout faceDotsLayout;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView name;
    private TextView drugSummary;
    private TextView type;
    private DispensaryListAdapter dispensaryAdapter;
    /**
     * Used to post ScrollToTopRunnable onto the main thread after the supplier list is filled.
     */
    private Handler handler = new Handler();

    @SuppressWarnings("unchecked")
	private List faceImageUrls = new ArrayList();
    /**
     * Overwritten with the number of comma-separated icon entries once the detail JSON is parsed.
     */
    private int faceCount = 1;

    static {
        TAG = DrugInfoDetailActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_druginfo_detail);
        // Registered with the app-wide activity collector; the false flag's meaning is defined
        // there.
        ActivityCollector.getInstance().addActivity(this, false);
        initViews();
        initPlaceholder();
        String intentJson = readIntentJson();
        if (intentJson != null) {
            // Without a "jsonData" extra the views keep their layout defaults.
            renderDetail(intentJson);
        }
    }

    private void initPlaceholder() {
	}

    @Override
	public void onStart2(HttpRequest request) {
        // The progress dialog opened here is closed by either onError or onFinish.
        showProgress(this, "", "正在努力加载...");
    }

    @Override
    public void onError(HttpRequest request) {
        dismissProgress();
    }

    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
        String result = request.getResponseBody();
        Log.e(TAG, "result = " + request.toString() + "\n" + result);
        if (result != null && !"".equals(result)) {
            JSONObject r = new JSONObject(result);
            // "data" is read before "success" is checked, so both keys must exist or a
            // JSONException escapes this method.
            boolean sign = r.getBoolean("success");
            JSONObject data = r.getJSONObject("data");
            if (sign) {
                if (data.has("GoodsInfoArr") && !data.isNull("GoodsInfoArr")) {
                    // Only the first element of GoodsInfoArr is forwarded; the next screen
                    // receives it under the same "jsonData" key this screen reads.
                    JSONObject goodsInfo = data.getJSONArray("GoodsInfoArr").getJSONObject(0);
                    Intent intent = new Intent(this, MallDrugInfoGroupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jsonData", goodsInfo.toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
                    return;
                }
                return;
            }
            // On a false "success" the server's errMsg is shown as a toast.
            Toast.makeText(this, data.getString("errMsg"), 0).show();
        }
    }

    @Override
    public void onFinish(HttpRequest request) {
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Reads NAME, DETAIL, SPECIFICATION, MANUFACTENTERPRISE, UNITPRICE and GOODSICON with
     * getString, so a missing key aborts the rest of the rendering, including suppliers and
     * recommendations.
     */
    private void renderDetail(String result) {
        try {
            JSONObject goods = new JSONObject(result);
            this.name.setText(goods.getString("NAME"));
            this.drugSummary.setText(goods.getString("DETAIL"));
            this.drugPackingInfo.setText(goods.getString("SPECIFICATION"));
            this.drugProducer.setText(goods.getString("MANUFACTENTERPRISE"));
            this.drugPrice.setText("￥" + goods.getString("UNITPRICE"));
            String faceUrls = goods.getString("GOODSICON");
            // GOODSICON holds image URLs separated by commas; "a.jpg,b.jpg" gives two pager pages
            // and two dots, and a single URL gives one page with the dots hidden.
            String[] faces = faceUrls.split(",");
            this.faceCount = faces.length;
            for (String str : faces) {
                this.faceImageUrls.add(str);
            }
            this.drugFaceViewPager.setAdapter(new BannerPagerAdapter(this, this.faceImageUrls));
            // Must run after the adapter is set, because it registers the page listener that keeps
            // the dots in step with pages.
            setupFacePager(this.faceCount);
            // Stays 0 when there is no "Suppliers" value, so the count line still renders and
            // shows zero.
            int storeCount = 0;
            if (JsonHelper.hasValue(goods, "Suppliers")) {
                JSONArray suppliers = goods.getJSONArray("Suppliers");
                storeCount = suppliers.length();
                for (int i = 0; i < storeCount; i++) {
                    JSONObject model = suppliers.getJSONObject(i);
                    // The suppliers list is created lazily on the first supplier.
                    if (this.suppliers == null) {
                        this.suppliers = new ArrayList();
                    }
                    this.suppliers.add(Goods.fromJson(model));
                }
                this.dispensaryAdapter = new DispensaryListAdapter(this, this.suppliers, this.dispensaryListView);
                this.dispensaryListView.setAdapter(this.dispensaryAdapter);
                // Posting defers the scroll until after the current main-thread work, so the page
                // scrolls back to the top after the supplier list has been filled.
                this.handler.post(new ScrollToTopRunnable(this));
            }
            // Renders the supplier count in red inside the sentence through Html.fromHtml.
            this.drugDispensaryCount.setText(Html.fromHtml("共有<font color='#ff3b30'>" + storeCount +"</font>家药房提供该商品"));
            if (JsonHelper.hasValue(goods, "SameKindRecommend")) {
                renderRecommendations(goods.getJSONArray("SameKindRecommend"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        this.name = (TextView) findViewById(R.id.drugName);
        this.type = (TextView) findViewById(R.id.drugType);
        this.drugSummary = (TextView) findViewById(R.id.drugSummary);
        this.drugFaceViewPager = (HeaderViewPager) findViewById(R.id.drugFaceViewPager);
        this.faceDotsLayout = (LinearLayout) findViewById(R.id.drugFaceDotsLayout);
        this.drugPackingInfo = (TextView) findViewById(R.id.drugPackingInfo);
        this.drugProducer = (TextView) findViewById(R.id.drugProducer);
        this.drugPrice = (TextView) findViewById(R.id.drugPrice);
        this.drugDispensaryCount = (TextView) findViewById(R.id.drugDispensaryCount);
        this.dispensaryListView = (NestingListview) findViewById(R.id.drugDispensaryListView);
        this.drugRecommendScrollContainer = (LinearLayout) findViewById(R.id.drugRecommendScrollContainer);
    }

    private List suppliers = null;

    @SuppressWarnings({ "deprecation", "unchecked" })
    private void renderRecommendations(JSONArray recommends) throws JSONException {
        List recommendIds = new ArrayList();
        List recommendNames = new ArrayList();
        DisplayImageOptions options = StorageUtil.createRoundedOptions(0, 0, R.drawable.img_photo_none, R.drawable.img_photo_none, R.drawable.img_photo_none);
        // Existing items are removed first so a second call does not stack duplicates.
        if (this.drugRecommendScrollContainer.getChildCount() > 0) {
            this.drugRecommendScrollContainer.removeAllViews();
        }
        for (int i = 0; i < recommends.length(); i++) {
            JSONObject model = recommends.getJSONObject(i);
            View contentView = View.inflate(this, R.layout.activity_mall_drugrecommend_item, null);
            LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.monitorItemLayout);
            ImageView image = (ImageView) contentView.findViewById(R.id.monitorItemImg);
            TextView textView = (TextView) contentView.findViewById(R.id.monitorItemName);
            String goodsId = model.getString("ID");
            String goodsIcon = model.getString("GOODSICON");
            String goodsName = model.getString("NAME");
            // The view id is the position in the array; the goods ID travels in the tag instead.
            contentView.setId(i);
            // GoodsInfoClickListener reads this tag to know which goods to request.
            contentView.setTag(R.id.tag_key_record_id, goodsId);
            textView.setText(goodsName);
            // Icons load asynchronously through the shared ImageLoader, using the same placeholder
            // drawable while loading, on failure and for an empty URL.
            this.imageLoader.displayImage(goodsIcon, image, options);
            this.drugRecommendScrollContainer.addView(contentView);
            contentView.setOnClickListener(new GoodsInfoClickListener(this));
        }
    }

    @SuppressWarnings("unchecked")
	private void createDots(int imageCount) {
        this.dotViews = new ArrayList();
        for (int i = 0; i < imageCount; i++) {
            ImageView imageView = new ImageView(this);
            // -2 is WRAP_CONTENT for both width and height.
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
        // With one image or none, the dot row is hidden but still takes up its space.
        if (imageCount <= 1) {
            this.faceDotsLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void setupFacePager(int imageCount) {
        createDots(imageCount);
        // Page 0 is the first one shown, so its dot is marked before any swipe happens.
        updateDotSelection(0, imageCount);
        this.drugFaceViewPager.clearAnimation();
        // The listener receives imageCount so it can pass it back through selectDot.
        this.drugFaceViewPager.setOnPageChangeListener(new DrugInfoDetailPageListener(this, imageCount));
    }

    /**
     * The current dot is the disabled one, so the selector drawable's disabled state marks the
     * visible page; position and imageCount must not exceed the dots built by createDots.
     */
    private void updateDotSelection(int position, int imageCount) {
        for (int i = 0; i < imageCount; i++) {
            // With 3 dots and position 1, dot 1 is disabled and dots 0 and 2 are enabled.
            if (position == i) {
                ((ImageView) this.dotViews.get(position)).setEnabled(false);
            } else {
                ((ImageView) this.dotViews.get(i)).setEnabled(true);
            }
        }
    }

    // Lets the page change listener move the selected dot
    static void selectDot(DrugInfoDetailActivity activity, int position, int imageCount) {
        // Gives the listener access to the private updateDotSelection; position is the pager page
        // index.
        activity.updateDotSelection(position, imageCount);
    }

    /**
     * Returns null when the intent, its extras or the "jsonData" key is absent.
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
}
