/*
 * Shows one choice question of an assessment: an optional heading read from the activity's intent,
 * the numbered question text, a list of options and an OK button. initView inflates the layout and
 * looks up the views once. bindData then fills the views and sets the button state from the stored
 * answer. setupAdapter puts an option adapter, picked by question type, into the list. The host
 * activity must be a StartAssessActivity, whose questionCount feeds the tips text and whose
 * onUnlocked the OK button calls.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.assess;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter.MultiChoiceAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter.MultipleChoiceAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter.TextChoiceAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity.StartAssessActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.innerview.NestingListview;

public class ChoiceQuestionPage extends BaseQuestionPage {

    private TextView titleView;
    private TextView descView;
    private TextView tipsView;
    private TextView indexView;
    private TextView contentView;

    private NestingListview questionList;
    private Button okButton;

    /**
     * Replaced by a new instance on every setupAdapter call.
     */
    private BaseAdapter adapter;


    public ChoiceQuestionPage(Activity activity) {
        super(activity);
    }

    private void fillIntentInfo() {
        Intent intent = activity.getIntent();
        String title = intent.getStringExtra("title");
        titleView.setText(title);

        // The cast fails unless the host is a StartAssessActivity; with a questionCount of 10, the
        // number 10 appears in the tip.
        String tips = "本评估最多" + ((StartAssessActivity) activity).questionCount + "道题";
        tipsView.setText(tips);

        String desc = intent.getStringExtra("content");
        descView.setText(desc);
    }

    private void bindViews() {

        titleView = (TextView) findView(R.id.test_title);
        descView = (TextView) findView(R.id.test_desc);
        tipsView = (TextView) findView(R.id.test_tips);
        questionList = (NestingListview) findView(R.id.question);
        indexView = (TextView) findView(R.id.question_index);
        contentView = (TextView) findView(R.id.question_content);
        okButton = (Button) findView(R.id.ok);
    }

    @Override
    protected void initView() {
        // The container must be assigned before bindViews, because findView searches inside it.
        container = (ViewGroup) View.inflate(activity, R.layout.pager_manage_assess_choice, null);
        bindViews();
        fillIntentInfo();
    }

    @Override
    public void setOkEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    @Override
    public void bindData() {
        // Both indices default to 0, so 0 is taken to mean not yet set, and either check throws.
        if (curQuestionIndex == 0) {
            throw new RuntimeException("需要先调用 setmCurQuestionIndex 方法！");
        }

        if (naturalQuestionIndex == 0) {
            throw new RuntimeException("需要先调用 setNaturalQuestionIndex 方法！");
        }

        // Title, description and tips show only above the first question; for example, a
        // curQuestionIndex of 2 hides all three.
        if (curQuestionIndex != 1) {
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
        }

        // Only a buttonState of 1 shows the button; the default of -1 hides it.
        if (buttonState == 1) {
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }

        // A null or empty answer leaves OK disabled until setOkEnabled turns it on.
        if (questionInfo.getValue() == null || questionInfo.getValue().equals("")) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }

        indexView.setText("" + naturalQuestionIndex);
        String quesTypeName = questionInfo.getContent();
        contentView.setText(quesTypeName);

        // Each bind attaches a new listener that holds this page.
        okButton.setOnClickListener(new OkClickListener(this));
    }

    @Override
    public void setupAdapter() {
        if (questionInfo == null) {
            throw new RuntimeException("需要先调用 setQuestionInfo 方法！");
        }

        if (questionType == -1) {
            throw new RuntimeException("需要先调用 setQuestionType 方法！");
        }

        // Types 1 and 4 each get their own adapter, and any other type falls back to the text
        // adapter; each adapter also receives the list and this page.
        if (questionType == 1) {
            adapter = new MultipleChoiceAdapter(activity, questionInfo, questionList, this);
        } else if (questionType == 4) {
            adapter = new MultiChoiceAdapter(activity, questionInfo, questionList, this);
        } else {
            adapter = new TextChoiceAdapter(activity, questionInfo, questionList, this);
        }

        questionList.setAdapter(adapter);
    }

    @Override
    public void setOkVisibility(int visibility) {
        okButton.setVisibility(visibility);
    }
}
