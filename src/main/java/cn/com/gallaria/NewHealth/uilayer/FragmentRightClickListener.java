/*
 * Listener for the fragment title bar's right image button; each click calls the callback's
 * onRightClicked and does not use the clicked view.
 */
package cn.com.gallaria.NewHealth.uilayer;

import android.view.View;

class FragmentRightClickListener implements View.OnClickListener {

    final BaseTitleFragmentActivity owner;
    final FragmentTitleCallback listener;
    
    FragmentRightClickListener(BaseTitleFragmentActivity owner, FragmentTitleCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
        listener.onRightClicked();
    }

}
