/*
 * Shows daily health signs as a row of selectable tabs and draws a scrolling multi-line trend
 * chart for the selected tab. onCreate posts a type 0 request, and onSuccess passes its
 * "data.message" array to renderMonitorItems. That method builds the tabs, selects the first one
 * and calls loadChartData, which posts a type 1 request whose response goes to a
 * SignsDataCallback. buildChart turns chart JSON into ChartLines and installs a new
 * ScrollChartView in scaleView. selectedId and selectedSigns hold the current tab, and onResume
 * uses them to reload the chart after a pause.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Dailysigns;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.SignsItem;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.DailysignsPopup;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ChartLine;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.CircleStyle;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScaleView;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.ScrollChartView;
import cn.com.gallaria.NewHealth.uilayer.widget.scroll.TimePoint;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康监测.
 */
public class HealthMonitorActivity extends BaseTitleActivity implements HttpCallback, TitleBarCallback {

    /** 标签. */
    private static final String TAG = HealthMonitorActivity.class.getSimpleName();
    /**
     * 多折线图折线数值 数据格式 2014-12-12 00:00
     */
    private SimpleDateFormat dateFormat;
    /** 体征控件列表 */
    private LinearLayout itemContainer;
    /** 体征对象 */
    Dailysigns selectedSigns;
    /** 每个标签和标签下的子项 */
    private ArrayList itemArrays = new ArrayList();
    /** 当前选中的Id. */
    String selectedId = null;
    /** 是否经过 onPause，恢复时需要重新装载折线图数据 */
    private boolean paused = false;

    /**
     * 动态计算刻度步进.
     * 
     * @param min
     *            最小值
     * @param max
     *            最大值
     * @param chart
     *            多折线图对象(当初始化数据时，需要重置刻度范围)
     * @return int 计算出的步进
     */
    private int computeStep(float min, float max, ScrollChartView chart) {
        // The default step of 10 is used when the values span no range (max <= min). Example with
        // a vertical count of 7: min 35, max 80 gives 45 / 5 = 9, plus 0.5 is 9.5, divided by 5 is
        // 1.9, ceil is 2, and times 5 gives a step of 10.
        int gap = 10;
        if (max > min) {
            int viewRow = chart.getVerticalCount();
            // 步进向上取整为5的倍数
            gap = (int) Math.ceil(((max - min) / (viewRow - 2) + 0.5f) / 5.0f) * 5;
        }
        // A computed step of zero also falls back to 10, so the chart never gets a zero step.
        gap = (int) (gap == 0 ? 10 : gap);
        return gap;
    }

    /**
     * 取最新数值的时间.
     * 
     * @param lines
     *            折线数据集
     * @return Date 计算出的时间
     */
    private Date computeLatestDate(ChartLine[] lines) {
        // Takes the last point of each non-empty line and keeps the latest of those dates, so the
        // chart can open at the newest reading.
        Date date = null;
        if (lines != null && lines.length > 0) {
            for (int i = 0; i < lines.length; i++) {
                if (date == null) {
                    if (lines[i].getPoints() != null
                            && lines[i].getPoints().size() > 0) {
                        TimePoint tp = (TimePoint) lines[i].getPoints().get(lines[i].getPoints().size() - 1);
                        date = tp.date;
                    }
                } else {
                    if (lines[i].getPoints() != null
                            && lines[i].getPoints().size() > 0) {
                        TimePoint tp = (TimePoint) lines[i].getPoints().get(lines[i].getPoints().size() - 1);
                        if (tp.date.after(date)) {
                            date = tp.date;
                        }
                    } else {
                        // A line without points is skipped. Later lines
                        // are still compared.
                        continue;
                    }
                }
            }
        }
        // When no line has any points, the current time is used instead, so the method never
        // returns null.
        if (date == null) {
            date = new Date();
        }
        return date;
    }

    /**
     * 装载折线图数据.
     * 
     * @param id
     *            数据标识 id
     * @param signsItems
     *            选中标签的数据类型集合
     */
    void loadChartData(String id, SignsItem[] signsItems) {
        // 显示加载动画
        showProgress(HealthMonitorActivity.this, "", "加载图形数据中,请稍后...");
        // Type 1 marks this as the chart-data request, which onStart2 does not treat as the
        // item-list load. The request sends selectedId as sourceID, and the id argument is passed
        // only to the callback.
        int mode = 1;
        // 获取数据
        new HttpRequest(HealthMonitorActivity.this, "https://api.example/HealthArchive/GetDailySignsCheckInfo", mode)
                .addParam("sourceID", selectedId).post(new SignsDataCallback(HealthMonitorActivity.this, id, signsItems));
    }

