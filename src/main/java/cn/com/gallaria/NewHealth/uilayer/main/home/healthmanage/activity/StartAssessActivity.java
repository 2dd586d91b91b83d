/*
 * Runs a health assessment one question at a time and submits the answers to build a report.
 * onCreate looks up views and requests the question data for the intent's assessmentID.
 * showQuestion reuses one cached question page and records each visited question number in a
 * sorted history list. goNextQuestion moves forward, skipping later questions whose requiredKey
 * conditions on earlier answers fail and clearing their answers, while goPreviousQuestion walks
 * back through history. onUnlocked clears answers past the current question, fills the report
 * template and posts it; openAssessResult broadcasts a refresh and opens the stored HTML result.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlTextActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.HealthAssessmentFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.assess.BaseQuestionPage;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.assess.ChoiceQuestionPage;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.AssessItem;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.HealthTag;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.IndicatorValue;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StartAssessActivity extends BaseTitleFragmentActivity
        implements View.OnClickListener {

    private View blankView;
    private ImageView exitButton;
    private LinearLayout middleLayout;
    private TextView previousButton;
    private TextView nextButton;
    /**
     * AssessItem entries addressed by 1-based question number, so question n is questions.get(n -
     * 1); currentIndex 0 means no question has been shown yet.
     */
    List questions;
    public int questionCount;
    int currentIndex = 0;
    private RelativeLayout questionContainer;
    private BaseQuestionPage currentQuestion;
    private Button okButton;
    /**
     * Visited question numbers, kept sorted ascending and without duplicates; historyIndex is a
     * position in this list that goPreviousQuestion steps back through.
     */
    private List history;
    private int historyIndex = 0;
    private List<BaseQuestionPage> viewList; // 题目视图缓存
    private RelativeLayout tailLayout;
    /**
     * Its text is the report template whose keys buildReportData replaces with answer and
     * indicator values.
     */
    HealthTag reportTemplate;

    private LinearLayout rootLayout;

    private Handler handler = new AssessMessageHandler(this);


    /**
     * Works on the 1-based question number; 0 is ignored and leaves the page unchanged.
     */
    void showQuestion(int questionIndex) {
        if (questionIndex != 0) {
            if (history == null) {
                history = new ArrayList<Integer>();
            }
            // Revisiting a question adds nothing, and sorting keeps history in question order even
            // when numbers are reached out of order.
            if (!history.contains(questionIndex)) {
                history.add(Integer.valueOf(questionIndex));//判断是否历史列表是否为空,是否包含后，然后加入历史列表并且排序
                Collections.sort(history);
            }
            int questionType = Integer.parseInt(((AssessItem) questions.get(questionIndex - 1)).getDatatype());//获取题目类型

            questionContainer.removeAllViews();
            currentQuestion = createQuestionView(questionType);
            currentQuestion.setQuestionInfo((AssessItem) questions.get(questionIndex - 1));
            currentQuestion.setQuestionType(questionType);
            currentQuestion.setCurQuestionIndex(questionIndex);
            // Looks up the field currentIndex rather than questionIndex; callers pass the field.
            // Example: history [1, 2, 5] with currentIndex 5 gives a displayed position of 3.
            currentQuestion.setNaturalQuestionIndex(history.indexOf(currentIndex) + 1);
            currentQuestion.update();
            questionContainer.addView(currentQuestion.getRootView());
            updateNavigation();
        }

    }

    /**
     * Every datatype gets the same cached ChoiceQuestionPage instance; questionType is not
     * consulted, so each call reconfigures that single page.
     */
    private BaseQuestionPage createQuestionView(int questionType) {
        if (viewList == null) {
            viewList = new ArrayList<BaseQuestionPage>();
            viewList.add(new ChoiceQuestionPage(this));

        }
        return viewList.get(0);
    }

    /**
     * Starts at list position currentIndex, which is the 0-based slot of the next question.
     * Returns true at the first later question that is unconditional or whose requiredKey
     * conditions pass. Returns false when none does, and also when the current question is the
     * last one, since the loop never runs.
     */
    private boolean canAdvanceFrom(int currentIndex) {
        for (int i = currentIndex; i < questions.size(); i++) {
            String requiredKey = ((AssessItem) questions.get(i)).getRequiredKey();// 这里取得得题目编号，比存储的题目编号多1，所以要一处就少了1个，2变1

            String requiredRelat = ((AssessItem) questions.get(i)).getRequiredRelat();
            if (requiredKey == null || requiredKey.equals("")) {
                return true;
            } else {
                // Each comma-separated entry ends in "_n", where n is the question number whose
                // answer must contain the whole entry text.
                String[] p = requiredKey.split(",");
                boolean flag = false;
                for (int a = 0; a < p.length; a++) {
                    int questionNumber = Integer.parseInt(p[a]
                            .split("_")[1]);
                    // Reads the field this.currentIndex, not the parameter; both hold the same
                    // value in this class's calls.
                    String currentValue = ((AssessItem) questions.get(this.currentIndex - 1))
                            .getValue();
                    // When the current question is unanswered (empty, null or containing "null")
                    // and the referenced question is not before it, the condition is counted as
                    // met.
                    if (currentValue != null && !currentValue.equals("") && !currentValue.contains("null") || questionNumber < this.currentIndex) {

                        // With relat empty or "2", each entry overwrites flag, so the last entry
                        // in the list decides. With any other relat, one matching entry is enough
                        // to set it.
                        if (requiredRelat == null || requiredRelat.equals("") || requiredRelat.equals("2")) {
                            flag = ((AssessItem) questions.get(questionNumber - 1)).getValue().contains(p[a]);

                        } else if (((AssessItem) questions.get(questionNumber - 1)).getValue().contains(p[a])) {
                            flag = true;
                        }
                    } else {
                        flag = true;
                    }


                }
                if (flag) {
                    return true;
                }
            }
        }
        return false;
    }

    final void openAssessResult() {
        // 获取到评估成功后，去读取评估结果的文件。
        Intent intent = new Intent();
        // The action string is the fragment's simple class name, so the receiver must register
        // under that same name to get the refresh.
        intent.setAction(HealthAssessmentFragment.class.getSimpleName());//设置广播接收器名字
        intent.putExtra("isNeedRefresh", true);
        sendBroadcast(intent);

        Intent intent_ = new Intent(this, HtmlTextActivity.class);
        Bundle bundle_ = new Bundle();
        bundle_.putBoolean("assess", true);
        bundle_.putString("title", "评估结果");
        bundle_.putBoolean("local", true);
        // Points at a local AssessResult.html under StorageUtil.logDir; HtmlTextActivity is told
        // it is local through the "local" flag.
        bundle_.putString("url", "file:" + StorageUtil.logDir + "AssessResult.html");
        intent_.putExtras(bundle_);
        this.startActivity(intent_);
        StartAssessActivity.this.finish();

    }

    private void updateNavigation() {

        // Previous is hidden on a one-question assessment or on question 1; otherwise it is shown.
        if (questionCount <= 1) {
            //如果题目一共就一道题，那么就不显示上一题
            this.previousButton.setVisibility(View.INVISIBLE);
        } else if (currentIndex == 1) {
            this.previousButton.setVisibility(View.INVISIBLE);
        } else {
            this.previousButton.setVisibility(View.VISIBLE);
        }

        String currentValue = ((AssessItem) questions.get(currentIndex - 1))
                .getValue();
        // Only hides the next button here. When the answer is complete and canAdvanceFrom passes,
        // the button keeps whatever visibility it already had; refreshNextButton is what makes it
        // visible.
        if (currentValue == null || currentValue.equals("") || currentValue.contains("null")) { //当前题目还没有答完，隐藏下一题按钮
            this.nextButton.setVisibility(View.INVISIBLE);
        } else {
            if (!canAdvanceFrom(currentIndex)) {            //然后看是否通过特殊题目的判断
                this.nextButton.setVisibility(View.INVISIBLE);
                // No later question qualifies, so the page's OK button is shown instead, and the
                // answers can be submitted.
                currentQuestion.setOkVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Posts the intent's assessmentID; the reply goes to AssessRequestCallback, which is given
     * this activity.
     */
    private void loadAssessData() {
        HttpRequest http = new HttpRequest(
                this,
                "https://service.example/HealthManage/GetAssessmentDatas");
        http.addParam(
                "assessmentID", getIntent().getStringExtra("assessmentID"));

        //在服务端通过请求获取到题目的数据
        http.post(new AssessRequestCallback(this));
    }


    private void bindClickListeners() {
        this.blankView.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);

    }

    private void findViews() {
        this.blankView = findViewById(R.id.blank);
        this.exitButton = (ImageView) findViewById(R.id.exit);
        this.middleLayout = (LinearLayout) this.findViewById(R.id.middle);
        this.previousButton = (TextView) findViewById(R.id.previous_question);
        this.nextButton = (TextView) findViewById(R.id.next_question);
        this.questionContainer = (RelativeLayout) findViewById(R.id.question_container);
        this.tailLayout = (RelativeLayout)this.findViewById(R.id.tail);
        this.rootLayout = (LinearLayout)findViewById(R.id.root_layout);
        // Called from onCreate while currentIndex is still 0, so okButton stays null at that
        // point.
        if (currentIndex != 0) {
            this.okButton = (Button) this.questionContainer
                    .findViewById(R.id.ok);
        }

    }

    private void showExitDialog() {

        AppAlertDialog dialog = new AppAlertDialog(this, true, true);
        dialog.setCancelable(true);

        dialog.setTitle("提示");
        dialog.setMessage("您确定要关闭吗？" + "\n" + "再次进入将重新开始答题。");
        dialog.setLeftButton("确定", new DialogExitClickListener(this, dialog));
        dialog.setRightButton("取消",
                new DialogDismissClickListener(this, dialog));
    }

    /**
     * Needs history, which showQuestion creates. Example: history [1, 2, 3, 4] with currentIndex 2
     * clears the answers to questions 3 and 4.
     */
    private void clearSkippedAnswers() {
        for (int i = 0; i < history.size(); i++) {
            int skippedIndex = ((Integer) history.get(i)).intValue();// 当答完某道题，然后再回头答前一道题
            if (skippedIndex > currentIndex) //后面的题目都要重新答
            {
                ((AssessItem) questions.get(skippedIndex - 1)).setValue("");
            }
        }
    }

    /**
     * Does nothing unless validateCurrentAnswer passes. historyIndex advances by one for each
     * question shown.
     */
    final void goNextQuestion() {
        if (validateCurrentAnswer()) {
            // i and currentIndex advance together, so i is always the 0-based slot of question
            // currentIndex + 1.
            for (int i = this.currentIndex; i < questions.size(); i++) {
                String requiredKey = ((AssessItem) questions.get(i)).getRequiredKey();// 这里取得得题目编号，比存储的题目编号多1，所以要一处就少了1个，2变1

                String requiredRelat = ((AssessItem) questions.get(i)).getRequiredRelat();
                if (requiredKey == null || requiredKey.equals("")) {
                    this.currentIndex++;
                   this.historyIndex++;
                    this.showQuestion(currentIndex);
                    return;

                } else {
                    String[] p = requiredKey.split(",");
                    boolean flag = false;
                    for (int a = 0; a < p.length; a++) {
                        int questionNumber = Integer.parseInt(p[a]
                                .split("_")[1]);
                        // Same entry rules as canAdvanceFrom, but without its
                        // unanswered-current-question exception.
                        if (requiredRelat == null || requiredRelat.equals("") || requiredRelat.equals("2")) {
                            flag = ((AssessItem) questions.get(questionNumber - 1)).getValue().contains(p[a]);

                        } else if (((AssessItem) questions.get(questionNumber - 1)).getValue().contains(p[a])) {
                            flag = true;
                        }
                    }
                    if (flag) {
                        this.currentIndex++;
                       this.historyIndex++;
                        this.showQuestion(currentIndex);
                        return;
                    } else {

                        // Skips this question. Example: at question 2, if question 3 requires
                        // "A_2" and question 2's answer lacks it, currentIndex becomes 3 and the
                        // loop tests question 4.
                        currentIndex++;
                        if (history.contains(currentIndex)) {
                            // Integer.valueOf makes remove drop the element equal to the number,
                            // not the element at that position. If every remaining question is
                            // skipped, the loop ends with currentIndex at questions.size() and no
                            // page is redrawn.
                            history.remove(Integer.valueOf(currentIndex));
                            ((AssessItem) questions.get(currentIndex - 1)).setValue("");
                        }

                    }
                }
            }
        }
    }

    /**
     * An answer containing the text "null" is treated as incomplete, the same test that
     * updateNavigation and canAdvanceFrom use.
     */
    private boolean validateCurrentAnswer() {
        String currentValue = ((AssessItem) questions.get(this.currentIndex - 1))
                .getValue();

        if (currentValue == null || currentValue.equals("")) {
            Toast.makeText(this, "请先选择答案哦！！！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (currentValue.contains("null")) {
            Toast.makeText(this, "还有未答完的题目哦，亲！！！", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_question:
                goNextQuestion();
                break;
            case R.id.previous_question:
                goPreviousQuestion();
                break;
            case R.id.blank:
            case R.id.exit:
                // With no questions loaded there is nothing to lose, so the screen closes without
                // asking.
                if (questionCount != 0) {
                    showExitDialog();
                } else {
                    finish();
                }

                break;
            case R.id.ok:
                // The OK button submits the answers for the report.
                this.onUnlocked();
                break;
            default:
                break;
        }

    }


    /**
     * Does nothing before history exists. At position 0 it wraps to the last entry. Example: with
     * history [1, 2, 4], position 2 steps to 1 and shows question 2, while position 0 wraps to 2
     * and shows question 4.
     */
    private void goPreviousQuestion() {
        if (this.history != null) { //历史记录不是空的
            if (historyIndex == 0) {
                historyIndex = history.size() - 1;
            } else {
                historyIndex--;
            }

            currentIndex = (Integer) history.get(historyIndex); //回到历史记录中之前答的题目
            showQuestion(currentIndex);
            refreshNextButton();
        }

    }


    /**
     * 生成提交的报告数据
     **/

    private String buildReportData() {
        // First pass maps every indicator key to its value; for a datatype "1" question with an
        // empty answer, its indicators are set to "0" before being mapped.
        String text = this.reportTemplate.getText();
        // 将题目的编号装载进来，然后存入。
        Map valueMap = new HashMap();

        for (int i = 0; i < questions.size(); i++) {
            List<IndicatorValue> list = ((AssessItem) questions
                    .get(i)).getList();
            for (int j = 0; j < list.size(); j++) {
                String key = ((IndicatorValue) list.get(j)).getKey();

                if (((AssessItem) questions.get(i)).getDatatype().equals("1") && ((AssessItem) questions.get(i)).getValue().equals("")) {
                    ((IndicatorValue) list.get(j)).setValue("0");

                }
                valueMap.put(key, ((IndicatorValue) list.get(j)).getValue());
            }
        }
        // Second pass, for datatypes other than "1": the answer's first key is treated as an
        // indicator key, e.g. answer "A_3" (or "A_3," from wheel rows) with "A_3"→"2" maps the
        // question key to "2".
        for (int i = 0; i < questions.size(); i++) {
            if (!((AssessItem) questions.get(i)).getDatatype().equals("1")) {
                String key = ((AssessItem) questions.get(i)).getKey();
                String sub_item = ((AssessItem) questions.get(i)).getValue();
                if (sub_item != null && !sub_item.equals("")) {
                    sub_item = sub_item.replace(sub_item, (CharSequence) valueMap.get(sub_item.split(",")[0]));
                    valueMap.put(key, sub_item);
                } else {
                    valueMap.put(key, sub_item);

                }
                valueMap.put(key, sub_item);
            }
        }

        for (Iterator<Map.Entry<String, String>> it = valueMap.entrySet()
                .iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            // Each key is used as a regular expression and each value as a replacement string, so
            // a $ or \ in them takes regex meaning; HashMap iteration gives no fixed replacement
            // order.
            text = text.replaceAll(entry.getKey(), entry.getValue());

        }
        return text;

    }

    // 清除跳过的答案后，向服务端提交答题数据生成评估报告
    public void onUnlocked() {

        // Runs before buildReportData so that answers to questions past the current one, left over
        // from an earlier path, are cleared and the template gets empty values for them.
        clearSkippedAnswers();
        HttpRequest h = new HttpRequest(this,
                "https://service.example/HealthManage/CreateAssessmentReport");
        h.addParam("assessmentID", this
                .getIntent().getStringExtra("assessmentID"));


        h.addParam("pData",
                buildReportData());

        h.post(new AssessReportRequestCallback(this));

    }

    public void lockIfNeeded() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new UpdateRunnable(this), 100);
    }


    public LinearLayout getRootLayout() {
        // Throws until findViews has stored rootLayout.
        if (this.rootLayout != null) {
            return this.rootLayout;
        } else {
            throw new RuntimeException("StartAssessActivity 还没有执行findViewById方法。");
        }
    }

    public void refreshNextButton() {

        // Does nothing until the buttons and a question page exist. Unlike updateNavigation, it
        // always sets both the next and OK buttons, so one of the two is always visible.
        if (this.nextButton != null && this.currentQuestion != null) {
            if (canAdvanceFrom(currentIndex)) {
                nextButton.setVisibility(View.VISIBLE);
                currentQuestion.setOkVisibility(View.INVISIBLE);
            } else {
                nextButton.setVisibility(View.INVISIBLE);
                currentQuestion.setOkVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_start_assess);
        // findViews must run before bindClickListeners, which uses the fields it fills. The data
        // request goes last, after the views are ready.
        findViews();
        bindClickListeners();
        loadAssessData();

    }

}
