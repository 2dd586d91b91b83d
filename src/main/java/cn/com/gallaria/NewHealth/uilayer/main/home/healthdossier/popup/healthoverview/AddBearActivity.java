/*
 * Screen for saving a pregnancy and childbirth history: six tappable fields, four counts and two
 * methods, are each filled from a wheel picker opened in onClick. onUnlocked, called from
 * onCreate, wires the six fields to this activity and hands the close and save buttons to separate
 * listener objects. validateInput checks the six fields in a fixed order. submit builds a fresh
 * parameter map in which counts pass through StringUtil.truncateBefore with countUnit and the two
 * methods are sent as indexes into their arrays. onFinish interprets the server reply, and finish
 * returns saved to the caller as result 101.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupBaseActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存及生育类
 */
public class AddBearActivity extends PopupBaseActivity implements View.OnClickListener {
	
    /**
     * 显示怀孕总次数的控件
     */
    private TextView pregnancyCountView;
    /**
     * 显示生育完整的次数
     */
    private TextView fullTermCountView;
    /**
     * 显示早产的次数
     */
    private TextView prematureCountView;
    /**
     * 显示最后一次分娩方式
     */
    private TextView lastDeliveryWayView;
    /**
     * 显示流产次数
     */
    private TextView abortionCountView;
    /**
     * 显示最后一次流产方式
     */
    private TextView lastAbortionWayView;
    /**
     * 存储分娩方式
     */
    private String[] deliveryWays = {"阴道自然分娩", "阴道手术助", "剖宫产"};
    /**
     * 流产方式
     */
    private String[] abortionWays = {"自然流产", "人工流产", "引产"};
    /**
     * 所有次数的选择近弹出框中的后缀单位
     */
    private String countUnit = " 次";
    /**
     * 判断是否保存成功的参数
     */
    private boolean saved = false;

    /**
     * 初始化本类对象的方法<br>
     * 做一些基础只得初始化工作
     */
    private void onUnlocked() {
        // Close and save go to separate listener objects rather than to onClick, which handles
        // only the six picker fields.
        findViewById(R.id.disease_close).setOnClickListener(new BearBackListener(this));
        findViewById(R.id.disease_save).setOnClickListener(new BearSaveListener(this));

        pregnancyCountView = (TextView) this.findViewById(R.id.pregnancy_count);
        pregnancyCountView.setOnClickListener(this);

        fullTermCountView = (TextView) this.findViewById(R.id.zuyue_count);
        fullTermCountView.setOnClickListener(this);

        prematureCountView = (TextView) this.findViewById(R.id.zaochan_count);
        prematureCountView.setOnClickListener(this);

        lastDeliveryWayView = (TextView) this.findViewById(R.id.last_delivery_way);
        lastDeliveryWayView.setOnClickListener(this);

        abortionCountView = (TextView) this.findViewById(R.id.liuchan_count);
        abortionCountView.setOnClickListener(this);

        lastAbortionWayView = (TextView) this.findViewById(R.id.last_liuchan_way);
        lastAbortionWayView.setOnClickListener(this);
    }

