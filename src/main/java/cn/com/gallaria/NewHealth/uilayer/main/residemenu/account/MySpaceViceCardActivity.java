/*
 * Lists the family cards linked to a card ID passed in as the "CardID" extra, and lets the user
 * pull to refresh or add a new one. onCreate fetches the list once with request type 0. A pull
 * refresh sends type 1, and a successful return from request 1116 sends type 3; all three go to
 * the same endpoint with the same cardID. onSuccess parses each response into ChoiceItem entries
 * in the shared cards list, then rebuilds or updates the list view by request type. The activity
 * is both the HTTP callback and the header refresh listener.
 */
package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.ChoiceItem;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.WakeLockManager;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.uilayer.adapter.ViceCardAdapter;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;
import cn.com.gallaria.NewHealth.uilayer.widget.RefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料---亲情卡
 */
public class MySpaceViceCardActivity extends Activity implements HttpCallback,RefreshListener {

    private ImageButton leftButton;             //我的资料界面的亲情卡信息的左按钮
    private ImageButton rightButton;                //我的资料界面的亲情卡信息的右按钮

    private PullListView cardListView;           //我的资料界面的亲情卡信息的PullListView对象
    private ViceCardAdapter cardAdapter;                 //亲情卡Adapter

    protected ProgressDialog progressDialog;                    //加载提示框


    /**
     * Stays null until the first item is parsed, so null means nothing was ever loaded, while an
     * empty list means a later response returned no entries.
     */
    private List cards = null;  //亲情卡列表   
    /**
     * Read from the intent in onCreate and reused by every later request.
     */
    String cardId = null;
    /**
     * Set to the length of the last "message" array received; left unchanged when that array is
     * absent.
     */
    int cardCount = 0;          // 保存亲情卡数量


    // 布局事件监听对象
    private View.OnClickListener clickListener = new ViceCardClickListener(this);


