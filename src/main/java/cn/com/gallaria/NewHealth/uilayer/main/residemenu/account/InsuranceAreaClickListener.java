package cn.com.gallaria.NewHealth.uilayer.main.residemenu.account;

import android.view.View;

import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

/**
 * Makes the tapped insurance entry of the owning panel the current insurance area on the server.
 */
class InsuranceAreaClickListener implements View.OnClickListener {

    final AccountMenuPanel owner;
    
    InsuranceAreaClickListener(AccountMenuPanel owner){
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.activity.progressDialog7.startLoading();
        HttpRequest request = new HttpRequest(owner.activity, "https://h.insurer.example/Member/SetCurrInsuArea", 1118);
        // Sends the panel's insurance and member ids; InsuranceAreaCallback handles the reply.
        request.addParam("insuranceID", owner.insuranceId)
            .addParam("ID", owner.memberId)
            .post(new InsuranceAreaCallback(this));
    }

}