    /**
     * render 各项目页面效果.
     * 
     * @param healthListArry
     *            各项目封装后的集合
     * @throws JSONException
     */
    private void renderMonitorItems(JSONArray healthListArry) throws JSONException {
        // These lists grow as tabs are added, and every tab listener receives the same two list
        // objects. After the loop, each listener can reach every tab's layout and text view to
        // reset or highlight them.
        ArrayList<LinearLayout> imageArray = new ArrayList<LinearLayout>();
        ArrayList<TextView> textArray = new ArrayList<TextView>();
        DisplayImageOptions options = StorageUtil.createRoundedOptions(0, 0, R.drawable.icon_fpg, R.drawable.icon_fpg, R.drawable.icon_fpg);

        // 清理列表内的体征项目
        if (itemContainer.getChildCount() > 0) {
            // Old tabs are removed first, so a second item-list response replaces the tabs instead
            // of appending to them.
            itemContainer.removeAllViews();
        }

        for (int i = 0; i < healthListArry.length(); i++) {
            JSONObject msgItem = healthListArry.getJSONObject(i);
            View view = View.inflate(this, R.layout.activity_health_monitor_item, null);

            LinearLayout layout = (LinearLayout)view.findViewById(R.id.monitorItemLayout);
            ImageView imageView = (ImageView)view.findViewById(R.id.monitorItemImg);
            TextView textItem = (TextView)view.findViewById(R.id.monitorItemName);

            // 设置参数
            String itemid = msgItem.getString("id");
            msgItem.getString("icon");
            String itemIcon2 = msgItem.getString("highLightIcon");
            String itemTitle = msgItem.getString("title");
            JSONArray itemItems = msgItem.getJSONArray("standardCheckItems");

            // The view id is the tab's position, and the keyed tag stores the item id.
            view.setId(i);
            view.setTag(R.id.tag_key_item_selected, itemid);

            // 设置标签文字
            textItem.setText(itemTitle);
            // 设置标签图片
            imageLoader.displayImage(itemIcon2, imageView, options);

            // 构建数据
            Dailysigns dailysigns = new Dailysigns("" + msgItem.optString("id"), "" + msgItem.optString("title"));
            // remarks carries the icon URL and measureTime carries the highlighted icon URL.
            dailysigns.remarks = "" + msgItem.optString("icon");
            dailysigns.measureTime = "" + msgItem.optString("highLightIcon");

            SignsItem[] itemArray = new SignsItem[itemItems.length()];
            for (int j = 0; j < itemItems.length(); j++) {
                SignsItem item = new SignsItem();
                JSONObject legend = itemItems.getJSONObject(j);

                item.id = "" + legend.optString("ID");
                item.defaultValue = "" + legend.optString("DefaultValue");
                item.isDecimals = legend.optInt("IsDecimals");
                item.name = "" + legend.optString("Name");
                item.referenceLowLimit = "" + legend.optString("ReferenceLowLimit");
                item.referenceUpLimit = "" + legend.optString("ReferenceUpLimit");
                item.unit = legend.optString("Unit");

                itemArray[j] = item;
            }
            dailysigns.items = itemArray;

            // 默认第一选中
            if (i == 0) {
                layout.setBackgroundResource(R.drawable.sign_item_bg_press);
                textItem.setTextColor(getResources().getColor(R.color.yellow_f9426));
                selectedId = itemid;
                // 缓存当前选中体征项目
                selectedSigns = dailysigns;
            }

            // 匹配元素 当用户第二次进入弹出框时，弹出页面自动显示选中的标签
            view.setTag(dailysigns);

            itemArrays.add(itemItems);
            imageArray.add(layout);
            textArray.add(textItem);
            itemContainer.addView(view);

            // 动态绑定标签切换
            view.setOnClickListener(new SignsTabListener(HealthMonitorActivity.this, imageArray, textArray));
        }

        // 第一显示
        if (selectedId != null && selectedSigns != null) {
            // Draws the chart for the first tab once all tabs exist. If the array is empty,
            // selectedId keeps its previous value.
            loadChartData(selectedId, selectedSigns.items);
        }
    }