    private void initViews() {
        //设置标题
        View title = findViewById(R.id.layout_title_bar);
        ((TextView) title.findViewById(R.id.titleBarText)).setText(R.string.accountMyInfo_viceCard);
        //设置左按钮（返回）
        leftButton = (ImageButton) title.findViewById(R.id.titleBarLeftImgBtn);
        leftButton.setVisibility(View.VISIBLE);
        //设置右按钮（新增）
        rightButton = (ImageButton) title.findViewById(R.id.titleBarRightImgBtn);
        rightButton.setImageResource(R.drawable.icon_navbar_add);
        rightButton.setVisibility(View.VISIBLE);
        //亲情卡列表
        cardListView = (PullListView) findViewById(R.id.viceCardListView);
    }
    /**
     * 设置监听事件
     */
    private void bindListeners() {
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }
    /**
     * 获取卡ID
     */
    private String getCardIdExtra() {
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null && bundle.containsKey("CardID")) {
                return bundle.getString("CardID");
            }
        }
        return null;
    }

    @Override
    public void onStart2(HttpRequest request) {
        // 在页面初始化时，弹出一个加载对话框
        if(request.getType() == 0){
        	progressDialog = ProgressDialog.show(this, "", "正在努力加载...", true, true);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // 发起刷新数据
        new HttpRequest(this,"https://service.example/ViceCard/GetCardBindInfo",
                1).addParam("cardID",cardId).post(this);
    }

    // 网络异常
    @Override
    public void onError(HttpRequest request) {
        Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
        // Ends both the header and footer loading states so the list does not stay in a loading
        // state after a failure.
        cardListView.finishHeaderRefresh("最近更新:"+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));  
        cardListView.setFooterLoadFinished(true);
       
    }


    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
        int flag = request.getType();
        String result = request.getResponseBody();
        if (result != null) {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.getBoolean("success")) {
                // Refresh (1) and reload (3) replace the entries while the initial load (0)
                // appends. Clearing happens only once "success" is true, so a failed response
                // keeps the old entries.
                if ((flag == 1 || flag == 3)&& cards != null)
                    cards.clear();     //清空卡片表
                JSONObject data = jsonObj.getJSONObject("data");
                // When "message" is null or absent, cards and cardCount keep their previous
                // values.
                if (!data.isNull("message")) {
                    JSONArray array = data.getJSONArray("message");
                    cardCount = array.length();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);

                        if (cards == null)
                            cards = new ArrayList();
                        //填充亲情卡用户信息
                        ChoiceItem item = new ChoiceItem();
                        // Each key must be present, or getString throws JSONException and the rest
                        // of this method, including the list update below, is skipped.
                        item.setLabel(jsonObject.getString("IDNumber")); //身份证号码
                        item.setCode(jsonObject.getString("LoginName"));//登陆名称
                        item.setValue(jsonObject.getString("RealName"));//真实名称
                        item.setSubtitle(jsonObject.getString("PersonImg"));//照片地址
                        item.setTitle(jsonObject.getString("RelevanceCheckTime"));//最后查看时间
                        cards.add(item);
                    }
                }
            }
        }


        // 设置数据适配器填充列表
        if (cards != null) {  
            // Example: a refresh that returns an empty array clears cards but leaves it non-null,
            // so this branch builds an adapter over the empty list rather than showing the empty
            // message. Types 1 and 3 also recreate the adapter and set it again.
            if(flag == 0){
        		cardListView.finishHeaderRefresh("最近更新:"+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
                cardAdapter = new ViceCardAdapter(this,cards,cardListView);
    			// 设置适配器,填充列表
    			cardListView.setAdapter(cardAdapter);
            }else if(flag == 1){
            	cardAdapter = new ViceCardAdapter(this,cards,cardListView);
                cardAdapter.notifyDataSetChanged();
                cardListView.setAdapter(cardAdapter);
                cardListView.finishHeaderRefresh("最近更新:"+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
            }else if(flag == 3){
            	cardAdapter = new ViceCardAdapter(this,cards,cardListView);
                cardAdapter.notifyDataSetChanged();
                cardListView.setAdapter(cardAdapter);
            }
        } else {   
            // cards is still null here: only the initial load shows the empty message and only a
            // refresh closes the header, while type 3 changes nothing.
            if(flag == 0){
            	// 设置空视图
            	cardListView.setEmptyMessage("您的目前没有亲情卡用户\n请点击右上方的“+”添加分享。");
            }else if(flag == 1){
                cardListView.finishHeaderRefresh("最近更新:"+ DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
            }
        }
        
    }

    @Override
    public void onFinish(HttpRequest request) {
        if (progressDialog != null)
            progressDialog.dismiss();
    }



    /**
     * 绑定新卡成功返回后，重新请求绑定卡片信息列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when request 1116 returns RESULT_OK with isSuccess true; the reload uses
        // type 3, which replaces the entries without touching the header.
        if (requestCode == 1116 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            boolean flag = bundle.getBoolean("isSuccess");
            if(flag){
                new HttpRequest(this,"https://service.example/ViceCard/GetCardBindInfo",
                        3)
                        .addParam("cardID",cardId).post(this);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, and the header listener can be attached only
        // after initViews assigns cardListView.
        setContentView(R.layout.activity_myspace_vicecard);
        ActivityCollector.getInstance().addActivity(this);
        //执行初始化控件
        initViews();
        //初始化按钮监听
        bindListeners();
        //初始化list监听
        cardListView.setOnHeaderRefreshListener(this);
        
        // 取得cardID以后，获取卡片信息
        cardId = getCardIdExtra();
        // Without a CardID no request is made, so the list stays empty and no empty message is
        // set.
        if (cardId != null) {
            new HttpRequest(this,"https://service.example/ViceCard/GetCardBindInfo",
                    0)
                    .addParam("cardID",cardId).post(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        WakeLockManager.getInstance().releaseWakeLock();
        super.onPause();
    }

    @Override
    protected void onResume() {
        WakeLockManager.getInstance().acquireWakeLock(this);
        super.onResume();
    }

}
