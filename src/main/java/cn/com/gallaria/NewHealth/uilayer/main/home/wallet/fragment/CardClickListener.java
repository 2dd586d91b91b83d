/*
 * Opens the card detail screen for one card row built by AccountFragment.renderCards, passing that
 * card's id, type id and master flag as the extras cardId, cardTypeId and isMaster.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity.HealthyCardInfoActivity;

class CardClickListener implements View.OnClickListener{
    final AccountFragment fragment;
    final String cardid,cardTypeID;
    final int isMaster;

    CardClickListener(AccountFragment fragment,String cardid,String cardTypeID,int isMaster){
        this.fragment=fragment;
        this.cardid=cardid;
        this.cardTypeID=cardTypeID;
        this.isMaster=isMaster;
    }

    /**
     * The activity is fetched from the fragment at click time, so the fragment must still be
     * attached when the row is tapped.
     */
    @Override
    public void onClick(View arg0) {

        // 跳转至卡信息页面
        Intent intent = new Intent(fragment.getActivity(), HealthyCardInfoActivity.class);
        Bundle extras = new Bundle();
        extras.putString("cardId", cardid);
        extras.putString("cardTypeId", cardTypeID);
        extras.putInt("isMaster", isMaster);
        intent.putExtras(extras);
        fragment.getActivity().startActivity(intent);
    }
}
