/*
 * WebView with a thin horizontal ProgressBar laid over its top edge as a child view, and a
 * ProgressWebChromeClient built with this view installed as its chrome client. On each scroll the
 * bar is moved to the scroll offset so it stays at the top of the visible area.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {


    ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        AbsoluteLayout.LayoutParams lp= new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 3, 0, 0);
        progressBar.setLayoutParams(lp);
        addView(progressBar);
        setWebChromeClient(new ProgressWebChromeClient(this));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp=
                (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        // Children of this AbsoluteLayout-based view are placed in content coordinates, so
        // matching the scroll offsets pins the bar to the visible top-left corner.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
