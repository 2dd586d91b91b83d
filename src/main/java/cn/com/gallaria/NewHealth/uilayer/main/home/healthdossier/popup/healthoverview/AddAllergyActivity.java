/*
 * Screen for adding one allergy record: the user picks an allergen, picks a diagnosis date and
 * types the reaction, then the save button runs validateInput and, if it passes, submit.
 * validateInput copies the chosen name and date into fields that submit reads, so submit must only
 * run after a successful validation. submit sends the allergen as its position in allergyNames,
 * together with the other values, through the inherited submitData. onFinish reads the server's
 * JSON reply, where code 200 sets saved and closes the screen. Every call to finish hands saved
 * back to the caller as result 101.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupBaseActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DateTimeDialogs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存过敏详情类
 */
public class AddAllergyActivity extends PopupBaseActivity implements View.OnClickListener {

    private EditText responseInput;
    TextView nameView;
    private TextView timeView;
    /**
     * Diagnosis date text in yyyy.MM.dd form, captured by validateInput and sent unchanged by
     * submit.
     */
    private String diagnosisTime;

    private String tag = "AddAllergyActivity";
    /**
     * Request parameters, created once in onCreate and reused; each submit overwrites the same
     * five keys before sending.
     */
    private HashMap params;
    /**
     * Set only when the server answers code 200; finish returns it to the caller under the key
     * data.
     */
    boolean saved = false;

    /**
     * 初始化页面
     */
    private void initViews() {
        responseInput = ((EditText) findViewById(R.id.allergy_response));
        nameView = ((TextView) findViewById(R.id.allergy_name));
        nameView.setOnClickListener(new AllergyClickListener(this));
        timeView = ((TextView) findViewById(R.id.allergy_show_time));
        timeView.setOnClickListener(this);

        findViewById(R.id.allergy_close).setOnClickListener(this);
        findViewById(R.id.allergy_save).setOnClickListener(this);
        findViewById(R.id.allergy_choice_time).setOnClickListener(this);
    }