    /**
     * 检查输入的合法性
     * 
     * @return
     */
    final boolean validateInput() {
        // Stops at the first empty field and shows its prompt, in screen order: pregnancies,
        // full-term, premature, delivery method, abortions, abortion method; being
        // package-private, it can be called from other classes in this package.
        if (StringUtil.isEmpty(pregnancyCountView.getText().toString())) {
            Toast.makeText(AddBearActivity.this, "请选择怀孕次数", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(fullTermCountView.getText().toString())) {
            Toast.makeText(AddBearActivity.this, "请选择足月产次数", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(prematureCountView.getText().toString())) {
            Toast.makeText(AddBearActivity.this, "请选择早产次数", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(lastDeliveryWayView.getText().toString())) {
            Toast.makeText(AddBearActivity.this, "请选择最后一次分娩方式", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(abortionCountView.getText().toString())) {
            Toast.makeText(AddBearActivity.this, "请选择流产次数", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(lastAbortionWayView.getText().toString())) {
            Toast.makeText(AddBearActivity.this, "请选择最后一次流产方式", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }

        return false;
    }

    /**
     * 提交保存数据的方法
     */
    final void submit() {
        // A new map on each call, so no values from an earlier attempt carry over; recordId is
        // inherited from the base activity.
        Map params = new HashMap();
        params.put("archiveID", recordId);
        // Each count text is passed through StringUtil.truncateBefore with the same countUnit the
        // count pickers were created with.
        params.put("pregnantCount",
                StringUtil.truncateBefore(pregnancyCountView.getText().toString(), countUnit));
        params.put("termdeliveryCount",
                StringUtil.truncateBefore(fullTermCountView.getText().toString(), countUnit));
        params.put("earyCount",
                StringUtil.truncateBefore(prematureCountView.getText().toString(), countUnit));
        // Methods go out as indexes into their arrays: 剖宫产 becomes 2, and 自然流产 in the abortion
        // field becomes 0.
        params.put("deliveryMethod", "" + getDeliveryWayIndex());
        params.put("abortionCount",
                StringUtil.truncateBefore(abortionCountView.getText().toString(), countUnit));
        params.put("abortionMethod", "" + getAbortionWayIndex());
        params.put("operateFlag", "create");

        submitData(params, "数据上传中，请稍后 ... ");
    }

    /**
     * 获取分娩方式
     * 
     * @return
     */
    private int getDeliveryWayIndex() {
        // Compares against the field's current text; no match falls back to 0, the code of the
        // first method.
        for (int i = 0; i < deliveryWays.length; i++) {
            if (deliveryWays[i].equals(lastDeliveryWayView.getText().toString())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取流产方式
     * 
     * @return
     */
    private int getAbortionWayIndex() {
        // Same lookup over abortionWays, with the same fallback to 0 when nothing matches.
        for (int i = 0; i < abortionWays.length; i++) {
            if (abortionWays[i].equals(lastAbortionWayView.getText().toString())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onFinish(HttpRequest httpRequest) {
        super.onFinish(httpRequest);
        // Logs the request and raw body before parsing.
        Log.i("HttpRequest",
            "doRequestSuccess -- " + httpRequest.toString() + " --" + httpRequest.getResponseBody());

        JSONObject jcObject;
        try {
            // A null body and malformed JSON both end in the same generic failure toast.
            if (httpRequest.getResponseBody() != null) {
                jcObject = new JSONObject(httpRequest.getResponseBody());
                int code = jcObject.optInt("code");
                // Other codes show the server's msg; optInt yields 0 when code is absent, which
                // also lands there.
                if (code == 200) {
                    // 数据处理
                    Toast.makeText(AddBearActivity.this, "保存成功!", Toast.LENGTH_SHORT).show();
                    saved = true;
                    // Goes through the overridden finish, so the caller sees data=true.
                    finish();
                } else {
                    Toast.makeText(AddBearActivity.this, "" + jcObject.optString("msg"),
                        Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AddBearActivity.this, "添加失败,请稍后再试!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e1) {
            Toast.makeText(AddBearActivity.this, "添加失败,请稍后再试!", Toast.LENGTH_SHORT).show();
            e1.printStackTrace();
        }
    }

    @Override
    public String lockIfNeeded() {
        /**
         * 网络请求保存生育信息
         */
        return "https://api.example/HealthArchive/OperateBearHis";
    }

    @Override
    public void finish() {
        // Runs for the close path and a successful save alike, so data is false unless a save
        // succeeded.
        Intent intent = new Intent();
        intent.putExtra("data", saved);
        setResult(101, intent);
        super.finish();
    }

    /**
     * Most recently opened picker; onClick reassigns it on each picker tap and then attaches the
     * text setter.
     */
    WheelPopupWindow wheelPopup;

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnClickListener#onClick(android
     * .view.View)
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.pregnancy_count:
            // The four count pickers are built with identical arguments and the shared countUnit;
            // the listener argument is null because it is attached after the switch.
            wheelPopup = new WheelPopupWindow(AddBearActivity.this, 10, 0, 1, countUnit, null);
            wheelPopup.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;

        case R.id.zuyue_count:
            wheelPopup = new WheelPopupWindow(AddBearActivity.this, 10, 0, 1, countUnit, null);
            wheelPopup.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;

        case R.id.zaochan_count:
            wheelPopup = new WheelPopupWindow(AddBearActivity.this, 10, 0, 1, countUnit, null);
            wheelPopup.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;

        case R.id.last_delivery_way:
            // List pickers preselect the first method and carry an empty unit.
            wheelPopup = new WheelPopupWindow(AddBearActivity.this, deliveryWays, deliveryWays[0],
                "", null);
            wheelPopup.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;

        case R.id.liuchan_count:
            wheelPopup = new WheelPopupWindow(AddBearActivity.this, 10, 0, 1, countUnit, null);
            wheelPopup.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;

        case R.id.last_liuchan_way:
            wheelPopup = new WheelPopupWindow(AddBearActivity.this, abortionWays, abortionWays[0],
                "", null);
            wheelPopup.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;

        default:
            break;
        }
        // Runs after every case, giving BearTextSetter this activity and the tapped view v instead
        // of passing a listener through the constructor.
        wheelPopup.setListener(new BearTextSetter(this, v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View originView = View.inflate(this, R.layout.activity_save_type_bear, null);
        LayoutParams lp = LayoutUtils.createLayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT, 0, marginTop, 0, 0, Gravity.TOP);
        setContentView(originView, lp);
        // Must follow setContentView, since it looks the views up in the inflated layout.
        onUnlocked();
    }

}
