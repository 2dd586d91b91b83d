/*
 * Shows medical records in a ListView: one row per record with date, disease name and creation
 * time, a header row per drug and, under each drug, a body row per analysis result naming that
 * drug. Nested header and result rows are reused by growing or shrinking their containers rather
 * than rebuilt. Tapping a drug name opens its help page, tapping a result opens its reason, and
 * tapping the analysis area posts a request whose SafetyAnalysisCallback stores new results on the
 * record and refreshes the list.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.AnalysisResult;
import cn.com.gallaria.NewHealth.protocol.entity.Drug;
import cn.com.gallaria.NewHealth.protocol.entity.MedicalRecord;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 用药安全列表展示Adapter
 */
public class DrugSafetyAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listeners and SafetyAnalysisCallback can start activities and
     * show progress from it.
     */
    Activity activity;
    private ListView listView;
    /**
     * Holds MedicalRecord items; SafetyAnalysisCallback and SafetyAnalysisClickListener read this
     * list directly.
     */
    List records;

    public DrugSafetyAdapter(Activity activity,ListView listView, List records) {
        this.activity=activity;
        this.listView = listView;
        this.records = records;
    }


    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DrugSafetyViewHolder vh=null;
        if (convertView==null) {
            convertView=View.inflate(activity, R.layout.item_drug_safety,null);
            vh=new DrugSafetyViewHolder();
            vh.date=(TextView)convertView.findViewById(R.id.date);
            vh.name=(TextView)convertView.findViewById(R.id.name);
            vh.createTime=(TextView)convertView.findViewById(R.id.create_time);

            vh.recordContainer=(LinearLayout)convertView.findViewById(R.id.record_container);
            vh.safetyAnalysis=(LinearLayout)convertView.findViewById(R.id.safety_analysis);

            convertView.setTag(vh);
        }else{
            vh=(DrugSafetyViewHolder)convertView.getTag();
        }


        vh.date.setText(((MedicalRecord)records.get(position)).getCreateTime());
        vh.name.setText(((MedicalRecord)records.get(position)).getDiseaseName());
        vh.createTime.setText(((MedicalRecord)records.get(position)).getCreateTime());

        // All nested drug and result rows are rebound on every call, since a recycled row may
        // still hold another record's children.
        fillHeaderItems(vh.recordContainer, ((MedicalRecord)records.get(position)).getDrugs(),((MedicalRecord)records.get(position)).getAnalysisResults());
        // A new listener is set on each bind so that a recycled row asks about its current
        // position, not its old one.
        vh.safetyAnalysis.setOnClickListener(new SafetyAnalysisClickListener(this,position));


        return convertView;
    }
    /**
     * Returns, in their original order, the results whose recordDrugId equals key, or an empty
     * list; key must not be null because equals is called on it.
     */
    private List filterByKey(String key, List list) {
        List mlist = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(((AnalysisResult) list.get(i)).getRecordDrugId())) {
                mlist.add(list.get(i));
            }
        }
        return mlist;
    }

    /**
     * Grows or shrinks layout to exactly size children: with 3 children and size 5 it appends two
     * views inflated from resId, and with 5 children and size 2 it removes the last three.
     * Existing children are kept for reuse, so a given container must always be synced with the
     * same resId.
     */
    private void syncChildViews(int resId, LinearLayout layout, int size) {
        int childCount = layout.getChildCount();
        if (size == 0) {
            /**
             * 无数据时移除所有子视图
             **/
            layout.removeAllViews();
        } else {
            int diff = Math.abs(childCount - size);

            for (int i = 0; i < diff; i++) {
                if (childCount < size) {
                    /**
                     * 子项不足时自动增加子视图
                     **/
                    layout.addView(View.inflate(activity, resId, null));
                } else {
                    /**
                     * 子项多余时自动移除多余的子视图
                     **/
                    layout.removeViewAt(layout.getChildCount() - 1);
                }
            }
        }
    }

    private void fillDetailItems(LinearLayout view, final List list) {
        syncChildViews(R.layout.item_drug_safety_detail_item_body, view, list.size());

        View child = null;

        // Relies on the child count now equalling list.size(), which the sync call above ensures.
        for (int i = 0; i < view.getChildCount(); i++) {
            child = view.getChildAt(i);
            ((TextView) child.findViewById(R.id.name)).setText(((AnalysisResult) list.get(i)).getRuleName());
            // The last row hides its divider but keeps its space, because INVISIBLE still takes up
            // room in the layout.
            if (i == view.getChildCount() - 1) {
                child.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            } else {
                child.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }

            bindHtmlClick(child, i, list);
        }
    }
    /**
     * Posts the record id with rewrite set to 1; the callback matches the reply back to the record
     * by that id.
     */
    final void requestSafetyAnalysis(String recordId) {
        HttpRequest httpRequest=new HttpRequest(activity,"https://portal.example/DrugSafe/GetSafetyAnalysisResult");
        httpRequest.addParam("recordId", recordId);
        httpRequest.addParam("rewrite", "1");

        httpRequest.post(new SafetyAnalysisCallback(this,recordId));
    }
    private void fillHeaderItems(LinearLayout view, final List list, List results) {
        syncChildViews(R.layout.item_drug_safety_detail_item_only_header, view, list.size());

        View child = null;
        TextView name = null;

        for (int i = 0; i < view.getChildCount(); i++) {
            child = view.getChildAt(i);
            name = (TextView) child.findViewById(R.id.name);
            name.setText(((Drug) list.get(i)).getDrugName());

            bindHelpClick(name, i, list);

            // This checks the record's results as a whole, so when any exist, every drug header
            // shows the warning mark, including drugs with no matching result.
            if (results.size() == 0) {
                /**
                 * 如果分析结果为空，使用仅表头背景并隐藏警告标记
                 **/
                child.findViewById(R.id.name_bg).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.drug_safety_only_header_bg));
                child.findViewById(R.id.warning).setVisibility(View.GONE);

            } else {
                /**
                 * 如果分析结果不为空，使用表头背景并显示警告标记
                 **/
                child.findViewById(R.id.name_bg).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.drug_safety_header_bg));
                child.findViewById(R.id.warning).setVisibility(View.VISIBLE);
            }


            // Each drug's result rows hold only the results filtered by that drug's id.
            fillDetailItems((LinearLayout) child.findViewById(R.id.analysis_result), filterByKey(((Drug) list.get(i)).getId(), results));
        }
    }

    private void bindHelpClick(View view, int position, List list) {
        view.setOnClickListener(new DrugHelpClickListener(this,list, position));
    }

    private void bindHtmlClick(View view, int position, List list) {
        view.setOnClickListener(new HtmlTextClickListener(this,list, position));
    }
}
