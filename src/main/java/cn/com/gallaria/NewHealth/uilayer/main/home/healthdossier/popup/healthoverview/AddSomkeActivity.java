/*
 * Records a smoking history entry: the user picks a first smoking age and a most recent smoking
 * age on wheel pickers, then saves both to the archive. Every tap goes through onClick, which
 * builds a fresh WheelPopupWindow each time and keeps the latest one in popupWindow. The
 * recent-age picker opens only once some picker exists, uses the first age as its lower bound, and
 * starts at the latest picker's selection. Saving runs validateInput, which fills firstAge and
 * lastAge, then submit, which needs recordId. onFinish marks saved on code 200, and finish reports
 * that flag with result code 101.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupBaseActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSomkeActivity extends PopupBaseActivity implements View.OnClickListener {

    private final int maxAge = 15;
    private TextView firstAgeView;
    private TextView lastAgeView;
    /**
     * Holds the latest picker shown. It stays null until the first-age picker opens, and the
     * recent-age branch of onClick checks for that.
     */
    WheelPopupWindow popupWindow;
    private final String tag = "AddSmokeActivity";
    private String firstAge;
    private String lastAge;
    /**
     * Becomes true only after a response with code 200; finish returns it to the caller.
     */
    boolean saved = false;
    private HashMap params;
    /**
     * Suffix passed to every picker and cut off again with truncateBefore before any age text is
     * parsed.
     */
    private String unit = " 岁";

    /**
     * 解析 年龄，为空时返回 20
     */
    private int parseAge(TextView view) {
        // Empty text gives 20. Otherwise Integer.parseInt throws NumberFormatException if anything
        // but digits is left after truncateBefore.
        return StringUtil.isEmpty(view.getText().toString()) ? 20 : Integer.parseInt(StringUtil.truncateBefore(view.getText().toString(), unit));
    }

    /**
     * 显示年龄选择
     *
     * @param view        当前点击到的textView 用于选择完返回数据时 setText用
     * @param maxAge      最大年龄
     * @param minAge      最小年龄
     * @param targetAge   目标年龄 用于滚轮定位
     * @param limitAge    未使用
     * @param unit        年龄单位
     */
    private void showPicker(TextView view, int maxAge, int minAge, int targetAge, int limitAge, String unit) {
        SmokeTextSetter setter = new SmokeTextSetter(this, view);
        // Built anew on every call and overwrites the field, so onUnlocked later reads whichever
        // wheel was shown last.
        popupWindow = new WheelPopupWindow(this, maxAge, minAge, targetAge, unit, setter);
        popupWindow.showAtLocation((View) findViewById(R.id.smoke_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initViews() {
        firstAgeView = (TextView) findViewById(R.id.smoke_frist);
        lastAgeView = (TextView) findViewById(R.id.smoke_lately);
        firstAgeView.setOnClickListener(this);
        lastAgeView.setOnClickListener(this);
        findViewById(R.id.smoke_close).setOnClickListener(this);
        findViewById(R.id.smoke_save).setOnClickListener(this);
    }

    private boolean validateInput() {
        // Stores the ages without the unit in fields that submit reads, so validateInput must run
        // first in the same tap.
        firstAge = StringUtil.truncateBefore(firstAgeView.getText().toString(), unit);
        lastAge = StringUtil.truncateBefore(lastAgeView.getText().toString(), unit);

        // The first age is checked before the recent one, so a save attempt shows at most one
        // toast.
        if (StringUtil.isEmpty(firstAge)) {
            Toast.makeText(this, "请选择初次吸烟年龄", Toast.LENGTH_SHORT).show();
            return false;
        } else if (StringUtil.isEmpty(lastAge)) {
            Toast.makeText(this, "请选择最近一次吸烟年龄", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    private void submit() {

        // Without a recordId from the base class nothing is sent and the user is asked to log in.
        if (!StringUtil.isEmpty(recordId)) {
            Log.i(tag, recordId);
            // The params map from onCreate is reused, so a repeated save overwrites these four
            // keys in place.
            params.put("archiveID", recordId);
            params.put("firstAge", firstAge);
            params.put("lastAge", lastAge);
            params.put("operateFlag", "create");
            submitData(params, "数据上传中，请稍后 ... ");
        } else {
            Toast.makeText(this, "请登录后再操作", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = new HashMap();
        View root = View.inflate(this, R.layout.activity_save_type_smoke, null);
        setContentView(root, LayoutUtils.createLayoutParams(-1, -1, 0, marginTop, 0, 0, Gravity.TOP));
        initViews();
    }


  public int onUnlocked() {
        // Throws NullPointerException if no picker has been shown; onClick calls this only after
        // checking popupWindow.
        return Integer.parseInt(StringUtil.truncateBefore(popupWindow.getSelectedValue(), unit));
    }

    @Override
    public void onError(HttpRequest request) {
        super.onError(request);
    }

    @Override
    public void onFinish(HttpRequest request) {
        super.onFinish(request);
        // optInt gives 0 when "code" is missing, so such a body takes the message branch, and
        // optString gives an empty text when "msg" is missing. A null body or malformed JSON shows
        // the generic failure toast.
        try {
            if (request.getResponseBody() != null) {
                JSONObject jsonObject = new JSONObject(request.getResponseBody());
                if (jsonObject.optInt("code") == 200) {
                    saved = true;
                    Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, "" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "添加失败,请稍后再试!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, "添加失败,请稍后再试!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public String lockIfNeeded() {
        return "https://archive-api.example/HealthArchive/OperateSmokeHis";
    }

    @Override
    public void finish() {

        // The close button and the success path in onFinish both end here. The caller therefore
        // gets "data" false with code 101 when the user closes without a successful save.
        Intent in = new Intent();
        in.putExtra("data", saved);
        this.setResult(101, in);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smoke_close:
                finish();
                break;
            case R.id.smoke_save:
                if(validateInput()){
                    submit();
                }
                break;
            case R.id.smoke_frist:
                // The wheel covers 1 to 200 and starts at the current first age, or at 20 when
                // none is chosen yet.
                showPicker((TextView) v, 200, 1, parseAge(firstAgeView), 0, unit);
                break;
            case R.id.smoke_lately:
                if(popupWindow!=null) {
                    // The first age is the lower bound, so with a first age of 25 the recent-age
                    // wheel ranges from 25 to 200. Its start position is the selection of the last
                    // picker shown.
                    showPicker((TextView) v, 200, parseAge(firstAgeView), onUnlocked(), 0, unit);
                }else {
                    // Reached while no picker has been shown yet.
                    Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
