/*
 * Shows a paged, pull-to-refresh list of comments for one goods item whose JSON arrives in the
 * "jsonData" extra. Every request posts the same four parameters (goodsId, orderBy, pageIndex,
 * page size 20) and is tagged with a type: 0 for the first load, 1 for a refresh or tab change, 2
 * for load-more. The HttpCallback methods branch on that type. pageIndex and lastPageReached are
 * shared state: a successful parse advances pageIndex and sets lastPageReached. Those two values
 * then decide what the next refresh or load-more request asks for and whether the list footer
 * keeps offering more.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main.druginfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.entity.mall.GoodsComment;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.mall.CommentListAdapter;
import cn.com.gallaria.NewHealth.uilayer.widget.LoadMoreListener;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;
import cn.com.gallaria.NewHealth.uilayer.widget.RefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrugInfoCommentActivity extends BaseTitleActivity implements View.OnClickListener, HttpCallback, TitleBarCallback, LoadMoreListener, RefreshListener {
    private static final String TAG = DrugInfoCommentActivity.class.getSimpleName();
    private CommentListAdapter commentAdapter;
    private PullListView commentListView;
    private List<GoodsComment> comments = null;
    private LinearLayout firstTabLayout;
    private LinearLayout fourthTabLayout;
    private TextView fourthTabCount;
    /**
     * Set when a page comes back with fewer than 20 records; once true, the list footer is marked
     * finished so no further pages are offered.
     */
    private boolean lastPageReached = false;
    /**
     * The 1-based page the next request will ask for; it is advanced only after a page parses
     * successfully, and reset to 1 by refresh and tab clicks.
     */
    private int pageIndex = 1;
    /**
     * Sent to the server as the sort parameter; tab clicks overwrite it before re-requesting.
     */
    private String orderBy = "1";
    private LinearLayout secondTabLayout;
    private TextView secondTabCount;
    private TextView firstTabCount;
    private LinearLayout thirdTabLayout;
    private TextView thirdTabCount;
    /**
     * Holds the four tab layouts in tab order so highlightTab can walk them and restyle each one.
     */
    private ArrayList<View> tabLayouts = new ArrayList();
    private String goodsId = null;

    /**
     * Each tab layout is expected to hold an indicator at child 0, a nested layout whose first
     * child is the label at child 1, and another view at child 2; the selected tab and the others
     * swap which of the two flanking views is visible.
     */
    private void highlightTab(int selectId) {
        try {
            for (int i = 0; i < this.tabLayouts.size(); i++) {
                // Tabs are matched by view id, so selectId must be one of the four tab layout ids;
                // any other id restyles every tab as unselected.
                if (((LinearLayout) this.tabLayouts.get(i)).getId() == selectId) {
                    findViewById(selectId).setBackgroundColor(getResources().getColor(R.color.white));
                    ((LinearLayout) findViewById(selectId)).getChildAt(0).setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(selectId)).getChildAt(2).setVisibility(View.INVISIBLE);
                    ((TextView) ((LinearLayout) ((LinearLayout) findViewById(selectId)).getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.yellow_f9426));
                } else {
                    // Every tab that is not the selected one gets the window background and gray
                    // label, so exactly one tab looks active after a click.
                    findViewById(((LinearLayout) this.tabLayouts.get(i)).getId()).setBackgroundColor(getResources().getColor(R.color.windowBgColor));
                    ((LinearLayout) findViewById(((LinearLayout) this.tabLayouts.get(i)).getId())).getChildAt(0).setVisibility(View.INVISIBLE);
                    ((LinearLayout) findViewById(((LinearLayout) this.tabLayouts.get(i)).getId())).getChildAt(2).setVisibility(View.VISIBLE);
                    ((TextView) ((LinearLayout) ((LinearLayout) findViewById(((LinearLayout) this.tabLayouts.get(i)).getId())).getChildAt(1)).getChildAt(0)).setTextColor(getResources().getColor(R.color.gray_4c));
                }
            }
        } catch (NullPointerException e) {
            // The catch sits outside the loop, so a missing child view stops the restyling at that
            // tab and leaves later tabs unchanged.
            e.printStackTrace();
        }
    }

    private void initViews() {
        this.firstTabLayout = (LinearLayout) findViewById(R.id.tabLayout1);
        this.secondTabLayout = (LinearLayout) findViewById(R.id.tabLayout2);
        this.thirdTabLayout = (LinearLayout) findViewById(R.id.tabLayout3);
        this.fourthTabLayout = (LinearLayout) findViewById(R.id.tabLayout4);
        // Order here defines tab order in tabLayouts.
        this.tabLayouts.add(this.firstTabLayout);
        this.tabLayouts.add(this.secondTabLayout);
        this.tabLayouts.add(this.thirdTabLayout);
        this.tabLayouts.add(this.fourthTabLayout);
        this.firstTabCount = (TextView) findViewById(R.id.tabCommentCount1);
        this.secondTabCount = (TextView) findViewById(R.id.tabCommentCount2);
        this.thirdTabCount = (TextView) findViewById(R.id.tabCommentCount3);
        this.fourthTabCount = (TextView) findViewById(R.id.tabCommentCount4);
        this.commentListView = (PullListView) findViewById(R.id.pullListView);
    }

    private void bindClickListeners() {
        this.firstTabLayout.setOnClickListener(this);
        this.secondTabLayout.setOnClickListener(this);
        this.thirdTabLayout.setOnClickListener(this);
        this.fourthTabLayout.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_druginfo_comment);
        // Registers the screen with the app-wide activity collector; the false flag's meaning is
        // defined there.
        ActivityCollector.getInstance().addActivity(this, false);
        initViews();
        bindClickListeners();
        // This screen serves as both the header (pull-to-refresh) and footer (load-more) listener
        // of the list.
        this.commentListView.setOnHeaderRefreshListener(this);
        this.commentListView.setOnFooterRefreshListener(this);
        // Without a "jsonData" extra nothing is requested and the list stays empty.
        String intentJson = readIntentJson();
        if (intentJson != null) {
            try {
                JSONObject json = new JSONObject(intentJson);
                // goodsId is only set here, so the later refresh, tab and load-more requests all
                // depend on this first parse having found "ID".
                if (JsonHelper.hasValue(json, "ID")) {
                    this.goodsId = json.getString("ID");
                    // Type 0 marks the first load; onSuccess answers it by creating the adapter
                    // and attaching it to the list.
                    new HttpRequest(this, "https://shop.example/Goods/GetCommentsByGoodId", 0).addParam("goodsId", this.goodsId).addParam("orderBy", this.orderBy).addParam("pageIndex", "" + this.pageIndex).addParam("pageSize", "20").post(this);
                    return;
                }
                // Reached when the JSON parses but has no usable "ID"; no request is sent.
                Toast.makeText(this, "参数异常", 0).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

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

    @Override
    public void onStart2(HttpRequest request) {
        int action = request.getType();
        // The first load needs no footer change.
        if (action == 0) {
            return;
        }
        // A refresh re-enables the footer so paging can resume after an earlier last page; type 2
        // (load-more) leaves it alone.
        if (action == 1 || action == 3) {
            this.commentListView.setFooterLoadFinished(false);
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the type-1 response replace the list instead of appending to
        // it.
        this.pageIndex = 1;
        requestComments();
    }

    @Override
    public void onError(HttpRequest request) {
        Toast.makeText(this, "网络异常!", 0).show();
        // Ends the header spinner with a timestamp and finishes the footer, so a failed request
        // leaves no loading indicator running.
        this.commentListView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
        this.commentListView.setFooterLoadFinished(true);
        dismissProgress();
    }

    /**
     * Always sends type 1, so its result clears the current comments and rebuilds the adapter.
     */
    private void requestComments() {
        new HttpRequest(this, "https://shop.example/Goods/GetCommentsByGoodId", 1).addParam("goodsId", this.goodsId).addParam("orderBy", this.orderBy).addParam("pageIndex", "" + this.pageIndex).addParam("pageSize", "20").post(this);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is above 1 only after some page has parsed, which also means the adapter from
        // a type-0 or type-1 result exists for the type-2 branch of onSuccess to notify.
        if (this.pageIndex > 1) {
            new HttpRequest(this, "https://shop.example/Goods/GetCommentsByGoodId", 2).addParam("goodsId", this.goodsId).addParam("orderBy", this.orderBy).addParam("pageIndex", "" + this.pageIndex).addParam("pageSize", "20").post(this);
        }
    }

    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
        int action = request.getType();
        String result = request.getResponseBody();
        Log.e(TAG, "result = " + request.toString() + "\n" + result);
        // An empty body skips parsing but still falls through to the display step below, which
        // shows the existing list or the empty view.
        if (!(result == null || "".equals(result))) {
            JSONObject r = new JSONObject(result);
            // Only a "code" of 200 with a non-null "message" array counts as data; anything else
            // leaves comments and pageIndex untouched.
            if (r.getInt("code") == 200) {
                JSONObject data = r.getJSONObject("data");
                if (data.has("message") && !data.isNull("message")) {
                    JSONArray records = data.getJSONArray("message");
                    // Refresh-type results replace rather than extend the list; the first load
                    // skips this because comments is still null then.
                    if ((action == 1 || action == 3) && this.comments != null) {
                        this.comments.clear();
                    }
                    // Example: a full page of 20 keeps paging open; 7 records mark the last page.
                    if (records.length() < 20) {
                        this.lastPageReached = true;
                    } else {
                        this.lastPageReached = false;
                    }
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject comment = records.getJSONObject(i);
                        // The list is created lazily, so an empty first page leaves comments null
                        // and the empty view is shown below.
                        if (this.comments == null) {
                            this.comments = new ArrayList();
                        }
                        this.comments.add(GoodsComment.createDefault(comment));
                    }
                    // Advanced even for an empty page, so pageIndex names the next page to fetch;
                    // after the first page it is 2.
                    this.pageIndex++;
                }
            }
        }
        // comments stays null only while no record has ever arrived; otherwise the list is shown
        // even if this particular response failed.
        if (this.comments != null) {
            if (this.lastPageReached) {
                this.commentListView.setFooterLoadFinished(true);
            }
            // First load: the adapter is created here and attached once.
            if (action == 0) {
                this.commentListView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
                this.commentAdapter = new CommentListAdapter(this, this.comments, this.commentListView);
                this.commentListView.setAdapter(this.commentAdapter);
                return;
            } else if (action == 1) {
                this.commentAdapter = new CommentListAdapter(this, this.comments, this.commentListView);
                this.commentAdapter.notifyDataSetChanged();
                this.commentListView.setAdapter(this.commentAdapter);
                this.commentListView.finishHeaderRefresh("最近更新:" + DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
                return;
            } else if (action == 2) {
                // A full page re-enables the footer for the next load-more; a short page keeps it
                // finished.
                if (!this.lastPageReached) {
                    this.commentListView.setFooterLoadFinished(false);
                }
                // Load-more appends to the same list the adapter already holds, so a change
                // notification is enough.
                this.commentAdapter.notifyDataSetChanged();
                return;
            } else {
                return;
            }
        }
        // Reached only when no comment has ever been loaded.
        PullListView.showEmptyView(this, "该商品暂无评论！", this.commentListView);
    }

    @Override
    public void onFinish(HttpRequest request) {
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        // The clicked tab is restyled before the request goes out, so the highlight changes even
        // if the request fails.
        highlightTab(v.getId());
        switch (v.getId()) {
            case R.id.tabLayout1:
                // Each tab restarts at page 1 and re-requests as a refresh, so the result replaces
                // the list.
                pageIndex = 1;
                orderBy = "5";
                requestComments();
                break;

            case R.id.tabLayout2:
                pageIndex = 1;
                orderBy = "5";
                requestComments();
                break;

            case R.id.tabLayout3:
                pageIndex = 1;
                orderBy = "5";
                requestComments();
                break;

            case R.id.tabLayout4:
                pageIndex = 1;
                orderBy = "5";
                requestComments();
                break;
        }
    }
}
