/*
 * Overlay with two stacked children inflated from layouts, a loading view and an error view,
 * showing only the loading view at first. setState switches which of them is visible. A click on
 * the error view, when a retry listener is set, switches back to loading before calling that
 * listener. onViewsReady is an empty hook called at the end of construction.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.gallaria.NewHealth.R;

public class LoadingFragment extends FrameLayout implements View.OnClickListener {

    /**
     * 加载失败
     */
    View errorView;

    /**
     * 加载动画
     */
    View loadingView;

    /**
     * 重试事件
     */
    private View.OnClickListener retryListener;

    private Context context;

    public LoadingFragment(Context context) {
        super(context);
        initViews(context);
    }

    public LoadingFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoadingFragment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        loadingView = View.inflate(context, R.layout.load_progress, null);
        errorView = View.inflate(context, R.layout.load_error, null);
        errorView.setOnClickListener(this);

        addView(errorView);
        // Added last, so the loading view is drawn above the error view.
        addView(loadingView);

        // INVISIBLE rather than GONE keeps the view in the layout.
        errorView.setVisibility(View.INVISIBLE);

        // Runs from this class's constructor, so a subclass override executes before the
        // subclass's own field initializers and constructor body.
        onViewsReady();
    }

    public void onViewsReady() {

    }

    /**
     * A null or unlisted state changes nothing; the empty and error states share the error view,
     * and success hides both views.
     */
    public void setState(LoadStatus state) {
        if (LoadStatus.EMTPY.equals(state) || LoadStatus.ERROR.equals(state)) {
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        } else if (LoadStatus.SCCESS.equals(state)) {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        } else if (LoadStatus.RELOAD.equals(state)) {
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a click does nothing and the error view stays shown.
        if (retryListener != null) {
            // Switches to loading first, so any state the listener sets synchronously takes effect
            // last.
            setState(LoadStatus.RELOAD);
            retryListener.onClick(v);
        }
    }

    /**
     * 设置监听方法
     */
    public void setOnErrorLinstener(View.OnClickListener retryLinstener) {
        this.retryListener = retryLinstener;
    }
}
