/*
 * Records a surgery history entry. The name typed into surgeryTypeView is looked up remotely when
 * the user touches outside the focused field or presses Enter, and the user must then pick one of
 * the returned items as selectedType. A wheel popup offers the implant yes/no choice, and a date
 * dialog gives the surgery date as yyyy.MM.dd. Saving runs validateInput, which stores the checked
 * values in fields, then submit, which sends them with recordId. onFinish marks saved on code 200,
 * and finish returns that flag with result code 101.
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

public class AddSurgeryActivity extends PopupBaseActivity implements View.OnClickListener {

    private TextView implantView;
    private TextView surgeryTimeView;
    TouchChageEditeView surgeryTypeView;
    private InterceptFocusFragment focusFragment;
    private String[] options = new String[]{"有", "无"};
    private String implantChoice, surgeryTime;
    private String tag = "AddSurgeryActivity";
    private HashMap params;
    DiseaseListLoader searchPresenter;
    String searchKey;
    boolean saved = false;
    /**
     * Cleared when a search starts, so further touches do not fire repeated lookups. An Enter
     * press sets it again before searching.
     */
    boolean canSearch = true;
    WheelPopupWindow popupWindow;
    private String surgeryType;
    DiseasePopup suggestionAdapter;
    /**
     * Must be one of suggestionAdapter's items for validateInput to pass; submit sends its itemId
     * as idcCode.
     */
    DiseaseItem selectedType;


    private void showImplantPicker(TextView view) {
        SurgeryTextSetter setter = new SurgeryTextSetter(this, view);
        // The options are 无 and 有, with 无 preselected and an empty unit.
        popupWindow = new WheelPopupWindow(this, new String[]{"无", "有"}, "无", "", setter);
        popupWindow.showAtLocation((View) findViewById(R.id.surgery_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A touch event searches only when the field has focus, holds text and canSearch is set, and
     * the touch is not on the close button, so tapping close never starts a lookup. A null event
     * comes from the Enter key: an empty field shows a toast, and otherwise the search always
     * runs. Returns true only when a request was sent.
     */
    boolean triggerSearch(MotionEvent ev) {
        boolean doTask = false;
        if (ev != null) {
            doTask = surgeryTypeView.hasFocus()
                    && !StringUtil.isEmpty(surgeryTypeView.getText().toString())
                    && canSearch
                    && !focusFragment.isPointInView(ev, findViewById(R.id.surgery_close));
        } else {
            if (StringUtil.isEmpty(surgeryTypeView.getText().toString())) {
                Toast.makeText(this, "请输入疾病名称", Toast.LENGTH_SHORT).show();
                return false;
            }
            // This chained assignment sets both doTask and canSearch to true, so Enter searches
            // even right after an earlier search cleared the flag.
            doTask = canSearch = true;
        }

        if (doTask) {
            canSearch = false;
            KeyboardUtil.hideKeyboard(this, surgeryTypeView);
            // A local map, kept apart from the params field that submit fills.
            Map params = new HashMap();
            // The trimmed query is kept in searchKey as well as sent under "key".
            searchKey = StringUtil.trimToEmpty(surgeryTypeView.getText().toString());
            params.put("key", searchKey);
            showProgress("获取疾病类型中,请稍后...  ", false);
            searchPresenter.sendDiseaseRequestWithParams("https://lookup-api.example/surgery.do", params, 0, new SurgeryDiseaseCallback(this));
            return true;
        }
        return false;
    }

    private void initViews() {
        // Must run after setContentView in onCreate, because these lookups search the inflated
        // layout.
        surgeryTypeView = (TouchChageEditeView) findViewById(R.id.surgery_type);
        surgeryTypeView.addTextChangedListener(new SurgeryTextWatcher(this));
        focusFragment = (InterceptFocusFragment) findViewById(R.id.parent);
        focusFragment.setForceView(surgeryTypeView);
        surgeryTypeView.setTouchChangeListener(new SurgeryTouchListener(this));
        implantView = (TextView) findViewById(R.id.surgery_something);
        surgeryTimeView = (TextView) findViewById(R.id.surgery_show_time);
        implantView.setOnClickListener(this);
        surgeryTimeView.setOnClickListener(this);
        findViewById(R.id.surgery_close).setOnClickListener(this);
        findViewById(R.id.surgery_save).setOnClickListener(this);
        findViewById(R.id.surgery_choice_time).setOnClickListener(this);
    }

    private boolean validateInput() {
        // The checks run in a fixed order, and the first one that fails shows its toast and ends
        // in false. The order is: type text, a loaded suggestion list, a non-empty list, a
        // selected item from that list, the implant choice, the date, and the date not being in
        // the future.
        surgeryType = StringUtil.trimToEmpty(surgeryTypeView.getText().toString());
        if (StringUtil.isEmpty(surgeryType)) {
            Toast.makeText(this, "请输入手术类型", Toast.LENGTH_SHORT).show();
        } else {
            if (suggestionAdapter != null && suggestionAdapter.getItems() != null) {
                if (suggestionAdapter.getItems().size() == 0) {
                    Toast.makeText(this, "没有找到类似手术类型", Toast.LENGTH_SHORT).show();
                } else {
                    if (selectedType != null && suggestionAdapter.getItems().contains(selectedType)) {
                        implantChoice = StringUtil.trimToEmpty(implantView.getText().toString());
                        if (StringUtil.isEmpty(implantChoice)) {
                            Toast.makeText(this, "请选择是否有植入物", Toast.LENGTH_SHORT).show();
                        } else {
                            surgeryTime = surgeryTimeView.getText().toString();
                            if (StringUtil.isEmpty(surgeryTime)) {
                                Toast.makeText(this, "请选择手术时间", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    // The picked day parses to its midnight, so today passes
                                    // because now is not before it. Any later day makes
                                    // now.before(...) true.
                                    if (onUnlocked().before(new SimpleDateFormat("yyyy.MM.dd").parse(surgeryTime))) {
                                        Toast.makeText(this, "手术时间不能大于当前时间", Toast.LENGTH_SHORT).show();
                                    } else {
                                        return true;
                                    }
                                } catch (ParseException e) {
                                    // An unparseable date ends in false with no toast.
                                    e.printStackTrace();
                                }

                            }
                        }

                    } else {
                        Toast.makeText(this, "请选择手术类型", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "请输入有效的手术类型", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    private void submit() {
        // Relies on validateInput having set selectedType, surgeryTime and surgeryType in the same
        // save tap, so selectedType is not null here.
        if (!StringUtil.isEmpty(recordId)) {
            Log.i(tag, recordId);
            params.put("archiveID", recordId);
            params.put("idcCode", selectedType.itemId);
            // Sent as "1" when 有 was chosen and "0" otherwise.
            params.put("hasImplant", "" + getImplantFlag());
            params.put("time", surgeryTime);
            params.put("surgery", surgeryType);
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
        // Created before initViews, so searches and validation never find these fields null.
        suggestionAdapter = new DiseasePopup(this, null, marginTop);
        searchPresenter = new DiseaseListLoader(this, new HttpTaskHelper(this, ""));
        View root = View.inflate(this, R.layout.activity_save_type_surgery, null);
        setContentView(root, LayoutUtils.createLayoutParams(-1, -1, 0, marginTop, 0, 0, Gravity.TOP));
        initViews();
    }

    public void showDatePicker(TextView view) {
        DateTimeDialogs dialogs = new DateTimeDialogs(this);
        // This pattern must match the one validateInput parses, or saved dates fail to parse and
        // validation silently returns false.
        dialogs.showDatePickerWithFormat(view, 0, "yyyy.MM.dd");
    }

    public Date onUnlocked() {
        // The current time, used as "now" when checking the surgery date.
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
                    Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
                    saved = true;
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
        // Only the release of Enter is consumed and starts a search; the press still goes to
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (KeyEvent.ACTION_UP == event.getAction()) {
                triggerSearch(null);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public String lockIfNeeded() {
        return "https://archive-api.example/HealthArchive/OperateSurgeryHis";
    }


    @Override
    public void finish() {

        Intent in = new Intent();
        // The caller gets "data" false when the screen closes without a successful save.
        in.putExtra("data", saved);
        this.setResult(101, in);
        super.finish();
    }

    public int getImplantFlag() {
        // Any other text, including an empty one, gives 0.
        return "有".equals(implantChoice) ? 1 : 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.surgery_close:
                finish();
                break;
            case R.id.surgery_save:
                if (validateInput()) {
                    submit();
                }
                break;
            case R.id.surgery_show_time:
            // The date text and its button both open the same picker for surgeryTimeView.
            case R.id.surgery_choice_time:
                showDatePicker(surgeryTimeView);
                break;
            case R.id.surgery_something:
                // Hides the keyboard before the wheel opens at the bottom of surgery_parent.
                KeyboardUtil.hideKeyboard(this);
                showImplantPicker((TextView) v);
                break;
        }
    }
}
