/*
 * Shows a row of daily-sign items and a scrollable multi-line chart for the selected item.
 * onPageSelected fetches the item list as request type 0. buildItemList turns the list into
 * tappable views, preselects the first item and calls loadChart, which posts a type 1 request
 * whose CheckInfoCallback feeds buildChartData. buildChartData turns each returned series into a
 * ChartLine, derives the axis base and step from the overall min and max, styles the lines and
 * installs them in a fresh ScrollChartView. selectedItemId and selectedDailysigns hold the shared
 * selection, written here and by ItemClickListener, and read to drop chart replies for an older
 * selection.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.NewHealthDossierActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailysignsFragment extends BaseRequestFragment implements HttpCallback {
    /**
     * Created in onCreate with the pattern yyyy-MM-dd HH:mm, and used by buildChartData to parse
     * every checkTime, so it must exist before any chart reply arrives.
     */
    private SimpleDateFormat dateFormat;
    private LinearLayout healthMonitorContainer;
    private String logTag = "DailysignsFragment";
    private LinearLayout chartLayout;
    private ScaleView scaleView;
    /**
     * Gets one standardCheckItems array per built item view and is never cleared. onPageSelected
     * treats a non-empty list as an already loaded page.
     */
    private ArrayList checkItemArrays = new ArrayList();
    /**
     * Read by onRequestPrepared, onResume and ItemClickListener's load call, and replaced on every
     * tap.
     */
    Dailysigns selectedDailysigns;
    /**
     * Stays null until buildItemList selects the first item. Both CheckInfoCallback and
     * buildChartData compare it with the id a reply was requested for.
     */
    String selectedItemId = null;
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    private boolean pendingRefresh = false;

    public DailysignsFragment(int i) {
        super(i);
    }

    // Scale step rounded up to a multiple of 5, or 10 when the range is empty
    private int calcScaleStep(float minValue, float maxValue, ScrollChartView scrollChartView) {
        // A flat or inverted range, such as a single reading, returns 10, so the step is never
        // zero.
        if (maxValue <= minValue) {
            return 10;
        }
        // Spreads the range over getVerticalCount() - 2 rows, adds 0.5, then rounds up to a
        // multiple of 5. For 60 to 119 with a vertical count of 8: 59 / 6 = 9.83, plus 0.5 gives
        // 10.33, divided by 5 gives 2.07, ceil gives 3, so the step is 15.
        float ceil = (int) Math.ceil(((maxValue - minValue) / (scrollChartView.getVerticalCount() - 2) + 0.5f) / 5.0f) * 5;
        // A computed step of zero also falls back to 10.
        return (int) (ceil == 0.0f ? 10.0f : ceil);
    }

    // Newest check time among the series, or now if there is none
    private Date latestDate(ChartLine[] series) {
        if (series != null && series.length > 0) {
            Date date = null;
            for (int i = 0; i < series.length; i++) {
                if (date == null) {
                    // Each series' last point is taken as its newest. Series with null or empty
                    // point lists are skipped, and the first non-empty series seeds the
                    // comparison.
                    if (series[i].getPoints() != null && series[i].getPoints().size() > 0) {
                        date = ((TimePoint) series[i].getPoints().get(series[i].getPoints().size() - 1)).date;
                    }
                } else if (series[i].getPoints() == null || series[i].getPoints().size() <= 0) {
                    continue;
                } else {
                    Date date2 = ((TimePoint) series[i].getPoints().get(series[i].getPoints().size() - 1)).date;
                    if (date2.after(date)) {
                        date = date2;
                    }
                }
            }
            // If every series is empty, the current time is used.
            return date == null ? new Date() : date;
        }
        return new Date();
    }

    /**
     * Called only from onCreateView on the first inflation, so these references last as long as
     * the kept root view.
     */
    private void bindViews(View mainView) {
        this.scaleView = (ScaleView) mainView.findViewById(R.id.fragment_d_s_mulit_trend);
        this.healthMonitorContainer = (LinearLayout) mainView.findViewById(R.id.healthMonitorScrollContainer);
        this.chartLayout = (LinearLayout) mainView.findViewById(R.id.chartLayout);
    }

    // Rounds down to a multiple of 5; negative values go one step further down
    private int roundToFive(int i) {
        if (i == -1) {
            i = 10;
        }
        // Integer division truncates toward zero, so 12 gives 10 and -3 gives 0, while -7 gives -5
        // and then -10 after the extra step.
        int rounded = (i / 5) * 5;
        return rounded < 0 ? rounded - 5 : rounded;
    }

    /**
     * Posts the chart request with a CheckInfoCallback that carries selectedId and items, so the
     * reply can be matched to the selection and titled. The progress dialog opened here closes in
     * CheckInfoCallback.onSuccess or through onError.
     */
    void loadChart(String selectedId, SignsItem[] items) {
        showProgressDialog("加载图形数据中,请稍后...", true);
        new HttpRequest(this.context, "https://api.example/HealthArchive/GetDailySignsCheckInfo", 1).addParam("sourceID", this.selectedItemId).post(new CheckInfoCallback(this, selectedId, items));
    }

    /**
     * Rebuilds the item row from the list reply. Each view gets its index as view id, the item id
     * under tag_key_item_selected and the parsed Dailysigns as its plain tag, and
     * ItemClickListener reads all three back. All listeners share the same two lists, which grow
     * during the loop, so once it ends every listener sees every item.
     */
    private void buildItemList(JSONArray jsonArray) throws JSONException {
        ArrayList llSelectedLayouts = new ArrayList();
        ArrayList titleViews = new ArrayList();
        DisplayImageOptions smallCircleOptions = StorageUtil.createRoundedOptions(0, 0, R.drawable.icon_fpg, R.drawable.icon_fpg, R.drawable.icon_fpg);
        // Removes views from an earlier build so that view ids again match positions in the new
        // lists.
        if (this.healthMonitorContainer.getChildCount() > 0) {
            this.healthMonitorContainer.removeAllViews();
        }
        int index = 0;
        while (index < jsonArray.length()) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            View view = View.inflate(this.context, R.layout.activity_health_monitor_item, null);
            LinearLayout item = (LinearLayout) view.findViewById(R.id.monitorItemLayout);
            ImageView imgView = (ImageView) view.findViewById(R.id.monitorItemImg);
            TextView textView = (TextView) view.findViewById(R.id.monitorItemName);
            String id = jsonObject.getString("id");
            jsonObject.getString("icon");
            String highLightIcon = jsonObject.getString("highLightIcon");
            String title = jsonObject.getString("title");
            JSONArray checkItems = jsonObject.getJSONArray("standardCheckItems");
            view.setId(index);
            view.setTag(R.id.tag_key_item_selected, id);
            textView.setText(title);
            this.imageLoader.displayImage(highLightIcon, imgView, smallCircleOptions);
            Dailysigns dailysigns = new Dailysigns("" + jsonObject.optString("id"), "" + jsonObject.optString("title"));
            dailysigns.remarks = "" + jsonObject.optString("icon");
            dailysigns.measureTime = "" + jsonObject.optString("highLightIcon");
            // Each standardCheckItems entry becomes a SignsItem. optString and optInt fill a
            // missing key with an empty string or 0 rather than failing.
            SignsItem[] items = new SignsItem[checkItems.length()];
            for (int j = 0; j < checkItems.length(); j++) {
                SignsItem signsItem = new SignsItem();
                JSONObject itemJson = checkItems.getJSONObject(j);
                signsItem.id = "" + itemJson.optString("ID");
                signsItem.defaultValue = "" + itemJson.optString("DefaultValue");
                signsItem.isDecimals = itemJson.optInt("IsDecimals");
                signsItem.name = "" + itemJson.optString("Name");
                signsItem.referenceLowLimit = "" + itemJson.optString("ReferenceLowLimit");
                signsItem.referenceUpLimit = "" + itemJson.optString("ReferenceUpLimit");
                signsItem.unit = itemJson.optString("Unit");
                items[j] = signsItem;
            }
            dailysigns.items = items;
            // The first item starts out pressed and selected, with the same styling
            // ItemClickListener gives a tapped item.
            if (index == 0) {
                item.setBackgroundResource(R.drawable.sign_item_bg_press);
                textView.setTextColor(getResources().getColor(R.color.yellow_f9426));
                this.selectedItemId = id;
                this.selectedDailysigns = dailysigns;
            }
            view.setTag(dailysigns);
            this.checkItemArrays.add(checkItems);
            llSelectedLayouts.add(item);
            titleViews.add(textView);
            this.healthMonitorContainer.addView(view);
            view.setOnClickListener(new ItemClickListener(this, llSelectedLayouts, titleViews));
            index++;
        }
        // On a first build from an empty list, selectedItemId stays null and no chart is
        // requested.
        if (this.selectedItemId != null) {
            if (this.selectedDailysigns.items != null) {
                loadChart(this.selectedItemId, this.selectedDailysigns.items);
            }
        }
    }

    /**
     * Builds one ChartLine per element of jsonArray. Each value array is walked from its last
     * element to its first, so points end up in reverse JSON order, and one min and max are
     * tracked across all series. The chart is installed only if selectedId is still the selection.
     */
    void buildChartData(JSONArray jsonArray, String selectedId, SignsItem[] items) throws ParseException {
        int length = jsonArray.length();
        ChartLine[] series = new ChartLine[length];
        // -1 marks both bounds as unset, and the first value read sets min and max together.
        float max = -1.0f;
        float min = -1.0f;
        int index = 0;
        while (index < length) {
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            JSONArray values = jsonObject.optJSONArray("value");
            ArrayList points = new ArrayList();
            for (int j = values.length() - 1; j >= 0; j--) {
                JSONObject pointJson = values.optJSONObject(j);
                TimePoint chartPoint = new TimePoint();
                // Float.valueOf throws NumberFormatException for an empty or non-numeric value.
                chartPoint.value = Float.valueOf(pointJson.optString("value"));
                if (max == -1.0f || min == -1.0f) {
                    max = chartPoint.value;
                    min = max;
                } else {
                    if (chartPoint.value > max) {
                        max = chartPoint.value;
                    } else if (chartPoint.value < min) {
                        min = chartPoint.value;
                    }
                }
                // checkTime must match the pattern set in onCreate(). A ParseException reaches
                // CheckInfoCallback.
                chartPoint.date = this.dateFormat.parse(pointJson.optString("checkTime"));
                points.add(chartPoint);
            }
            series[index] = new ChartLine(this.context, CircleStyle.CICLE, points);
            // The series name is a placeholder title, and applyChartStyles replaces it with
            // name(unit) when an item exists at the same index.
            series[index].setTitle(jsonObject.optString("name"));
            index++;
        }
        // Second staleness check after parsing, against the same id that CheckInfoCallback
        // compared.
        if (this.selectedItemId.equals(selectedId)) {
            ScrollChartView scrollChartView = new ScrollChartView(this.scaleView, this.context);
            // Subtracting 0.5 before the int cast lowers the bottom, and roundToFive then snaps it
            // to a multiple of 5. A min of 62.3 gives 61.8, then 61, then 60. A max of 118.7 plus
            // 0.5 gives 119, so calcScaleStep sees 60 to 119.
            float minValue = roundToFive((int) (min - 0.5));
            scrollChartView.setBaseValue((int) minValue);
            scrollChartView.setValueStep(calcScaleStep((int) minValue, (int) (max + 0.5), scrollChartView));
            // Each accepted reply replaces the scale view's chart with a newly built
            // ScrollChartView.
            this.scaleView.setScrollChart(scrollChartView);
            applyChartStyles(series, items);
            scrollChartView.setSeries(series);
            // Scrolls the chart to the newest point across all series.
            Date latest = latestDate(series);
            scrollChartView.setCurrentDate(latest);
        }
    }

    /**
     * Styles series by position: index 0 orange, 1 green, 2 red-orange, and any further series
     * reuse the first style. Both gradient stops share one translucent colour, so each fill is
     * flat, and points take the line colour. signsItems is matched by index, and only series that
     * have a matching item get the name(unit) title.
     */
    private void applyChartStyles(ChartLine[] chartModels, SignsItem[] signsItems) {
        if (chartModels != null) {
            int length = chartModels.length;
            int i = 0;
            while (i < length) {
                ChartLine model = chartModels[i];
                if (i < signsItems.length) {
                    model.setTitle(signsItems[i].name + "(" + signsItems[i].unit + ")");
                }
                if (i == 0) {
                    model.setShader(new LinearGradient(0.0f, 0.0f, 100.0f, 100.0f, new int[]{Color.argb(80, 254, 244, 233), Color.argb(80, 254, 244, 233)}, null, Shader.TileMode.REPEAT));
                    model.setLineColor(Color.argb(255, 249, 147, 36));
                    model.setPointColor(model.getLineColor());
                } else if (i == 1) {
                    model.setShader(new LinearGradient(0.0f, 0.0f, 100.0f, 100.0f, new int[]{Color.argb(80, 244, 239, 210), Color.argb(80, 244, 239, 210)}, null, Shader.TileMode.REPEAT));
                    model.setLineColor(Color.argb(255, 154, 192, 8));
                    model.setPointColor(model.getLineColor());
                } else if (i == 2) {
                    model.setShader(new LinearGradient(0.0f, 0.0f, 100.0f, 100.0f, new int[]{Color.argb(80, 242, 199, 167), Color.argb(80, 242, 199, 167)}, null, Shader.TileMode.REPEAT));
                    model.setLineColor(Color.argb(255, 236, 106, 72));
                    model.setPointColor(model.getLineColor());
                } else {
                    model.setShader(new LinearGradient(0.0f, 0.0f, 100.0f, 100.0f, new int[]{Color.argb(80, 254, 244, 233), Color.argb(80, 254, 244, 233)}, null, Shader.TileMode.REPEAT));
                    model.setLineColor(Color.argb(255, 249, 147, 36));
                    model.setPointColor(model.getLineColor());
                }
                i++;
            }
        }
    }

    @Override
    public String getRequestUrl() {
        // Address of the list request; onPageSelected posts to the same address directly.
        return "https://api.example/HealthArchive/GetDailySignsCheckItms";
    }

    @Override
    public void onRequestPrepared() {
        // Opens DailysignsPopup for the current selection, passing the Dailysigns as the extra
        // named Dailysigns.
        Intent intent = new Intent(this.context, DailysignsPopup.class);
        intent.putExtra("Dailysigns", this.selectedDailysigns);
        this.context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept when the fragment's view is recreated. Before it is returned again
        // it is detached from its old parent, because Android refuses to add a view that already
        // has a parent.
        if (this.rootView == null) {
            this.rootView = View.inflate(this.context, R.layout.fragment_daily_signs, null);
            bindViews(this.rootView);
        } else if (this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onStart2(HttpRequest httpRequest) {
        // Only the list request, type 0, shows this dialog, since chart requests report to
        // CheckInfoCallback instead.
        if (httpRequest.getType() == 0) {
            showLoadingDialog("", "数据加载中,请稍后...");
        }
    }

    @Override
    public void onError(HttpRequest httpRequest) {
        // CheckInfoCallback.onError also calls this, so it closes the chart's progress dialog too.
        Toast.makeText(this.context, R.string.app_neterror, 0).show();
        dismissProgressDialog();
        Log.e(this.logTag, "result = " + httpRequest.toString());
    }

    @Override
    public void onPageSelected(int position) {
        // The list is fetched only once, and the requesting flag blocks a second request while one is
        // in flight.
        if (this.checkItemArrays.size() == 0 && !this.requesting) {
            this.requesting = true;
            showLoadingDialog("", "数据加载中,请稍后..");
            // Type 0 marks the list request, and onStart2 and onSuccess branch on that type.
            new HttpRequest(this.context, "https://api.example/HealthArchive/GetDailySignsCheckItms", 0).post(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public void onSuccess(HttpRequest httpRequest) throws JSONException {
        // Only a type 0 reply with code 200 and a message value builds the list. Other codes show
        // the error toast, and a 200 reply of another type or without message does nothing.
        super.onSuccess(httpRequest);
        dismissProgressDialog();
        // Cleared here as well as in onFinish, so a reply that builds no items lets the next page
        // selection fetch again.
        this.requesting = false;
        if (httpRequest.getResponseBody() != null) {
            JSONObject jsonObject = new JSONObject(httpRequest.getResponseBody());
            if (jsonObject.getInt("code") == 200) {
                if (httpRequest.getType() == 0) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    if (JsonHelper.hasValue(jsonObject2, "message")) {
                        buildItemList(jsonObject2.getJSONArray("message"));
                        return;
                    }
                    return;
                }
                return;
            }
            ToastUtil.showToast(getActivity(), "数据异常！", 0);
        }
    }

    @Override
    public void onFinish(HttpRequest httpRequest) {
        this.requesting = false;
    }

    @Override
    public void onResume() {
        Log.e(this.logTag, "onResume");
        // pendingRefresh is set in onPause(). The chart reloads only if this fragment's page is the
        // current one, and the flag is cleared either way.
        if (this.pendingRefresh) {
            // getCurrentPage() needs the context to be a NewHealthDossierActivity, and the cast
            // throws ClassCastException otherwise.
            if (this.selectedItemId != null && ((NewHealthDossierActivity) this.context).getCurrentPage() == this.requestType && this.selectedDailysigns != null) {
                loadChart(this.selectedItemId, this.selectedDailysigns.items);
            }
            this.pendingRefresh = false;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e(this.logTag, "onPause");
        this.pendingRefresh = true;
        super.onPause();
    }
}
