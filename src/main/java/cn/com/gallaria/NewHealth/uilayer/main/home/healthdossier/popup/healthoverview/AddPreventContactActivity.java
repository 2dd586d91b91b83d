/*
 * Adds a vaccination record by looking up vaccinators that match a typed name and uploading the
 * one selected. A lookup starts either from a touch event via handleFocusTouch or from the Enter
 * key via dispatchKeyEvent, and it goes through vaccinatorLoader with a
 * PreventContactRequestCallback. canSearch is cleared every time a search is sent, so
 * touch-started searches stop until something sets it again; the Enter path sets it itself.
 * onUnlocked checks that a listed vaccinator is selected before submitVaccinate sends its id.
 * onFinish and finish report the result with code 101.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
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
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DiseasePopup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPreventContactActivity extends PopupBaseActivity {

    TouchChageEditeView vaccineNameInput;
    DiseasePopup vaccinatorList;
    DiseaseListLoader vaccinatorLoader;
    String vaccineName;
    private boolean saved = false;
    InterceptFocusFragment focusFragment;
    /**
     * Must be non-null and present in vaccinatorList's items for onUnlocked to pass.
     */
    DiseaseItem selectedVaccinator;
    
    /**
     * Gate for touch-started searches; it is cleared each time a search request is sent.
     */
    boolean canSearch = true;

    /**
     * 判断是否可以上传数据
     * 
     * @return true 可以上传
     */
    final boolean onUnlocked() {
        // Checks in order: the typed name, then a loaded list, then a selection that still belongs
        // to that list. A selection left over from an earlier list therefore fails.
        boolean result = false;
        if (StringUtil.isEmpty(vaccineNameInput.getText().toString())) {
            Toast.makeText(this, "请填写接种育苗", Toast.LENGTH_SHORT).show();
        } else if (vaccinatorList == null) {
            Toast.makeText(this, "请填写有效接种育苗", Toast.LENGTH_SHORT).show();
        } else if (null == selectedVaccinator || !vaccinatorList.getItems().contains(selectedVaccinator)) {
            Toast.makeText(this, "请选择接种育苗", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Decides whether to start a vaccinator search. For a touch, it requires focus, non-empty
     * text, canSearch, and a point that focusFragment.isPointInView does not place inside the
     * close button. A null event stands for Enter: empty text shows a toast and returns false,
     * otherwise flag and canSearch are forced true. Returns whether a request was sent.
     */
    boolean handleFocusTouch(MotionEvent event) {
        boolean flag = false;
        if (null != event) {
            flag = vaccineNameInput.hasFocus() && !StringUtil.isEmpty(vaccineNameInput.getText().toString())
                    && canSearch
                    && !focusFragment.isPointInView(event, findViewById(R.id.disease_close));
        } else {
            if (StringUtil.isEmpty(vaccineNameInput.getText().toString())) {
                Toast.makeText(this, "请输入接种育苗名称", Toast.LENGTH_SHORT).show();
                return flag;
            } else {
                flag = canSearch = true;
            }
        }
        
        if (flag) {
            // Cleared before sending, so further touches cannot start a second request.
            canSearch = false;
            //隐藏键盘
            KeyboardUtil.hideKeyboard(this, vaccineNameInput);
            vaccineName = StringUtil.trimToEmpty(vaccineNameInput.getText().toString());
            showProgress("获取接种育苗中,请稍后...  ", false);
            // The reply goes to PreventContactRequestCallback, which receives this activity.
            vaccinatorLoader.sendDiseaseRequest("https://health-archive.example/HealthArchive/GetVaccinators", 0,
                    new PreventContactRequestCallback(this));
        }
        
        return flag;
    }

    /**
     * 提交接种数据
     */
    final void submitVaccinate() {
        // Relies on selectedVaccinator being non-null, which onUnlocked checks. Only its itemId is
        // sent along with the archive id.
        showProgress("添加接种史中,请稍后...", false);
        Map<String, String> data = new HashMap<String, String>();
        data.put("archiveID", recordId);
        data.put("vaccinatorID", selectedVaccinator.itemId);
        data.put("operateFlag", "create");
        submitData(data, "数据上传中，请稍后 ... ");
    }

    /**
     * On code 200, sets saved and closes. Any other code shows the server's msg, and a null body
     * or bad JSON shows the generic failure toast.
     */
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
    
    
    /**
     * Enter is acted on at key-up and consumed by returning true. Its key-down, and every other
     * key, go through normal dispatch. The result of handleFocusTouch is not used here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_UP == event.getAction()) {
            handleFocusTouch(null);
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    /**
     * Returns the fixed service address for vaccination-history operations.
     */
    @Override
    public String lockIfNeeded() {
        return "https://health-archive.example/HealthArchive/OperateVaccinateHis";
    }

    /**
     * Same contract as the other forms: code 101 is returned on every close, with saved false
     * unless a save succeeded.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        // 传递传递保存成功标志
        intent.putExtra("data", saved);
        setResult(101, intent);
        super.finish();
    }

    /**
     * vaccinatorLoader and focusFragment are set up before the watcher and touch listener are
     * attached, because handleFocusTouch reads both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vaccinatorLoader = new DiseaseListLoader(this, new HttpTaskHelper(this, ""));
        final View content = View.inflate(this, R.layout.activity_save_type_pc, null);
        final FrameLayout.LayoutParams root = LayoutUtils.createLayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, 0, marginTop, 0, 0, Gravity.TOP);
        setContentView(content, root);
        vaccineNameInput = (TouchChageEditeView) findViewById(R.id.pregnancy_count);
        focusFragment = (InterceptFocusFragment) findViewById(R.id.parent);
        focusFragment.setForceView(vaccineNameInput);
        vaccineNameInput.addTextChangedListener(new PreventContactTextWatcher(this));
        vaccineNameInput.setTouchChangeListener(new PreventContactTouchListener(this));
        findViewById(R.id.disease_close).setOnClickListener(new PreventContactCloseListener(this));

        findViewById(R.id.disease_save).setOnClickListener(new PreventContactSaveListener(this));

    }

}
