/*
 * Forwards a click on a choice page's OK button to the host StartAssessActivity by calling its
 * onUnlocked method.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.assess;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity.StartAssessActivity;

class OkClickListener implements View.OnClickListener {

    final ChoiceQuestionPage page;

    OkClickListener(ChoiceQuestionPage pager) {
        this.page = pager;

    }


    @Override
    public void onClick(View v) {
        ((StartAssessActivity) (page.activity)).onUnlocked();
    }
}
