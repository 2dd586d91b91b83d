/*
 * Handles taps on the add-card tail by opening the card-type list.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment;

import android.content.Intent;
import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity.HealthyCardTypesActivity;

class CardTypesClickListener implements View.OnClickListener {
    final AccountFragment fragment;

    CardTypesClickListener(AccountFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), HealthyCardTypesActivity.class);
        // Because the activity starts it, the result goes to the host activity's onActivityResult
        // with request code 0, not to the fragment.
        fragment.getActivity().startActivityForResult(intent, 0);
    }
}
