/*
 * Shows a table of intervention records that the start button opens and closes, and repeats it in
 * a full-screen dialog in landscape. onCreate looks up views with the table hidden, binds the
 * click listeners, and then loads five fixed sample records into the horizontal list's adapter.
 * The landscape dialog's list uses the same adapter instance, so both views show the same rows.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.HorizontalListView;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter.InterveneTableAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.InterveneRecord;

import java.util.ArrayList;
import java.util.List;

public class StartInterveneActivity extends BaseTitleActivity implements View.OnClickListener {

    private View blankView;

    private ImageView exitButton;
    private HorizontalListView tableView;
    private List rows;
    private InterveneTableAdapter tableAdapter;
    private LinearLayout tableLayout;
    private ImageView interveneButton;
    /**
     * Holds the dialog from the most recent landscape change, so that a later portrait change can
     * dismiss it.
     */
    private Dialog landscapeDialog;

    /**
     * The null check on rows means the sample records and adapter are created only once per
     * activity instance.
     */
    private void onUnlocked() {
        if (rows == null) {
            rows = new ArrayList<InterveneRecord>();
            rows.add(new InterveneRecord("1", "周三", "吃多了", "50%", "未完成"));
            rows.add(new InterveneRecord("2", "周四", "没吃", "100%", "未完成"));
            rows.add(new InterveneRecord("3", "周五", "达标", "0", "完成"));
            rows.add(new InterveneRecord("4", "周六", "吃多了", "50%", "未完成"));
            rows.add(new InterveneRecord("5", "周日", "达标", "100%", "完成"));
            tableAdapter = new InterveneTableAdapter(this, rows);
            tableView.setAdapter(tableAdapter);
        }

    }

    private void lockIfNeeded() {
        blankView.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        interveneButton.setOnClickListener(this);
    }

    private void findViews() {
        blankView = findViewById(R.id.blank);
        exitButton = (ImageView) findViewById(R.id.exit);

        tableView = (HorizontalListView) findViewById(R.id.table);
        tableLayout = (LinearLayout) findViewById(R.id.ll_table);
        // The table starts GONE, and onClick treats GONE as the closed state.
        tableLayout.setVisibility(View.GONE);
        interveneButton = (ImageView) findViewById(R.id.start_intervene);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blank:
            case R.id.exit:
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            case R.id.start_intervene:
                // The branches test exactly for GONE and VISIBLE, so a table set to INVISIBLE is
                // left as it is.
                if (tableLayout.getVisibility() == View.GONE) {

                    interveneButton.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_stop));
                    tableLayout.setVisibility(View.VISIBLE);
                } else if (tableLayout.getVisibility() == View.VISIBLE) {
                    interveneButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_start));

                    tableLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听横向竖向屏的切换，表格重新装载
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This callback runs only when the activity declares in its manifest that it handles
        // orientation changes itself; otherwise the activity is recreated. Each landscape change
        // builds a new dialog around the shared tableAdapter.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横向
            landscapeDialog = new Dialog(StartInterveneActivity.this, R.style.Dialog_Fullscreen); // 全屏
            View view = View.inflate(this, R.layout.landscape_dialog_table, null);
            HorizontalListView mListView = (HorizontalListView) view.findViewById(R.id.table);
            mListView.setAdapter(tableAdapter);
            landscapeDialog.setContentView(view);
            landscapeDialog.show();

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The dialog is null if the screen has never been in landscape.
            if (landscapeDialog != null) {
                landscapeDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_start_intervene);
        findViews();
        lockIfNeeded();
        onUnlocked();
    }

}
