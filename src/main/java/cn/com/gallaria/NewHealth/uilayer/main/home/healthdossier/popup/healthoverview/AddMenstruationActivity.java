/*
 * Collects a menstrual-history record in a popup form and uploads it. Six of the seven fields are
 * filled by tapping them, which opens a WheelPopupWindow whose listener is tied to the tapped
 * view. The record time comes from a date picker. Save and close are handled by separate listener
 * objects that receive this activity. validateInput checks the displayed texts, submitData turns
 * those same texts into the request map, onFinish reads the JSON reply, and finish reports the
 * saved flag to the caller with result code 101.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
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

public class AddMenstruationActivity extends PopupBaseActivity implements
        View.OnClickListener {

    private TextView firstAgeView; // 初潮年龄
    private TextView cycleView; // 月经周期

    private TextView periodDaysView; // 行经天数
    private TextView bleedingView; // 出血量
    private TextView painLevelView; // 痛经程度
    TextView recordTimeView;
    private TextView lastAgeView; // 闭经年龄

    /**
     * Option labels for the two choice wheels. The position of a label is the code sent to the
     * server, so reordering either array changes the stored values.
     */
    private String[] bleedingLevels = { "少", "中", "多" };
    private String[] painLevels = { "轻度", "中度", "重度" };
    /**
     * The same suffix strings are handed to the numeric wheels in onClick and to
     * StringUtil.truncateBefore in submitData, so changing one affects both places.
     */
    private String ageSuffix = " 岁", daySuffix = " 天";

    WheelPopupWindow popup;

    /**
     * Looks up each form field and wires its click. The six age, day and choice fields route to
     * onClick here, while record time, the separate time button, close and save each get their own
     * listener object holding this activity.
     */
    private void initViews() {
        findViewById(R.id.disease_close).setOnClickListener(
                new MenstruationCloseListener(this));

        findViewById(R.id.disease_save).setOnClickListener(new MenstruationSaveListener(this));

        firstAgeView = (TextView) findViewById(R.id.chuchao_age);
        firstAgeView.setOnClickListener(this);

        cycleView = (TextView) findViewById(R.id.menstrual_cycle);
        cycleView.setOnClickListener(this);

        periodDaysView = (TextView) findViewById(R.id.xingjing_days);
        periodDaysView.setOnClickListener(this);

        bleedingView = (TextView) findViewById(R.id.bleeding_amount);
        bleedingView.setOnClickListener(this);

        painLevelView = (TextView) findViewById(R.id.tongjing_level);
        painLevelView.setOnClickListener(this);

        recordTimeView = (TextView) findViewById(R.id.record_time);
        recordTimeView.setOnClickListener(new MenstruationTimeListener(this));

        findViewById(R.id.hw_choice_time).setOnClickListener(new MenstruationDateListener(this));

        lastAgeView = (TextView) findViewById(R.id.bijing_age);
        lastAgeView.setOnClickListener(this);

    }

    /**
     * Builds the request from the visible texts. The age and day fields are passed to
     * truncateBefore together with their suffix, the two choice fields are sent as their index in
     * the option arrays, and time is sent as displayed in yyyy.MM.dd form.
     */
    final void submitData() {
        showProgress("添加中,请稍后....", false);
        Map<String, String> data = new HashMap<String, String>();
        data.put("archiveID", recordId);
        data.put("fristAge", StringUtil.truncateBefore(firstAgeView.getText()
                .toString(), ageSuffix));
        data.put("weeks", StringUtil.truncateBefore(cycleView.getText()
                .toString(), daySuffix));
        data.put("days", StringUtil.truncateBefore(periodDaysView.getText()
                .toString(), daySuffix));
        // The index is sent, not the label: for example "多" is sent as "2".
        data.put("bloodAmount", "" + getBleedingIndex());
        data.put("degree", "" + getPainLevelIndex());
        data.put("time", recordTimeView.getText().toString());
        data.put("lastAge", StringUtil.truncateBefore(lastAgeView.getText()
                .toString(), ageSuffix));
        data.put("operateFlag", "create");
        submitData(data, "数据上传中，请稍后 ... ");
    }

    /**
     * Linear search of bleedingLevels for the displayed label, so "中" returns 1. Any text not in
     * the array, including an empty one, yields 0, the same code as "少".
     */
    private int getBleedingIndex() {
        for (int i = 0; i < bleedingLevels.length; i++) {
            if (bleedingLevels[i].equals(bleedingView.getText().toString())) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Same lookup over painLevels: "重度" returns 2, and unmatched text returns 0.
     */
    private int getPainLevelIndex() {
        for (int i = 0; i < painLevels.length; i++) {
            if (painLevels[i].equals(painLevelView.getText().toString())) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Checks fields in screen order and stops at the first empty one, so each attempt shows at
     * most one toast. Returns true only when every field is filled and the record time is not
     * later than now.
     */
    final boolean validateInput() {
        boolean result = false;
        if (StringUtil.isEmpty(firstAgeView.getText().toString())) {
            Toast.makeText(this, "请选择初潮年龄", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(cycleView.getText().toString())) {
            Toast.makeText(this, "请选择月经周期", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(periodDaysView.getText().toString())) {
            Toast.makeText(this, "请选择行经天数", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(bleedingView.getText().toString())) {
            Toast.makeText(this, "请选择出血量", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(painLevelView.getText().toString())) {
            Toast.makeText(this, "请选择痛经程度", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(recordTimeView.getText().toString())) {
            Toast.makeText(this, "请选择记录时间", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Date cur = onUnlocked();
                // The pattern matches the one given to showDatePicker. Parsing yields midnight of
                // the chosen day, so picking today still passes, because midnight is before the
                // current instant.
                Date rec = new SimpleDateFormat("yyyy.MM.dd").parse(recordTimeView.getText().toString());
                // A record time after now shows a toast and returns false before the last-age
                // field is even looked at.
                if (cur.before(rec)) {
                    Toast.makeText(this, "确诊时间不能大于当前时间", Toast.LENGTH_SHORT).show();
                    return result;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return result;
            }
            // The last-age field is checked only after the date check passes, so a bad date is
            // reported before a missing last age.
            if (StringUtil.isEmpty(lastAgeView.getText().toString())) {
                Toast.makeText(this, "请选择闭经年龄", Toast.LENGTH_SHORT).show();
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Opens the shared date dialog on the given view in yyyy.MM.dd format, the same pattern
     * validateInput parses.
     */
    public void showDatePicker(TextView view) {
        DateTimeDialogs dateTime = new DateTimeDialogs(this);
        dateTime.showDatePickerWithFormat(view, 0, "yyyy.MM.dd");
    }

    /**
     * Supplies the current instant for the future-date check in validateInput.
     */
    public Date onUnlocked() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Runs the base handling first. Code 200 sets saved and closes, so finish reports true. Any
     * other code shows the server's msg text; a missing code reads as 0 through optInt and lands
     * there too. A null body or malformed JSON shows the generic failure toast and leaves the form
     * open.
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
                    Toast.makeText(this, "" + jsonObject.optString("msg"),
                            Toast.LENGTH_SHORT).show();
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
     * Returns the fixed service address for menstrual-history operations.
     */
    @Override
    public String lockIfNeeded() {
        return "https://health-archive.example/HealthArchive/OperateMensesHis";
    }

    /**
     * Every finish, whether after a successful save or a plain close, returns code 101 with the
     * saved flag under "data", so the caller can tell the two apart.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("data", saved);
        setResult(101, intent);
        super.finish();
    }

    /**
     * Set only in onFinish on a 200 reply.
     */
    private boolean saved = false;

    /**
     * Each field opens a fresh WheelPopupWindow at the bottom centre of the parent view. The age
     * and day fields use numeric wheels with differing arguments plus their suffix, and the choice
     * fields use the option arrays starting at the first entry.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.chuchao_age:
            popup = new WheelPopupWindow(this, 100, 0, 18, ageSuffix, null);
            popup.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER_HORIZONTAL
                    | Gravity.BOTTOM, 0, 0);
            break;

        case R.id.menstrual_cycle:
            popup = new WheelPopupWindow(this, 100, 0, 15, daySuffix, null);
            popup.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER_HORIZONTAL
                    | Gravity.BOTTOM, 0, 0);
            break;
        case R.id.xingjing_days:
            popup = new WheelPopupWindow(this, 100, 0, 15, daySuffix, null);
            popup.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER_HORIZONTAL
                    | Gravity.BOTTOM, 0, 0);
            break;
        case R.id.bleeding_amount:
            popup = new WheelPopupWindow(this, bleedingLevels, bleedingLevels[0], "", null);
            popup.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER_HORIZONTAL
                    | Gravity.BOTTOM, 0, 0);
            break;
        case R.id.tongjing_level:
            popup = new WheelPopupWindow(this, painLevels, painLevels[0], "", null);
            popup.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER_HORIZONTAL
                    | Gravity.BOTTOM, 0, 0);
            break;

        case R.id.bijing_age:
            popup = new WheelPopupWindow(this, 100, 0, 30, ageSuffix, null);
            popup.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER_HORIZONTAL
                    | Gravity.BOTTOM, 0, 0);
            break;
        }

        // Attached after the switch so the popup just opened gets a listener bound to the tapped
        // view v.
        popup.setListener(new MenstruationTextListener(this, v));

    }

    /**
     * Inflates the form and places it below the base class's marginTop before initViews runs,
     * since initViews looks up views inside this content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View content = View.inflate(this, R.layout.activity_save_type_menstruation, null);
        final FrameLayout.LayoutParams root = LayoutUtils.createLayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, 0, marginTop, 0, 0, Gravity.TOP);
        setContentView(content, root);

        initViews();
    }
}
