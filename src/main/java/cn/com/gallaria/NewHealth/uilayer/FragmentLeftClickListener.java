/*
 * Listener for the fragment title bar's left image button; each click calls the callback's
 * onLeftClicked and does not use the clicked view.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.view.View;

class FragmentLeftClickListener implements View.OnClickListener {

    final BaseTitleFragmentActivity owner;
    final FragmentTitleCallback listener;
    
    FragmentLeftClickListener(BaseTitleFragmentActivity owner, FragmentTitleCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
        listener.onLeftClicked();
    }

}
