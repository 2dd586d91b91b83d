/*
 * Callbacks for ruler tick indexes: onScrolling during a drag, onScrollChanged after scrollTo.
 */
package cn.com.gallaria.NewHealth.uilayer.widget.scroll;

public interface ScrollListener {
    public void onScrolling(int where);
    public void onScrollChanged(int where);
}
