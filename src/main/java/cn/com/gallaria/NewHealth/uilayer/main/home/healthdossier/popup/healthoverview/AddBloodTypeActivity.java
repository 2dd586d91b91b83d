/*
 * Screen for updating a record's blood type and RH type, each chosen from a wheel picker. onCreate
 * finds the four views in the inflated layout and routes all their clicks to onClick. On save,
 * onUnlocked converts the two displayed texts to numeric codes through setBloodTypeCode and
 * setRhCode and blocks the save if either has no code. submit then sends those codes with
 * operateFlag update. onFinish handles the server reply and finish returns saved to the caller as
 * result 101.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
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

public class AddBloodTypeActivity extends PopupBaseActivity implements View.OnClickListener {

    private TextView bloodTypeView;
    private TextView bloodCategoryView;
    private View closeButton;
    private View saveButton;
    /**
     * Code string derived from the displayed blood type; null until a displayed text matches a
     * known value.
     */
    private String bloodTypeCode;
    /**
     * Code string derived from the displayed RH type, filled the same way by setRhCode.
     */
    private String rhCode;

    private String tag = "AddBloodTypeActivity";

    private void showPicker(TextView vw, String[] items, String selectedItem, String unit) {

        // The BloodTypeTextSetter is bound to the target view; the popup is anchored at the bottom
        // centre of blood_parent.
        wheelPopup = new WheelPopupWindow(this, items, selectedItem, unit,
            new BloodTypeTextSetter(this, vw));
        wheelPopup.showAtLocation((View) findViewById(R.id.blood_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    WheelPopupWindow wheelPopup;

    private boolean onUnlocked() {
        // Cleared first so a code from an earlier attempt cannot survive when the text no longer
        // matches; an unmatched text leaves it null and triggers the prompt.
        bloodTypeCode = null;
        setBloodTypeCode(bloodTypeView.getText().toString());
        if (StringUtil.isEmpty(bloodTypeCode)) {
            Toast.makeText(AddBloodTypeActivity.this, "请选择血型", Toast.LENGTH_SHORT).show();
            return false;
        }

        rhCode = null;
        setRhCode(bloodCategoryView.getText().toString());
        if (StringUtil.isEmpty(rhCode)) {
            Toast.makeText(AddBloodTypeActivity.this, "请选择RH血型", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * @param string
     */
    private void setRhCode(String string) {
        // Independent checks over rhCategories: RH+ gives 0, RH- gives 1, 不详 gives 2; any other
        // text leaves rhCode as it was.
        if (string.equals(rhCategories[0])) {
            rhCode = "0";
        }

        if (string.equals(rhCategories[1])) {
            rhCode = "1";
        }

        if (string.equals(rhCategories[2])) {
            rhCode = "2";
        }

    }

    /**
     * Order fixes the codes set by setRhCode; the RH picker preselects the third entry.
     */
    private String[] rhCategories = { "RH+", "RH-", "不详" };

    /**
     * Positions 0 to 3 are the codes setBloodTypeCode assigns.
     */
    private String[] bloodTypes = { "A", "B", "O", "AB" };

    private void submit() {
        Map params = new HashMap();

        // recordId comes from the base activity; without it nothing is sent and the user is asked
        // to log in.
        if (!StringUtil.isEmpty(recordId)) {
            params.put("archiveID", recordId);
            params.put("bloodType", bloodTypeCode);
            params.put("rhBloodType", rhCode);
            // Sends update, unlike the create flag used by the allergy and childbirth screens.
            params.put("operateFlag", "update");

            submitData(params, "数据上传中，请稍后 ... ");
        } else {
            Toast.makeText(AddBloodTypeActivity.this, "请登录后再操作", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onError(HttpRequest request) {
        super.onError(request);
    }

    public void setBloodTypeCode(String string) {
        // A maps to 0, B to 1, O to 2 and AB to 3; the text 不详, which is not in bloodTypes, maps
        // to 4.
        if (string.equals(bloodTypes[0])) {
            bloodTypeCode = "0";
        }

        if (string.equals(bloodTypes[1])) {
            bloodTypeCode = "1";
        }

        if (string.equals(bloodTypes[2])) {
            bloodTypeCode = "2";
        }

        if (string.equals(bloodTypes[3])) {
            bloodTypeCode = "3";
        }

        if (string.equals("不详")) {
            bloodTypeCode = "4";
        }
    }

    /**
     * Set only on a code 200 reply and returned to the caller by finish.
     */
    boolean saved = false;

    @Override
    public void onFinish(HttpRequest httpRequest) {
        super.onFinish(httpRequest);
        JSONObject jsonObject = null;
        try {
            // A null body and malformed JSON both end in the same generic failure toast.
            if (httpRequest.getResponseBody() != null) {
                jsonObject = new JSONObject(httpRequest.getResponseBody());
                int code = jsonObject.optInt("code");
                if (code == 200) {
                    // 数据处理
                    saved = true;
                    Toast.makeText(AddBloodTypeActivity.this, "保存成功!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(AddBloodTypeActivity.this, "" + jsonObject.optString("msg"),
                        Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AddBloodTypeActivity.this, "添加失败,请稍后再试!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e1) {
            Toast.makeText(AddBloodTypeActivity.this, "添加失败,请稍后再试!", Toast.LENGTH_SHORT).show();
            e1.printStackTrace();
        }
    }

    @Override
    public String lockIfNeeded() {
        /**
         * 保存血型数据的地址
         */
        return "https://api.example/HealthArchive/OperateBloodType";
    }

    @Override
    public void finish() {
        // Runs for the close button and a successful save alike, so data is false unless a save
        // succeeded.
        Intent intent = new Intent();
        intent.putExtra("data", saved);
        setResult(101, intent);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (R.id.blood_type_close == v.getId()) {
            finish();
        } else if (R.id.blood_type_save == v.getId()) {
            // Saving requires onUnlocked to pass, which also stores the codes submit sends.
            if (onUnlocked()) {
                submit();
            }
        } else if (R.id.blood_type_value == v.getId()) {
            // Blood type picker opens on the first type, A.
            showPicker((TextView) v, bloodTypes, bloodTypes[0], "");
        } else if (R.id.blood_category_value == v.getId()) {
            showPicker((TextView) v, rhCategories, rhCategories[2], "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View originView = View.inflate(this, R.layout.activity_save_type_blood_type, null);
        LayoutParams lp = LayoutUtils.createLayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT, 0, marginTop, 0, 0, Gravity.TOP);
        setContentView(originView, lp);
        // Views are looked up in the inflated view itself, and all four click listeners point at
        // this activity's onClick.
        bloodTypeView = (TextView) originView.findViewById(R.id.blood_type_value);
        bloodCategoryView = (TextView) originView.findViewById(R.id.blood_category_value);
        closeButton = originView.findViewById(R.id.blood_type_close);
        saveButton = originView.findViewById(R.id.blood_type_save);
        bloodTypeView.setOnClickListener(this);
        bloodCategoryView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }
}
