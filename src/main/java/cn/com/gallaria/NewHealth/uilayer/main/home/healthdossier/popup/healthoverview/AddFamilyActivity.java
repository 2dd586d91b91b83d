/*
 * Collects one family disease-history entry: the user searches for a disease by name, picks a
 * match, chooses a relative and a diagnosis date, and the form is posted under the current archive
 * record. Pressing Enter routes into searchDisease, which the canSearchDisease flag gates and
 * which clears any earlier pick in idcInfo. Saving runs validateInput, which fills the
 * diseaseName, familyRelation and diagnosisTime fields that submit then reads, so they must run in
 * that order. The server reply is handled in onSuccess, and finish returns the saved flag to the
 * caller.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupBaseActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper;
import cn.com.gallaria.NewHealth.uilayer.widget.InterceptFocusFragment;
import cn.com.gallaria.NewHealth.uilayer.widget.TouchChageEditeView;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DateTimeDialogs;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DiseasePopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFamilyActivity extends PopupBaseActivity implements
        View.OnClickListener {

    private String logTag = "AddFamilyActivity";

    /**
     * The disease picked from the search results; searchDisease resets it to null, and
     * validateInput rejects the form while it is null, which lets submit read its itemId.
     */
    DiseaseItem idcInfo;
    /**
     * Set only after the server confirms a save; finish hands it back as the result extra.
     */
    boolean saved = false;

    TouchChageEditeView familyNameInput;
    TextView familyView;
    private TextView diagnosisTimeView;
    WheelPopupWindow picker;

    /**
     * The server receives each label's position in this array, not the label; getRelationshipIndex
     * does the mapping.
     */
    String[] relationships = {"祖父母", "父亲", "母亲", "兄弟姐妹", "子女"};

    String diseaseKey;
    DiseaseListLoader requestSender;
    DiseasePopup diseaseSearchHelper;

    private InterceptFocusFragment focusParent;

    /**
     * Blocks touch-started searches after a request is sent; searchDisease clears it, and a null
     * event forces it back to true.
     */
    boolean canSearchDisease = true;

    /**
     * Returns whether a search was sent. A null event, as sent on Enter, skips every check, so the
     * search runs even with an empty name. A touch event needs the name field focused, non-empty
     * text, the flag set and a touch point outside the close button, so tapping close never starts
     * a lookup.
     */
    boolean searchDisease(MotionEvent event) {

        boolean canSearch;
        if (event == null) {
            canSearch = canSearchDisease = true;
        } else {
            canSearch = familyNameInput.hasFocus()
                    && !StringUtil.isEmpty(familyNameInput.getText().toString())
                    && canSearchDisease
                    && !focusParent.isPointInView(event,
                    findViewById(R.id.family_close));
        }

        if (canSearch) {
            canSearchDisease = false;
            // An earlier pick no longer fits the new key, so the user must choose again from the
            // fresh results.
            idcInfo = null;
            KeyboardUtil.hideKeyboard(AddFamilyActivity.this, familyNameInput);
            Map<String, String> params = new HashMap<>();
            diseaseKey = StringUtil.trimToEmpty(familyNameInput.getText()
                    .toString());
            params.put("key", diseaseKey);
            showProgress("获取疾病类型中,请稍后...  ", false);
            requestSender.sendDiseaseRequestWithParams("https://search.health-app.example/disease.do", params,
                    0, new FamilyRequestListener(this));
        }
        return canSearch;
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // The name field is also the forced view of the focus-intercepting parent, and both the
        // time label and its choice button open the same date picker.
        familyNameInput = (TouchChageEditeView) findViewById(R.id.family_name);
        familyNameInput.addTextChangedListener(new FamilyTextWatcher(this));

        focusParent = (InterceptFocusFragment) findViewById(R.id.parent);
        focusParent.setForceView(familyNameInput);

        familyNameInput.setTouchChangeListener(new FamilyTouchListener(
                this));

        familyView = (TextView) findViewById(R.id.family_family);
        familyView.setOnClickListener(new FamilyOptionClickListener(this));

        diagnosisTimeView = (TextView) findViewById(R.id.family_show_time);
        findViewById(R.id.family_close).setOnClickListener(this);
        findViewById(R.id.family_save).setOnClickListener(this);
        findViewById(R.id.family_choice_time).setOnClickListener(this);
        findViewById(R.id.family_show_time).setOnClickListener(this);

    }

    private String diseaseName;
    private String familyRelation;
    private String diagnosisTime;

    /**
     * Checks the form in a fixed order, toasts the first problem and returns true only if every
     * check passes, storing the values submit reads. A date that fails to parse as yyyy.MM.dd
     * returns false with no toast. The parsed date falls at midnight, so today passes, since
     * midnight is not after now, while tomorrow fails.
     */
    private boolean validateInput() {

        diseaseName = familyNameInput.getText().toString().trim();
        if (diseaseName == null || diseaseName.equals("")) {
            Toast.makeText(this, "请输入疾病名称", Toast.LENGTH_SHORT).show();
        } else if (diseaseSearchHelper == null
                || diseaseSearchHelper.getItems() == null) {
            Toast.makeText(this, "请输入有效的疾病名称", Toast.LENGTH_SHORT).show();
        } else if (diseaseSearchHelper.getItems().size() == 0) {
            Toast.makeText(this, "没有找到类似疾病名称", Toast.LENGTH_SHORT).show();
        } else if (idcInfo == null
                || diseaseSearchHelper.getItems().contains(diseaseName)) {
            Toast.makeText(this, "请选择疾病名称", Toast.LENGTH_SHORT).show();
        } else if ((familyRelation = familyView.getText().toString().trim()) == null
                || familyRelation.equals("")) {
            Toast.makeText(this, "请选择家族成员", Toast.LENGTH_SHORT).show();
        } else {
            diagnosisTime = diagnosisTimeView.getText().toString();
            if (StringUtil.isEmpty(diagnosisTime)) {
                Toast.makeText(this, "请选择确诊时间", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "yyyy.MM.dd");
                    Date now = currentTime();
                    Date chosenTime = simpleDateFormat.parse(diagnosisTime);
                    if (now.before(chosenTime)) {
                        Toast.makeText(this, "确诊时间不能大于当前时间",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        return true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
        return false;
    }

    /**
     * Linear search: the third label gives 2; a label matching none falls back to 0, the first
     * entry.
     */
    private int getRelationshipIndex() {
        for (int i = 0, n = relationships.length; i < n; i++) {
            if (relationships[i].equals(familyRelation)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Uses the same yyyy.MM.dd pattern that validateInput parses, so the two must change together.
     */
    public void showDatePicker(TextView v) {
        DateTimeDialogs dialog = new DateTimeDialogs(this);
        dialog.showDatePickerWithFormat(v, 0, "yyyy.MM.dd");
    }

    public Date currentTime() {
        Date now = new Date(System.currentTimeMillis());
        return now;
    }


    @Override
    public void onError(HttpRequest request) {
        super.onError(request);
    }



    /**
     * Code 200 marks the record saved and closes the screen, any other code shows the server's
     * msg, and a missing or malformed body shows a generic failure toast. The JSONException is
     * caught here, so it does not escape despite the throws clause.
     */
    @Override
    public void onSuccess(HttpRequest request) throws JSONException {
        super.onSuccess(request);
        try {
            if (request.getResponseBody() != null) {
                JSONObject data = new JSONObject(request.getResponseBody());
                // optInt gives 0 when code is absent, so such a reply counts as a failure.
                if (data.optInt("code") == 200) {
                    saved = true;
                    Toast.makeText(AddFamilyActivity.this, "保存成功!",
                            Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, "" + data.optString("msg"),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish(HttpRequest request) {
        super.onFinish(request);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the key release starts a search and is consumed; the key-down event still goes to
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && KeyEvent.ACTION_UP == event.getAction()) {
            this.searchDisease(null);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public String lockIfNeeded() {
        return "https://h.health-app.example/HealthArchive/OperateFamilyHis";
    }

    /**
     * Close and a confirmed save both exit here, so the caller always gets result code 101 with
     * the saved flag.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("data", saved);
        setResult(101, intent);
        super.finish();
    }

    /**
     * Relies on validateInput having passed, since it reads the fields that method fills and
     * idcInfo, which is only non-null then. Without a record id nothing is sent and the user is
     * asked to log in.
     */
    public void submit() {

        Map<String, String> params = new HashMap<>();

        if (!StringUtil.isEmpty(recordId)) {
            Log.i(logTag, recordId);
            params.put("archiveID", recordId);
            params.put("diseaseName", diseaseName);
            params.put("idcCode", idcInfo.itemId);
            params.put("relationship", getRelationshipIndex() + "");
            params.put("diagnosisTime", diagnosisTime);
            params.put("operateFlag", "create");
            submitData(params, "数据上传中，请稍后 ... ");
        } else {
            Toast.makeText(this, "请登录后再操作", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.family_close:
                finish();
                break;

            case R.id.family_save:
                if (validateInput()) {
                    submit();
                }
                break;

            case R.id.family_choice_time:
            case R.id.family_show_time:

                showDatePicker(diagnosisTimeView);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The search helper and loader are created before initViews, so they exist by the time its
        // listeners can fire.
        diseaseSearchHelper = new DiseasePopup(this, null, marginTop);
        requestSender = new DiseaseListLoader(this, new HttpTaskHelper(this,
                ""));
        View view = View.inflate(this, R.layout.activity_save_type_family,
                null);
        setContentView(view, LayoutUtils.createLayoutParams(-1, -1, 0,
                marginTop, 0, 0, Gravity.TOP));
        initViews();
    }
}
