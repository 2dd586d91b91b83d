/*
 * Holds the shared state and view plumbing of one assessment question page, and leaves view
 * creation, data binding and adapter setup to subclasses. The constructor calls initView, so a
 * subclass must inflate and assign container there, before its own constructor body runs. Callers
 * set the question info, type and indices, then call update. getRootView gives the container to a
 * host after moving focus to the layout's focus view.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.assess;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.AssessItem;

public abstract class BaseQuestionPage {

    protected ViewGroup container;
    /**
     * Stays -1 until setQuestionType is called, which ChoiceQuestionPage checks before it builds
     * an adapter.
     */
    protected int questionType = -1;
    protected Activity activity;

    /**
     * 确定按钮的状态，为1时显示确定按钮
     */
    protected int buttonState = -1;

    protected AssessItem questionInfo;
    /**
     * 显示在界面上的题号
     */
    protected int naturalQuestionIndex;

    /**
     * 当前是第几道题，为1时显示标题、说明和提示
     */
    protected int curQuestionIndex;

    public BaseQuestionPage(Activity activity) {
        this.activity = activity;
        initView();
    }

    protected abstract void initView();

    public void setNaturalQuestionIndex(int naturalQuestionIndex) {
        this.naturalQuestionIndex = naturalQuestionIndex;
    }

    public void setQuestionInfo(AssessItem questionInfo) {
        this.questionInfo = questionInfo;
    }

    /**
     * 设置确定按钮是否可用
     */
    public abstract void setOkEnabled(boolean enabled);


    public View getRootView() {
        // A container that has no parameters yet gets full-size ones; parameters that a parent has
        // already set are kept.
        if (container.getLayoutParams() == null) {
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // The layout must hold a view with the id focus; it takes the focus, or the exception
        // stops the page from being shown.
        View focusView = container.findViewById(R.id.focus);
        if (focusView == null) {
            throw new RuntimeException("需要在布局xml文件中，声明一个焦点控件。");
        }

        focusView.setFocusable(true);
        focusView.setFocusableInTouchMode(true);
        focusView.requestFocus();
        return container;
    }

    /**
     * 从当前界面上，找寻id为resourceId的view
     */
    public View findView(int resourceId) {
        return container.findViewById(resourceId);
    }

    public void update() {
        // The order matters: bindData runs its index checks before setupAdapter builds the
        // adapter.
        bindData();
        setupAdapter();
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    protected abstract void bindData();


    public void setCurQuestionIndex(int curQuestionIndex) {
        this.curQuestionIndex = curQuestionIndex;
    }

    protected abstract void setupAdapter();

    /**
     * 设置确定按钮的可见性
     */
    public abstract void setOkVisibility(int visibility) ;
}