    /**
     * 格式化并展示折线图.
     * 
     * @param dataArray
     *            返回的数据集.
     * @param itemId
     *            item的id 判断当前绘制的图形是否是当前选择的图形
     * @param items
     *            SignsItem信息.
     * @throws ParseException
     */
    void buildChart(JSONArray dataArray, String itemId, SignsItem[] items) throws ParseException {
        // Each element of dataArray becomes one line. tempMax and tempMin use -1 as a marker for
        // "no point seen yet".
        ChartLine[] lines = new ChartLine[dataArray.length()];
        float tempMax = -1.0f, tempMin = -1.0f;
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject obj = dataArray.optJSONObject(i);
            JSONArray timeArray = obj.optJSONArray("value");

            List<TimePoint> vector = new ArrayList<TimePoint>();
            // Walks the values from last to first, so each line's points are stored in reverse of
            // the response order.
            for (int j = timeArray.length() - 1; j >= 0; j--) {
                JSONObject timeObj = timeArray.optJSONObject(j);
                TimePoint tp = new TimePoint();
                tp.value = Float.valueOf(timeObj.optString("value"));
                // The first point sets both bounds. After that, a value can raise the max or lower
                // the min, but not both at once.
                if (tempMax != -1.0f && tempMin != -1.0f) {
                    if (tp.value > tempMax) {
                        tempMax = tp.value;
                    } else if (tp.value < tempMin) {
                        tempMin = tp.value;
                    }
                } else {
                    tempMax = tempMin = tp.value;
                }
                // checkTime must match "yyyy-MM-dd HH:mm". Otherwise ParseException leaves this
                // method and no chart is drawn.
                tp.date = dateFormat.parse(timeObj.optString("checkTime"));
                vector.add(tp);
            }
            lines[i] = new ChartLine(HealthMonitorActivity.this, CircleStyle.CICLE, vector);
            lines[i].setTitle(obj.optString("name"));
        }