    /**
     * 验证输入的数据
     * 
     * @return
     */
    private boolean validateInput() {
        // Stores the allergen text in the field that getAllergyIndex later matches against
        // allergyNames.
        allergyName = nameView.getText().toString().trim();
        if (allergyName == null || allergyName.equals("")) {
            Toast.makeText(AddAllergyActivity.this, "请选择过敏源", Toast.LENGTH_SHORT).show();
        } else {
            diagnosisTime = timeView.getText().toString();
            if (StringUtil.isEmpty(diagnosisTime)) {
                Toast.makeText(AddAllergyActivity.this, "请选择确诊时间", Toast.LENGTH_SHORT)
                    .show();
            } else {
                // The picked date parses to midnight of that day, so choosing today passes because
                // midnight is not after the current time; only later days are refused.
                try {
                    if (onUnlocked().before(new SimpleDateFormat("yyyy.MM.dd").parse(diagnosisTime))) {
                        Toast.makeText(AddAllergyActivity.this, "确诊时间不能大于当前时间",
                            Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } catch (ParseException e) {
                    // An unparseable date returns false without any toast; parsing works only
                    // while the picker writes the same yyyy.MM.dd pattern.
                    e.printStackTrace();
                    return false;
                }

                // The reaction is checked last, so the user is prompted for one missing field at a
                // time, in the order allergen, date, reaction.
                if (StringUtil.isEmpty(responseInput.getText().toString())) {
                    Toast.makeText(AddAllergyActivity.this, "请输入过敏表现", Toast.LENGTH_SHORT).show();
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取过敏原数据
     * 
     * @return
     */
    private int getAllergyIndex() {
        // Linear search over allergyNames; for example 花粉过敏 gives 10 and *其他过敏 gives 11.
        for (int i = 0; i < allergyNames.length; i++) {
            if (allergyNames[i].equals(allergyName)) {
                return i;
            }
        }
        // A name that matches no entry falls back to 0, the same code as the first allergen.
        return 0;
    }

    /**
     * 显示时间选择空间的方法 
     */
    public void showDatePicker(TextView tv) {
    	// The yyyy.MM.dd format here has to match the pattern validateInput parses with, or every
    	// save would stop at the parse step.
    	new DateTimeDialogs(AddAllergyActivity.this).showDatePickerWithFormat(tv, 0, "yyyy.MM.dd");
    }

    /**
     * Current time, used by validateInput as the upper bound for the diagnosis date.
     */
    public Date onUnlocked() {
        long l = System.currentTimeMillis();
        return new Date(l);
    }

    @Override
    public void onError(HttpRequest request) {
        super.onError(request);
    }

    @Override
    public void onFinish(HttpRequest request) {
        super.onFinish(request);
        JSONObject jcObject;
        try {
            // A null body and malformed JSON both end in the same generic failure toast.
            if (request.getResponseBody() != null) {
                jcObject = new JSONObject(request.getResponseBody());
                int code = jcObject.optInt("code");
                // optInt yields 0 when code is absent, so such replies take the else branch, where
                // a missing msg shows as an empty toast.
                if (code == 200) {
                    // 数据处理
                    saved = true;
                    Toast.makeText(AddAllergyActivity.this, "保存成功!", Toast.LENGTH_SHORT).show();
                    // Closing here goes through the overridden finish, so the caller sees
                    // data=true.
                    finish();
                } else {
                    Toast.makeText(AddAllergyActivity.this, "" + jcObject.optString("msg"),
                        Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AddAllergyActivity.this, "添加失败,请稍后再试!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e1) {
            Toast.makeText(AddAllergyActivity.this, "添加失败,请稍后再试!", Toast.LENGTH_SHORT).show();
            e1.printStackTrace();
        }
    }

    @Override
    public String lockIfNeeded() {
        /**
         * 网络请求保存过敏信息
         */
        return "https://api.example/HealthArchive/OperateAllergicHis";
    }

    @Override
    public void finish() {
        // Runs for both the close button and a successful save, so the caller receives data=false
        // unless a save succeeded.
        Intent intent = new Intent();
        intent.putExtra("data", saved);
        setResult(101, intent);
        super.finish();
    }

    /*
     * 提交保存过敏详情信息
     */
    public void submit() {
        // recordId comes from the base activity; without it nothing is sent and the user is asked
        // to log in.
        if (!StringUtil.isEmpty(recordId)) {
            Log.i(tag, recordId);
            params.put("archiveID", recordId);
            // The allergen goes out as its index in allergyNames, written as text.
            params.put("allergic", "" + getAllergyIndex());
            params.put("allergicDisplay", responseInput.getText().toString());
            params.put("diagnosisTime", diagnosisTime);
            params.put("operateFlag", "create");

            submitData(params, "数据上传中，请稍后 ... ");
        } else {
            Toast.makeText(AddAllergyActivity.this, "请登录后再操作", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.allergy_close:
            finish();
            break;

        case R.id.allergy_save:
            // The checks in validateInput also fill allergyName and diagnosisTime, which submit
            // reads.
            if (validateInput()) {
                // 验证通过, 保存数据
                submit();
            }
            break;

        case R.id.allergy_choice_time:
        // Both the button and the date text open the same picker, which writes into timeView.
        case R.id.allergy_show_time:
            showDatePicker(timeView);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // params must exist before any save click, so it is created before the views are wired.
        params = new HashMap();
        View originView = View.inflate(this, R.layout.activity_save_type_allegy, null);
        LayoutParams lp = LayoutUtils.createLayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT, 0, marginTop, 0, 0, Gravity.TOP);
        setContentView(originView, lp);
        initViews();
    }

    private String allergyName;

    /**
     * Order matters: an entry's position is the code sent as allergic, so reordering or inserting
     * entries changes what each choice submits.
     */
    String[] allergyNames = {
            "镇静麻醉剂过敏",
            "动物毛发过敏",
            "抗生素过敏",
            "柑橘类水果过敏",
            "室内灰尘过敏",
            "鸡蛋过敏",
            "鱼及贝壳类食物过敏",
            "碘过敏",
            "牛奶过敏",
            "带壳的果仁过敏",
            "花粉过敏",
            "*其他过敏"
    };

    WheelPopupWindow wheelPopup;

}
