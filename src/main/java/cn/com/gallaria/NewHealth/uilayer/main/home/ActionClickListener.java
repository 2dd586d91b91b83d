/*
 * Forwards a click on whatever view it is attached to into the stored callback's openSelected,
 * without looking at which view was clicked.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final NewHealthDossierActivity activity;
    final DossierActionCallback handler;

    ActionClickListener(NewHealthDossierActivity newHealthDossierActivity, DossierActionCallback dossierActionCallback) {
        this.activity = newHealthDossierActivity;
        this.handler = dossierActionCallback;
    }

    @Override
    public void onClick(View view) {
        this.handler.openSelected();
    }
}
