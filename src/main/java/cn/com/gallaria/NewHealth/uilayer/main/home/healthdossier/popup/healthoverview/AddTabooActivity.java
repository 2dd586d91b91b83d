/*
 * Records a drug contraindication entry. The drug name typed into nameEdit is looked up remotely
 * when the user touches outside the focused field or presses Enter, and the user must pick one
 * returned item as selectedDrug. A date dialog gives the confirmation date as yyyy.MM.dd, and a
 * checkbox has its own change listener. Saving runs validateInput, which stores drugName and
 * diagnosisTime, then submit, which builds a fresh map and sends it with recordId. onFinish marks
 * saved on code 200, and finish returns that flag with result code 101.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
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
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DateTimeDialogs;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DiseasePopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTabooActivity extends PopupBaseActivity implements View.OnClickListener {

    TouchChageEditeView nameEdit;
    private TextView timeView;
    private InterceptFocusFragment focusFragment;
    private CheckBox lifeTimeCheck;
    private String tag = "AddTabooActivity";
    private String drugName;
    TextView drugNameView;
    private String diagnosisTime;
    DiseaseListLoader searchPresenter;
    DiseasePopup suggestionAdapter;
    /**
     * Must appear among suggestionAdapter's items for validation to pass; submit sends its itemId
     * and itemName.
     */
    DiseaseItem selectedDrug;
    String searchKey;
    /**
     * Sent unchanged as isLifeTime, "0" unless something sets it.
     */
    String isLifeTime = "0";//默认为否
    boolean saved = false;
    /**
     * Cleared when a search starts so repeated touches do not send repeated lookups; the Enter
     * path sets it again.
     */
    boolean canSearch = true;

    /**
     * A touch searches only when nameEdit has focus, holds text and canSearch is set, and the
     * touch is not on taboo_close. A null event comes from Enter: it shows a toast for empty text
     * and otherwise always searches. Returns true only when a request was sent.
     */
    boolean triggerSearch(MotionEvent ev) {

        boolean doTask = false;
        if (ev != null) {
            doTask = nameEdit.hasFocus()
                    && !StringUtil.isEmpty(nameEdit.getText().toString())
                    && canSearch
                    && !focusFragment.isPointInView(ev, findViewById(R.id.taboo_close));
        } else {
            if (StringUtil.isEmpty(nameEdit.getText().toString())) {
                Toast.makeText(this, "请输入疾病名称", Toast.LENGTH_SHORT).show();
                return false;
            }
            // This chained assignment sets doTask and canSearch to true together.
            doTask = canSearch = true;
        }

        if (doTask) {
            canSearch = false;
            KeyboardUtil.hideKeyboard(this, nameEdit);
            // A local map used only for the lookup request.
            Map params = new HashMap();
            searchKey = StringUtil.trimToEmpty(nameEdit.getText().toString());
            params.put("key", searchKey);
            showProgress("获取疾病类型中,请稍后...  ", false);
            // Queries the drug lookup endpoint with the trimmed text as "key".
            searchPresenter.sendDiseaseRequestWithParams("https://lookup-api.example/drug.do", params, 0, new TabooDiseaseCallback(this));
            return true;
        }
        return false;
    }

    private void initViews() {
        drugNameView = (TextView) findViewById(R.id.drug_name);
        nameEdit = (TouchChageEditeView) findViewById(R.id.taboo_name);
        focusFragment = (InterceptFocusFragment) findViewById(R.id.parent);
        focusFragment.setForceView(nameEdit);
        nameEdit.setTouchChangeListener(new TabooTouchListener(this));
        nameEdit.addTextChangedListener(new TabooTextWatcher(this));
        timeView = (TextView) findViewById(R.id.taboo_show_time);
        lifeTimeCheck = (CheckBox) findViewById(R.id.taboo_limit);
        findViewById(R.id.taboo_close).setOnClickListener(this);
        findViewById(R.id.taboo_save).setOnClickListener(this);
        findViewById(R.id.taboo_choice_time).setOnClickListener(this);
        findViewById(R.id.taboo_show_time).setOnClickListener(this);
        lifeTimeCheck.setOnCheckedChangeListener(new TabooCheckedListener(this));
    }

    private boolean validateInput() {
        // The text is trimmed, so input of only spaces counts as empty.
        drugName = nameEdit.getText().toString().trim();
        if (drugName == null || drugName.equals("")) {
            Toast.makeText(this, "请输入药品名称", Toast.LENGTH_SHORT).show();
        } else {
            // The checks run in a fixed order: a loaded suggestion list, a non-empty list, the
            // selected drug in that list, a date, and the date not being in the future. The first
            // one that fails shows its toast and ends in false.
            if (suggestionAdapter != null && suggestionAdapter.getItems() != null) {
                if (suggestionAdapter.getItems().size() == 0) {
                    Toast.makeText(this, "没有找到类似药品", Toast.LENGTH_SHORT).show();
                } else {
                    if (suggestionAdapter.getItems().contains(selectedDrug)) {
                        diagnosisTime = timeView.getText().toString();
                        if (StringUtil.isEmpty(diagnosisTime)) {
                            Toast.makeText(this, "请选择确认时间", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // The picked day parses to its midnight, so today passes and any
                                // later day is rejected.
                                if (getCurrentDate().before(new SimpleDateFormat("yyyy.MM.dd").parse(diagnosisTime))) {
                                    Toast.makeText(this, "确诊时间不能大于当前时间", Toast.LENGTH_SHORT).show();
                                } else {
                                    return true;
                                }

                            } catch (ParseException e) {
                                // An unparseable date ends in false with no toast.
                                e.printStackTrace();
                            }
                        }

                    } else {
                        Toast.makeText(this, "请选择药品", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "请输入有效的药品名称", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    public void showDatePicker(TextView view) {
        DateTimeDialogs dialogs = new DateTimeDialogs(this);
        dialogs.showDatePickerWithFormat(view, 0, "yyyy.MM.dd");
    }

    public void submit() {
        // A new map on each submit, so no keys from an earlier attempt remain.
        HashMap params = new HashMap();
        if (!StringUtil.isEmpty(recordId)) {
            Log.i(tag, recordId);
            params.put("archiveID", recordId);
            params.put("drugCode", selectedDrug.itemId);
            // The typed text goes out as drugClassification and the selected item's name as drugs,
            // so the two values can differ.
            params.put("drugClassification", drugName);
            params.put("drugs", selectedDrug.itemName);
            params.put("diagnosisTime", diagnosisTime);
            params.put("isLifeTime", isLifeTime);
            params.put("operateFlag", "create");
            submitData(params, "数据上传中，请稍后 ... ");
        } else {
            Toast.makeText(this, "请登录后再操作", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews so searches and validateInput find them set.
        suggestionAdapter = new DiseasePopup(this, null, marginTop);
        searchPresenter = new DiseaseListLoader(this, new HttpTaskHelper(this, ""));
        View root = View.inflate(this, R.layout.activity_save_type_taboo, null);
        setContentView(root, LayoutUtils.createLayoutParams(-1, -1, 0, marginTop, 0, 0, Gravity.TOP));
        initViews();

    }

    public Date getCurrentDate() {
        // The current time, the "now" that diagnosisTime is compared against.
        return new Date(System.currentTimeMillis());
    }

    @Override
    public void onError(HttpRequest request) {
        super.onError(request);
    }

    @Override
    public void onFinish(HttpRequest request) {
        super.onFinish(request);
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
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Only the release of Enter is consumed and starts a search.
            if (KeyEvent.ACTION_UP == event.getAction()) {
                triggerSearch(null);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public String lockIfNeeded() {
        return "https://archive-api.example/HealthArchive/OperateContrainHistory";
    }

    @Override
    public void finish() {

        Intent in = new Intent();
        // The caller gets "data" false when the screen closes without a successful save.
        in.putExtra("data", saved);
        this.setResult(101, in);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taboo_close:
                finish();
                break;
            case R.id.taboo_save:
                if (validateInput()) {
                    submit();
                }
                break;
            case R.id.taboo_choice_time:
            // The date text and its button both open the picker for timeView.
            case R.id.taboo_show_time:
                showDatePicker(timeView);
                break;
        }
    }
}
