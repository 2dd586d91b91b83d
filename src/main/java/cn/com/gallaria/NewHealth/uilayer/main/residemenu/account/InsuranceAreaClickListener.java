package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.view.View;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

/**
 * Makes the tapped insurance card of the owning listener the current insurance area on the server.
 */
class InsuranceAreaClickListener implements View.OnClickListener {

    final ViceCardSetDefaultListener owner;
    
    InsuranceAreaClickListener(ViceCardSetDefaultListener owner){
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.activity.alertDialog.dismiss();
        HttpRequest request = new HttpRequest(owner.activity, "https://h.insurer.example/Member/SetCurrInsuArea", 1118);
        // Sends the card's insurance number and row id; InsuranceAreaCallback handles the reply.
        request.addParam("insuranceID", owner.cardNo)
            .addParam("ID", owner.cardType)
            .post(new InsuranceAreaCallback(this));
    }

}
