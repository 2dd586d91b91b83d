/*
 * Base for a screen section that builds its own view once and holds a context, a parent
 * FrameLayout and a data object for subclasses and their adapters to read. Subclasses supply the
 * view through createView and usually override setData to store the data before binding it.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseSection {

    protected Context context;
    protected View view;
    protected Object data;
    protected FrameLayout container;
    protected boolean visible = true;

    public BaseSection(Context context, FrameLayout parent) {
        this.context = context;
        this.container = parent;
        // createView runs inside this constructor, after context and container are set but before
        // any subclass field initializer, so an override may rely only on those two fields.
        view = createView();
    }

    public FrameLayout.LayoutParams createLayoutParams(int width, int height, int topMargin, int bottomMargin, int leftMargin, int rightMargin, int align) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = align;
        lp.topMargin = topMargin;
        lp.bottomMargin = bottomMargin;
        lp.leftMargin = leftMargin;
        lp.rightMargin = rightMargin;
        return lp;
    }

    public Object getData() {
        return null;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public View getView() {
        return view;
    }

    public abstract View createView();
}
