/*
 * Records an organ transplant by choosing an organ name and a transplant date, then uploads it.
 * onClick routes close, save and both date controls, while the organ field has its own
 * OrgClickListener. On save, validateInput fills the organName and time fields, and submitData
 * then reads them, so the two must run in that order. onFinish handles the server reply, and
 * finish passes the saved flag back with result code 101.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrgActivity extends PopupBaseActivity implements View.OnClickListener {
    private String logTag = "AddOrgActivity";
    /**
     * Filled by validateInput and read by submitData and getOrganIndex. Like time, it keeps its
     * old value until the next validation.
     */
    private String organName;
    private String time;

    TextView organNameView;
    private TextView timeView;
    /**
     * 0:"心脏",1:"肝脏",2:"肾脏",3:"角膜",4:"肠",5:"胰腺",6:"皮肤",7:"肺"
     */
    String[] organNames = { "心脏", "肝脏", "肾脏", "角膜", "肠", "胰腺", "皮肤", "肺" };

    WheelPopupWindow popup;

    /**
     * The organ field goes to OrgClickListener; every other control, including close and save, is
     * handled by onClick.
     */
    private void initViews() {
        organNameView = (TextView) findViewById(R.id.org_name);
        organNameView.setOnClickListener(new OrgClickListener(this));
        timeView = (TextView) findViewById(R.id.org_show_time);
        timeView.setOnClickListener(this);
        findViewById(R.id.org_close).setOnClickListener(this);
        findViewById(R.id.org_save).setOnClickListener(this);
        findViewById(R.id.org_choice_time).setOnClickListener(this);
    }

    /**
     * 验证数据的合法性
     */
    private boolean validateInput() {
        // Stores the trimmed organ name and the time text as a side effect. Returns true only when
        // both are present and the date is not after now. A parse failure returns false with no
        // toast.
        boolean result = false;
        organName = StringUtil.trimToEmpty(organNameView.getText().toString());
        if (organName == null || organName.equals("")) {
            Toast.makeText(this, "请选择器官名称", Toast.LENGTH_SHORT).show();

        } else {
            time = timeView.getText().toString();
            if (StringUtil.isEmpty(time)) {
                Toast.makeText(this, "请选择移植时间", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Date cur = onUnlocked();
                    // Parses to midnight of the chosen day, so a transplant dated today passes the
                    // check.
                    Date rec = new SimpleDateFormat("yyyy.MM.dd").parse(time);
                    if (cur.before(rec)) {
                        Toast.makeText(this, "移植时间不能大于当前时间", Toast.LENGTH_SHORT).show();
                    } else {
                        result = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Sends the organ as its index in organNames rather than its label. Without a recordId nothing
     * is sent and a login prompt appears instead.
     */
    private void submitData() {
        Map<String, String> data = new HashMap<String, String>();
        if (!StringUtil.isEmpty(this.recordId)) {
            Log.i(logTag, this.recordId);
            data.put("archiveID", recordId);
            data.put("organ", "" + getOrganIndex());
            data.put("time", time);
            data.put("operateFlag", "create");
            submitData(data, "数据上传中，请稍后 ... ");
        } else {
            Toast.makeText(this, "请登录后再操作", Toast.LENGTH_SHORT).show();
        }
    }

    public void showDatePicker(TextView view) {
        DateTimeDialogs dateTime = new DateTimeDialogs(this);
        dateTime.showDatePickerWithFormat(view, 0, "yyyy.MM.dd");
    }

    public Date onUnlocked() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Only delegates to the base class and adds no message of its own.
     */
    @Override
    public void onError(HttpRequest request) {
        super.onError(request);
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

    /**
     * Returns the fixed service address for organ-transplant operations.
     */
    @Override
    public String lockIfNeeded() {
        return "https://health-archive.example/HealthArchive/OperateOrganHis";
    }

    /**
     * Stays false unless onFinish saw code 200, so closing via org_close reports false.
     */
    boolean saved = false;

    /**
     * Returns code 101 with saved under "data" on every close.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("data", saved);
        setResult(101, intent);
        super.finish();
    }

    /**
     * "角膜" yields 3. A name not in the list yields 0, the same code as "心脏".
     */
    public int getOrganIndex() {
        for (int i = 0; i < organNames.length; i++) {
            if (organNames[i].equals(organName)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Save runs validateInput before submitData. The time text and its button both open the same
     * date picker bound to timeView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.org_close) {
            finish();
        } else if (id == R.id.org_save) {
            if (validateInput()) {
                submitData();
            }
        } else if (id == R.id.org_choice_time) {
            showDatePicker(timeView);
        } else if (id == R.id.org_show_time) {
            showDatePicker(timeView);
        }

    }

    /**
     * Content is set before initViews because initViews looks up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View content = View.inflate(this, R.layout.activity_save_type_arg, null);
        final FrameLayout.LayoutParams root = LayoutUtils.createLayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, 0, marginTop, 0, 0, Gravity.TOP);
        setContentView(content, root);
        initViews();
    }
}
