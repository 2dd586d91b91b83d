/*
 * Runs an appointment form that creates a new booking or edits an existing one. onCreate binds the
 * views, sets up the type gallery and optionally fills the form from a JSON extra. It then posts
 * request 1110, whose reply builds the selectable service rows and the last-visit summary and
 * popup. The submit button validates the dates and posts request 1108: to the modify endpoint with
 * the booking's ID when editing, otherwise to the booking endpoint. A 200 reply to 1108 shows the
 * server message and closes the screen. onStart2 and onSuccess branch on these two request types.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ScreenUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.adapter.AppointTypeGalleryAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlTextActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.consult.ConsultActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DateTimeDialogs;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.LastVisitPopup;
import cn.com.gallaria.NewHealth.uilayer.widget.gallery.Gallery_3D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointAddEditActivity extends BaseTitleActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, HttpCallback, TitleBarCallback {
    TextView lastVisitTime;
    Button submitButton;
    private LinearLayout agreementLayout = null;
    EditText sicknessEdit = null;
    EditText startDateEdit = null;
    EditText endDateEdit = null;
    /**
     * Id of the gallery item view last passed to onItemSelected, not its position; sent as the
     * type param and 0 until a selection is reported.
     */
    private int selectedType = 0;
    private EditText areaEdit = null;
    private EditText hospitalEdit = null;
    private EditText departmentEdit = null;
    private EditText hopeStartEdit = null;
    private EditText hopeEndEdit = null;
    private EditText commentEdit = null;
    /**
     * Each saved service id followed by a comma, e.g. ids 3 and 7 give "3,7," in HashMap order;
     * sent as-is in the services param.
     */
    String serviceIds = "";
    /**
     * Empty until fillForm copies lastBookID from the edit JSON; posted as the lastBookID param.
     */
    String lastBookId = "";
    private LinearLayout serviceLayout = null;
    private ImageView shoppingIcon = null;
    /**
     * Stays null until a 1110 reply carries a non-empty lastBooks list; while it is null, onClick
     * shows a toast instead.
     */
    LastVisitPopup lastVisitPopup = null;
    private LinearLayout lastVisitLayout = null;
    private Gallery_3D typeGallery = null;
    private AppointTypeGalleryAdapter typeAdapter = null;
    private String appointId = "";
    /**
     * Holds the result of readIntentExtras: the appointType extra, or -1 when there is no intent,
     * no extras or no such key.
     */
    private int initialType = -1;
    /**
     * Set by the mere presence of the isEdit extra, whatever its value; chooses the endpoint, the
     * ID param and the button label.
     */
    private boolean isEdit = false;
    private TextWatcher textWatcher = new FormTextWatcher(this);
    private DateTimeDialogs datePicker = null;
    /**
     * Services listed in the edit JSON, passed to buildServiceItems so matching rows start
     * selected; null when the JSON has none.
     */
    private JSONArray savedServices = null;

    /**
     * Flips the row's selected tag and swaps its background, name colour and code background
     * together. The tag must already hold a Boolean, which buildServiceItems sets to false for
     * every row before any toggle.
     */
    void toggleServiceItem(int i, ArrayList<RelativeLayout> arrayList, ArrayList<TextView> arrayList2, ArrayList<TextView> arrayList3) {
        if (((Boolean) arrayList.get(i).getTag(R.id.tag_key_item_selected)).booleanValue()) {
            arrayList.get(i).setTag(R.id.tag_key_item_selected, false);
            arrayList.get(i).setBackgroundResource(R.drawable.appoint_serviceitem_selector);
            arrayList2.get(i).setTextColor(getResources().getColor(R.color.appoint_serviceitem_top_textcolor));
            arrayList3.get(i).setBackgroundResource(R.drawable.appoint_serviceitem_code_selector);
            return;
        }
        arrayList.get(i).setTag(R.id.tag_key_item_selected, true);
        arrayList.get(i).setBackgroundResource(R.drawable.appoint_serviceitem_selected);
        arrayList2.get(i).setTextColor(getResources().getColor(R.color.yellow_f9426));
        arrayList3.get(i).setBackgroundResource(R.drawable.appoint_serviceitem_code_selected);
    }

    /**
     * Appends every key of the map, each followed by a comma, to serviceIds without clearing it
     * first, so each call adds to what earlier calls left. The trailing comma is trimmed only for
     * the log line.
     */
    void collectServiceIds(Map<String, String> map) {
        if (!map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                this.serviceIds += key.toString() + ",";
            }
        }
        if (!this.serviceIds.equals("") && this.serviceIds.length() > 0) {
            Log.v("AppointAddEditActivity", "appointServices = " + this.serviceIds.substring(0, this.serviceIds.length() - 1));
        } else {
            Log.v("AppointAddEditActivity", "appointServices = " + this.serviceIds);
        }
    }

    /**
     * Inflates one row per available service and fills in its name and code, with an unselected
     * tag. When saved services exist, each row whose id matches one is toggled to selected. Every
     * saved id goes into the shared map whether it matches or not, and duplicates from the
     * repeated passes collapse in the map. All rows' listeners share the same three lists and map.
     */
    private void buildServiceItems(JSONArray jSONArray, JSONArray jSONArray2) throws JSONException {
        ArrayList<RelativeLayout> arrayList = new ArrayList<>();
        ArrayList<TextView> arrayList2 = new ArrayList<>();
        ArrayList<TextView> arrayList3 = new ArrayList<>();
        Map<String, String> hashMap = new HashMap<>();
        int i = 0;
        while (i < jSONArray.length()) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.activity_appoint_addedit_canuse_serviceitem, null);
            assert inflate != null;
            RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.appointServiceItemLayout);
            TextView textView = (TextView) inflate.findViewById(R.id.appointServiceItemName);
            TextView textView2 = (TextView) inflate.findViewById(R.id.appointServiceItemCode);
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            textView.setText(jSONObject.getString("name"));
            textView2.setText(jSONObject.getString("code"));
            relativeLayout.setTag(R.id.tag_key_item_selected, false);
            arrayList.add(relativeLayout);
            arrayList2.add(textView);
            arrayList3.add(textView2);
            this.serviceLayout.addView(inflate);
            if (jSONArray2 != null && jSONArray2.length() > 0) {
                int i2 = 0;
                while (i2 < jSONArray2.length()) {
                    JSONObject jSONObject2 = jSONArray2.getJSONObject(i2);
                    if (jSONObject.getString("id").equals(jSONObject2.getString("id"))) {
                        toggleServiceItem(i, arrayList, arrayList2, arrayList3);
                    }
                    hashMap.put(jSONObject2.getString("id"), jSONObject2.getString("id"));
                    i2++;
                }
            }
            // The row is tagged with its service id and given its loop index as view id, which is
            // also its index in the three parallel lists.
            inflate.setTag(jSONObject.getString("id"));
            inflate.setId(i);
            inflate.setClickable(true);
            inflate.setOnClickListener(new SelectionClickListener(this, arrayList, arrayList2, arrayList3, hashMap));
            i++;
        }
        // Runs once after every row is built, so serviceIds starts out holding the saved ids.
        collectServiceIds(hashMap);
    }

    /**
     * Loads an existing booking into the form. org.json's getString and getInt throw on a missing
     * key, so an absent field stops the fill at that point; readIntentExtras catches the
     * exception, leaving later fields blank.
     */
    private void fillForm(JSONObject jSONObject) throws JSONException {
        this.sicknessEdit.setText(jSONObject.getString("sickness"));
        this.startDateEdit.setText(jSONObject.getString("startDate"));
        this.endDateEdit.setText(jSONObject.getString("endDate"));
        int i = jSONObject.getInt("type");
        // Type 4 selects the item just right of the middle; every other type, 0 included, selects
        // the middle. With 5 items, for example, that is index 3 versus index 2.
        if (i == 0) {
            this.typeGallery.setSelection(this.typeAdapter.getCount() / 2);
        } else if (i == 4) {
            this.typeGallery.setSelection((this.typeAdapter.getCount() / 2) + 1);
        } else {
            this.typeGallery.setSelection(this.typeAdapter.getCount() / 2);
        }
        this.areaEdit.setText(jSONObject.getString("businessArea"));
        this.hospitalEdit.setText(jSONObject.getString("hospital"));
        this.departmentEdit.setText(jSONObject.getString("department"));
        this.hopeStartEdit.setText(jSONObject.getString("expectStarDateTime"));
        this.hopeEndEdit.setText(jSONObject.getString("expectEndDateTime"));
        this.commentEdit.setText(jSONObject.getString("feedback"));
        this.lastBookId = jSONObject.getString("lastBookID");
        if (jSONObject.has("lastBookApplyData")) {
            this.lastVisitTime.setText(jSONObject.getString("lastBookApplyData"));
        }
        if (jSONObject.has("services") && !jSONObject.isNull("services")) {
            this.savedServices = jSONObject.getJSONArray("services");
        }
    }

    /**
     * Binds the title bar and looks up every view field. It has to run before onUnlocked,
     * bindClickListeners and fillForm, which all use these fields.
     */
    private void lockIfNeeded() {
        bindTitleBar(R.id.layout_title_bar, this);
        setTitleRes(R.string.appoint);
        setRightButton(true, "咨询");
        this.agreementLayout = (LinearLayout) findViewById(R.id.agreementLayout);
        this.sicknessEdit = (EditText) findViewById(R.id.appointConditionEditView);
        this.startDateEdit = (EditText) findViewById(R.id.appointSustainTimeStartEditView);
        this.endDateEdit = (EditText) findViewById(R.id.appointSustainTimeEndEditView);
        this.typeGallery = (Gallery_3D) findViewById(R.id.appointTypeGallery);
        this.areaEdit = (EditText) findViewById(R.id.appointAreaEditView);
        this.hospitalEdit = (EditText) findViewById(R.id.appointHospitalEditView);
        this.departmentEdit = (EditText) findViewById(R.id.appointDepartEditView);
        this.hopeStartEdit = (EditText) findViewById(R.id.appointHopeTimeStartEditView);
        this.hopeEndEdit = (EditText) findViewById(R.id.appointHopeTimeEndEditView);
        this.commentEdit = (EditText) findViewById(R.id.appointCommentEditView);
        this.lastVisitLayout = (LinearLayout) findViewById(R.id.appointLastTimeVisitInfoLayout);
        this.lastVisitTime = (TextView) findViewById(R.id.appointLastTimeVisitInfoTime);
        this.serviceLayout = (LinearLayout) findViewById(R.id.appointCanuseServiceLayout);
        this.shoppingIcon = (ImageView) findViewById(R.id.appointShopping);
        this.submitButton = (Button) findViewById(R.id.appointSubmitBtn);
        this.datePicker = new DateTimeDialogs(this);
    }

    /**
     * fillForm runs here, before onCreate sends the 1110 request, so savedServices is already set
     * when that reply is handled.
     */
    private int readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("isEdit")) {
                    this.isEdit = true;
                }
                if (extras.containsKey("appointId")) {
                    this.appointId = extras.getString("appointId");
                }
                if (extras.containsKey("jsonData")) {
                    try {
                        fillForm(new JSONObject(extras.getString("jsonData")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (extras.containsKey("appointType")) {
                    return extras.getInt("appointType");
                }
                return -1;
            }
            return -1;
        }
        return -1;
    }

    /**
     * Only the complaint text and both illness dates are mandatory. Expected dates are checked
     * only when both are filled: the start must be today or later and not after the end. The
     * illness start must not be after today, and its end must be no later than today and not
     * before the start, all as judged by DateUtil.isBeforeOrEqual in yyyy-MM-dd form. Each failure
     * shows a toast and clears the field it blames.
     */
    private boolean validateForm() {
        String obj = this.sicknessEdit.getText().toString();
        String obj2 = this.startDateEdit.getText().toString();
        String obj3 = this.endDateEdit.getText().toString();
        String obj4 = this.areaEdit.getText().toString();
        String obj5 = this.hospitalEdit.getText().toString();
        String obj6 = this.departmentEdit.getText().toString();
        String obj7 = this.hopeStartEdit.getText().toString();
        String obj8 = this.hopeEndEdit.getText().toString();
        String obj9 = this.commentEdit.getText().toString();
        if (obj.equals("")) {
            Toast.makeText(getApplicationContext(), "请输入您哪里不适", 0).show();
            return false;
        } else if (!obj7.equals("") && !obj8.equals("") && !obj7.equals("") && !DateUtil.isBeforeOrEqual(DateUtil.formatNow("yyyy-MM-dd"), obj7, "yyyy-MM-dd")) {
            Toast.makeText(getApplicationContext(), "请选择合理的期望时间", 0).show();
            this.hopeStartEdit.setText("");
            return false;
        } else if (!obj7.equals("") && !obj8.equals("") && !DateUtil.isBeforeOrEqual(obj7, obj8, "yyyy-MM-dd")) {
            Toast.makeText(getApplicationContext(), "请选择合理的期望持续时间", 0).show();
            this.hopeEndEdit.setText("");
            return false;
        } else if (!obj2.equals("") && !obj3.equals("")) {
            if (!obj2.equals("") && !DateUtil.isBeforeOrEqual(obj2, DateUtil.formatNow("yyyy-MM-dd"), "yyyy-MM-dd")) {
                Toast.makeText(getApplicationContext(), "请选择合理的持续时间", 0).show();
                this.startDateEdit.setText("");
                return false;
            } else if (obj2.equals("") || obj3.equals("") || (DateUtil.isBeforeOrEqual(obj3, DateUtil.formatNow("yyyy-MM-dd"), "yyyy-MM-dd") && DateUtil.isBeforeOrEqual(obj2, obj3, "yyyy-MM-dd"))) {
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "请选择合理的持续时间", 0).show();
                this.endDateEdit.setText("");
                return false;
            }
        } else {
            Toast.makeText(getApplicationContext(), "请选择持续时间", 0).show();
            return false;
        }
    }

    private void bindClickListeners() {
        this.agreementLayout.setOnClickListener(this);
        this.shoppingIcon.setOnClickListener(this);
        this.startDateEdit.setOnClickListener(this);
        this.endDateEdit.setOnClickListener(this);
        this.hopeStartEdit.setOnClickListener(this);
        this.hopeEndEdit.setOnClickListener(this);
        this.lastVisitLayout.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    /**
     * Posts every field as typed, untrimmed, plus lastBookId, serviceIds and selectedType; editing
     * adds the ID param and switches the endpoint. Request type 1108 is how onStart2 and onSuccess
     * recognise this submission.
     */
    private void submitBooking() {
        String obj = this.sicknessEdit.getText().toString();
        String obj2 = this.startDateEdit.getText().toString();
        String obj3 = this.endDateEdit.getText().toString();
        String obj4 = this.areaEdit.getText().toString();
        String obj5 = this.hospitalEdit.getText().toString();
        String obj6 = this.departmentEdit.getText().toString();
        String obj7 = this.hopeStartEdit.getText().toString();
        String obj8 = this.hopeEndEdit.getText().toString();
        String obj9 = this.commentEdit.getText().toString();
        String str = this.isEdit ? "https://h.service.example/Book/MemberModifyBook" : "https://h.service.example/Book/MemberBookDoctor";
        HttpRequest httpRequest = new HttpRequest(this, str, 1108);
        if (this.isEdit) {
            httpRequest.addParam("ID", this.appointId);
        }
        httpRequest.addParam("sickness", obj).addParam("illStartTime", obj2).addParam("illEndTime", obj3).addParam("area", obj4).addParam("hospital", obj5).addParam("dept", obj6).addParam("expectStartTime", obj7).addParam("expectEndTime", obj8).addParam("feedback", obj9).addParam("lastBookID", this.lastBookId).addParam("services", this.serviceIds).addParam("type", this.selectedType + "");
        httpRequest.post(this);
    }

    /**
     * Closes this screen before running the base animation step.
     */
    @Override
    public void applyPushAnimation() {
        finish();
        super.applyPushAnimation();
    }

    /**
     * Picks the progress message by request type: a submitting message for 1108 and a loading
     * message for 1110; other types show none.
     */
    @Override
    public void onStart2(HttpRequest httpRequest) {
        if (httpRequest.getType() == 1108) {
            showProgress(this, "", "正在提交...");
        } else if (httpRequest.getType() == 1110) {
            showProgress(this, "", "数据加载中...");
        }
    }

    /**
     * Builds the type gallery sized to the screen and starts it on the middle item. fillForm
     * relies on typeAdapter existing, so this must run before readIntentExtras.
     */
    protected void onUnlocked() {
        this.typeAdapter = new AppointTypeGalleryAdapter(this, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), this.typeGallery);
        this.typeGallery.setAdapter(this.typeAdapter);
        this.typeGallery.setSelection(this.typeAdapter.getCount() / 2);
        this.typeGallery.setSpacing(10);
        this.typeGallery.setCallbackDuringFling(false);
        this.typeGallery.setOnItemSelectedListener(this);
    }

    @Override
    public void onError(HttpRequest httpRequest) {
        Toast.makeText(this, R.string.app_neterror, 0).show();
        dismissProgress();
        Log.e("AppointAddEditActivity", "result = " + httpRequest.toString());
    }

    /**
     * Opens the consult screen with a slide-in from the right before the base back handling runs.
     */
    @Override
    public void onBackHook() {
        startActivity(new Intent(this, ConsultActivity.class));
        overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
        super.onBackHook();
    }

    @Override
    public void onSuccess(HttpRequest httpRequest) throws JSONException {
        Log.e("AppointAddEditActivity", "result = " + httpRequest.getResponseBody());
        if (httpRequest.getResponseBody() != null) {
            JSONObject jSONObject = new JSONObject(httpRequest.getResponseBody());
            if (jSONObject.getInt("code") == 200) {
                if (httpRequest.getType() == 1108) {
                    Toast.makeText(this, jSONObject.getJSONObject("data").getString("message"), 0).show();
                    finish();
                    return;
                } else if (httpRequest.getType() == 1110) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("data").getJSONObject("message");
                    if (jSONObject2.has("bookDoctorData") && !jSONObject2.isNull("bookDoctorData")) {
                        jSONObject2.getJSONObject("bookDoctorData");
                    }
                    if (jSONObject2.has("services") && !jSONObject2.isNull("services")) {
                        // savedServices comes from fillForm, so in edit mode the booking's chosen
                        // services start selected.
                        buildServiceItems(jSONObject2.getJSONArray("services"), this.savedServices);
                    }
                    if (jSONObject2.has("lastBooks") && !jSONObject2.isNull("lastBooks")) {
                        JSONArray jSONArray = jSONObject2.getJSONArray("lastBooks");
                        if (jSONArray.length() > 0) {
                            // Only the first lastBooks entry is summarised, as
                            // applyDate(sickness); the popup gets the whole list.
                            JSONObject jSONObject3 = jSONArray.getJSONObject(0);
                            this.lastVisitTime.setText(jSONObject3.getString("applyDate") + "(" + jSONObject3.getString("sickness") + ")");
                            this.lastVisitPopup = new LastVisitPopup(this, jSONObject2.getJSONArray("lastBooks"), new ItemSelectListener(this));
                            return;
                        }
                        // An empty list leaves lastVisitPopup null, so tapping the last-visit row
                        // shows a toast instead.
                        this.lastVisitTime.setText("您还没有就诊记录");
                        return;
                    }
                    // When lastBooks is missing or null, the summary text stays as fillForm or the
                    // layout left it.
                    return;
                } else {
                    return;
                }
            } else if (jSONObject.has("msg")) {
                Toast.makeText(this, jSONObject.getString("msg"), 0).show();
                return;
            } else {
                Toast.makeText(this, "error msg!", 0).show();
                return;
            }
        }
        Toast.makeText(this, "暂无数据!", 0).show();
    }

    @Override
    public void onFinish(HttpRequest httpRequest) {
        dismissProgress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleBarLeftImgBtn:
                finish();
                overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
                return;
            case R.id.agreementLayout:
                Intent intent = new Intent(getApplicationContext(), HtmlTextActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://h.service.example/Help/jyyywtxy");
                bundle.putString("title", "知情同意书");
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
                return;
            case R.id.appointShopping:
                AppAlertDialog appAlertDialog = new AppAlertDialog(this, true, false);
                appAlertDialog.setMessage("努力建设中，敬请期待...").setCancelable(true).setLeftClickListener(new DismissClickListener(this, appAlertDialog));
                return;
            case R.id.appointSustainTimeStartEditView:
                this.datePicker.showDatePicker(this.startDateEdit, 1);
                return;
            case R.id.appointSustainTimeEndEditView:
                this.datePicker.showDatePicker(this.endDateEdit, 1);
                return;
            case R.id.appointHopeTimeStartEditView:
                this.datePicker.showDatePicker(this.hopeStartEdit, 1);
                return;
            case R.id.appointHopeTimeEndEditView:
                this.datePicker.showDatePicker(this.hopeEndEdit, 1);
                return;
            case R.id.appointSubmitBtn:
                // Nothing is sent unless every validation rule passes; validateForm has already
                // shown the reason.
                if (validateForm()) {
                    submitBooking();
                    return;
                }
                return;
            case R.id.appointLastTimeVisitInfoLayout:
                if (this.lastVisitPopup != null) {
                    // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the popup sits centred at the
                    // bottom of the root view.
                    this.lastVisitPopup.showAtLocation((View) findViewById(R.id.rootView), 81, 0, 0);
                    return;
                } else {
                    Toast.makeText(this, "您暂时没有相应的就诊信息", 0).show();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_appoint_addedit);
        // Order matters: views first, then the gallery adapter, then listeners. readIntentExtras
        // may call fillForm, which writes to those views and selects within the gallery.
        lockIfNeeded();
        onUnlocked();
        bindClickListeners();
        this.initialType = readIntentExtras();
        // Only a positive appointType shows the last-visit row here; 0 and the -1 default keep the
        // layout's own visibility.
        if (this.initialType > 0) {
            this.lastVisitLayout.setVisibility(0);
        }
        if (this.isEdit) {
            this.submitButton.setText(R.string.app_save);
        }
        // Asks for the available services and past visits. appointId is empty when the extra was
        // absent, and the reply is handled by the 1110 branch of onSuccess.
        new HttpRequest(this, "https://h.service.example/Book/GetServicesAndLastBooks", 1110).addParam("ID", this.appointId).post(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (view.getId() == 4) {
            this.lastVisitLayout.setVisibility(0);
        } else {
            this.lastVisitLayout.setVisibility(8);
        }
        this.selectedType = view.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