        // 切换时重建相同图形 由于单例和数据重复问题，这里增加选中id判断
        if (selectedId.equals(itemId)) {
            ScrollChartView sc = new ScrollChartView(this.scaleView, HealthMonitorActivity.this);
            
            // Subtracting 0.5 and casting truncates toward zero: 36.2 becomes 35, and -3.2 becomes
            // -3. With no points, -1 becomes -1.5 and then -1, which toAxisValue maps to 10.
            tempMin = (int)(tempMin - 0.5); //取整
            // Example: min 36.2 gives 35, and the axis base becomes 35. Max 80.4 is rounded to 80
            // for the step calculation.
            float axisMin = toAxisValue( (int)tempMin);
            sc.setBaseValue((int) axisMin);

            int gap = computeStep((int) axisMin, (int)(tempMax+0.5), sc);
            sc.setValueStep(gap);

            Log.i("max,min,gap", "max = " + tempMax + " min = " + axisMin + " gap = " + gap);
            // A new chart is built and attached on each draw. The base value and step are set
            // before the series are added.
            this.scaleView.setScrollChart(sc);

            // Styles and unit titles must be applied before setSeries so the chart receives the
            // finished lines.
            applyChartStyles(lines, items);
            sc.setSeries(lines);
            // 计算最新的数据的时间
            sc.setCurrentDate(computeLatestDate(lines));
        }
    }

    /**
     * 样式排版 按折线顺序设置固定颜色.
     * 
     * @param lines
     * @param items
     */
    private void applyChartStyles(ChartLine[] lines, SignsItem[] items) {
        if (lines != null) {
            // A line gets the title "name(unit)" only when it has a matching SignsItem at the same
            // index. Otherwise it keeps the "name" from the response.
            for (int i = 0; i < lines.length; i++) {
                if (i < items.length) {
                    lines[i].setTitle(items[i].name + "(" + items[i].unit + ")");
                }
                if (i == 0) {
                    // 写死颜色
                    lines[i].setShader(new LinearGradient(0, 0, 100, 100, new int[] {Color.argb(80, 254, 244, 233),
                            Color.argb(80, 254, 244, 233)}, null, Shader.TileMode.REPEAT));
                    lines[i].setColor(Color.argb(255, 249, 147, 36));// 249,147,36
                    lines[i].setLineColor(lines[i].getColor());
                } else if (i == 1) {
                    // 写死颜色
                    lines[i].setShader(new LinearGradient(0, 0, 100, 100, new int[] {Color.argb(80, 244, 239, 210),
                            Color.argb(80, 244, 239, 210)}, null, Shader.TileMode.REPEAT));
                    lines[i].setColor(Color.argb(255, 154, 192, 8));// 154,192,8
                    lines[i].setLineColor(lines[i].getColor());
                } else if (i == 2) {
                    // 写死颜色
                    lines[i].setShader(new LinearGradient(0, 0, 100, 100, new int[] {Color.argb(80, 242, 199, 167),
                            Color.argb(80, 242, 199, 167)}, null, Shader.TileMode.REPEAT));
                    lines[i].setColor(Color.argb(255, 236, 106, 72));// 236,106,72
                    lines[i].setLineColor(lines[i].getColor());
                } else {
                    // 写死颜色
                    lines[i].setShader(new LinearGradient(0, 0, 100, 100, new int[] {Color.argb(80, 254, 244, 233),
                            Color.argb(80, 254, 244, 233)}, null, Shader.TileMode.REPEAT));
                    // Any line from index 3 onward reuses the colors of the first line.
                    lines[i].setColor(Color.argb(255, 249, 147, 36));// 249,147,36
                    lines[i].setLineColor(lines[i].getColor());
                }
            }
        }
    }

    /**
     * toAxisValue.
     * 
     * @param value
     *            为了让刻度为5的倍数 ，所以 如果value 为35，则返回结果为35.如果为36，则结果为35.如果为34，则结果为30
     * @return 刻度值
     */
    private int toAxisValue(int value) {
        // -1 is what buildChart passes when no points exist, so an empty chart starts at 10.
        if (value == -1) {
            value = 10;
        }
        // Integer division rounds a positive value down to a multiple of 5, for example 37 becomes
        // 35. Negative values are truncated toward zero and then lowered by another 5, so -7
        // becomes -10 and -5 also becomes -10.
        int value2 = value / 5;
        value2 *= 5;
        if (value2 < 0) {
            value2 = value2 - 5;
        }
        return value2;
    }

    /**
     * 初始化布局.
     */
    private void initViews() {
        // This activity is the title bar's callback, so the right add button leads to onBackHook.
        bindTitleBar(R.id.layout_title_bar, this);
        setTitleRes(R.string.tabText2);
        setLeftImageVisible(false);
        setRightImageButton(true, R.drawable.icon_navbar_add);
        // 多体征控件
        scaleView = (ScaleView)findViewById(R.id.fragment_d_s_mulit_trend);

        // 体征项目容器
        itemContainer = (LinearLayout)findViewById(R.id.healthMonitorScrollContainer);

    }

    /**
     * 初始化参数.
     */
    private void initFields() {

    }

    @Override
    public void onStart2(HttpRequest request) {
        // Only the item-list request shows this progress dialog. The chart request opens its own
        // dialog in loadChartData.
        if (request.getType() == 0) {
            // 显示加载动画
            showProgress(HealthMonitorActivity.this, "", "正在努力加载...");
        }
    }

    @Override
    public void onError(HttpRequest request) {
        // The toast is shown and the progress dialog is closed for either request type that
        // reports to this callback.
        Toast.makeText(this, R.string.app_neterror, Toast.LENGTH_SHORT).show();
        // 取消加载动画
        dismissProgress();
        Log.e(TAG, "result = " + request.toString());
    }

    @Override
    public void onBackHook() {
        // Opens DailysignsPopup with the current selection. selectedSigns is still null until the
        // item list has loaded.
        Intent intent = new Intent(this, DailysignsPopup.class);
        intent.putExtra("Dailysigns", selectedSigns);
        startActivity(intent);
    }

    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
        // 取消加载动画
        dismissProgress();
        // A null body is ignored. A body that is not JSON, or has no "code", makes the constructor
        // or getInt throw JSONException.
        String result = request.getResponseBody();
        if (result != null) {
            JSONObject jResult = new JSONObject(result);
            int code = jResult.getInt("code");
            // Any code other than 200 shows an error toast. A code 200 response with no "message"
            // leaves the existing tabs untouched.
            if (code == 200) {
                if (request.getType() == 0) {
                    JSONObject jObject = jResult.getJSONObject("data");

                    // 插入到项目列表
                    if (JsonHelper.hasValue(jObject, "message")) {
                        JSONArray results = jObject.getJSONArray("message");
                        renderMonitorItems(results);
                    }
                }
            } else {
                Toast.makeText(this, "数据异常！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFinish(HttpRequest request) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_monitor);
        // The second argument to addActivity is false for both activities shown here.
        ActivityCollector.getInstance().addActivity(this, false);

        // The formatter must exist before any chart response is parsed in buildChart.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // 初始化布局
        initViews();

        initFields();

        // Type 0 marks the item-list request that onStart2 and onSuccess act on.
        int mode = 0;
        // 获取数据
        new HttpRequest(
                HealthMonitorActivity.this,
                "https://api.example/HealthArchive/GetDailySignsCheckItms",
                mode).post(this);
    }

    /** 图片加载器. */
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /** 多折线图对象. */
    private ScaleView scaleView;

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause");
        // Marks that the activity was left, so the next onResume reloads the chart.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume");
        // The first onResume after onCreate finds paused false and does not reload, since
        // renderMonitorItems does the first load. Later resumes fetch fresh data for the selected
        // tab.
        if (paused) {
            if (selectedId != null && selectedSigns != null) {
                loadChartData(selectedId, selectedSigns.items);
            }
            paused = false;
        }
        super.onResume();
    }

}
