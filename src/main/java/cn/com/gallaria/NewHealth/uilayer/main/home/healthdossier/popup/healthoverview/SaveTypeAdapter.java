/*
 * Grid adapter that lays record types out three per row, pads the last row with blank cells, and
 * opens the matching entry screen when a real cell is clicked. getView draws dividers and labels
 * from activity.typeList and gives each real cell a SaveTypeClickListener that calls back into
 * openTypeActivity. That method picks the target activity by the item's text, copies
 * SaveTypeActivity's marginTop, recordId and backTarget into the intent and starts it for a
 * result.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.Notice;

import java.util.List;

class SaveTypeAdapter extends BaseAdapter {
    private final SaveTypeActivity activity;
    private Activity context;
    @SuppressWarnings("rawtypes")
    private List items;

    public SaveTypeAdapter(SaveTypeActivity activity, Activity context,
                           @SuppressWarnings("rawtypes") List items) {
        super();
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    /**
     * Example: 7 items gives 7 % 3 = 1, so 3 + 7 - 1 = 9 cells; 6 items stays 6; 0 items gives 0.
     */
    @Override
    public int getCount() {
        // pad up to a full row of three cells
        return items.size() % 3 == 0 ? items.size() : (3 + items.size() - items
                .size() % 3);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh cell view is inflated on every call; convertView is not reused.
        View view = View.inflate(context, R.layout.item_save_type, null);
        TextView recordName = (TextView) view.findViewById(R.id.text);
        // The third cell of each row hides its v_line divider.
        if (position % 3 == 2) {
            view.findViewById(R.id.v_line).setVisibility(View.INVISIBLE);
        }

        // Cells in the last row hide h_line: with 7 types, remainder 1 gives size 1 and positions
        // above 5 (6, 7, 8) match; with 6 types, size is 3 and positions 3 to 5 match.
        int remainder = activity.typeList.size() % 3;
        int size = remainder == 0 ? 3 : remainder;
        if (position > activity.typeList.size() - 1 - size) {
            view.findViewById(R.id.h_line).setVisibility(View.INVISIBLE);
        }
        // Padding positions at or past typeList.size() keep an empty label and get no click
        // listener.
        if (position < activity.typeList.size()) {
            final Notice noticeTypes = (Notice) activity.typeList.get(position);
            recordName.setText(noticeTypes.getText());
            view.setOnClickListener(new SaveTypeClickListener(this, noticeTypes, position));
        }
        return view;
    }

    /**
     * Chooses the target screen by exact equality of the item's text with fixed labels; text
     * matching none returns without launching anything.
     */
    void openTypeActivity(Notice item, int position) {
        Intent intent = new Intent();
        Class<?> target = null;
        if (item.getText().equals("\u8840\u578b")) {
            target = AddBloodTypeActivity.class;
        } else if (item.getText().equals("\u65e2\u5f80\u75c5\u53f2")) {
            target = AddDiseaseActivity.class;
        } else if (item.getText().equals("\u5bb6\u65cf\u53f2")) {// family
            target = AddFamilyActivity.class;
        } else if (item.getText().equals("\u8fc7\u654f\u53f2")) {// allergy
            target = AddAllergyActivity.class;
        } else if (item.getText().equals("\u8f93\u8840\u53f2")) {// blood
            target = AddTransfusionActivity.class;
        } else if (item.getText().equals("\u5438\u70df")) {
            target = AddSomkeActivity.class;
        } else if (item.getText().equals("\u996e\u9152")) {
            target = AddDrinkActivity.class;
        } else if (item.getText().equals("\u6162\u6027\u75c5")) {
            target = AddChronicActivity.class;
        } else if (item.getText().equals("\u8eab\u9ad8\u4f53\u91cd")) {
            target = AddHWActivity.class;
        } else if (item.getText().equals("\u5668\u5b98\u79fb\u690d")) {
            target = AddOrgActivity.class;
        } else if (item.getText().equals("\u624b\u672f\u53f2")) {
            target = AddSurgeryActivity.class;
        } else if (item.getText().equals("\u836f\u7269\u8fc7\u654f/\u7981\u5fcc")) {
            target = AddTabooActivity.class;
        } else if (item.getText().equals("\u6708\u7ecf\u53f2")) {
            target = AddMenstruationActivity.class;
        } else if (item.getText().equals("\u751f\u80b2\u53f2")) {
            target = AddBearActivity.class;
        } else if (item.getText().equals("\u5371\u9669\u73af\u5883\u63a5\u89e6\u53f2")) {
            target = AddHazardousEnvironmentActivity.class;
        } else if (item.getText().equals("\u9884\u9632\u63a5\u79cd\u53f2")) {
            target = AddPreventContactActivity.class;
        } else {
            return;
        }
        // The target screen receives the label under name, plus the activity's marginTop, recordId
        // under ID and backTarget under back.
        intent.putExtra("name", item.getText());
        intent.putExtra("marginTop", activity.marginTop);
        intent.putExtra("" + "ID", activity.recordId);
        intent.putExtra("back", activity.backTarget);
        activity.finishedSaving = true;
        intent.setClass(activity, target);
        // Request code 100; the result comes back through SaveTypeActivity's onActivityResult.
        activity.startActivityForResult(intent, 100);

    }
}
