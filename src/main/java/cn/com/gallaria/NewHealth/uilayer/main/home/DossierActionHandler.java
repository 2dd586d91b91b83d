/*
 * Carries out the dossier screen's actions based on the activity's currentPage. For pages 1, 2 and
 * 3 it starts a popup activity, passing a top margin equal to the tab indicator plus title bar
 * height and a "back" key. Before starting it, it stores that page's cached fragment in
 * PopupBaseActivity.popupCache under the same key. Page 4 instead calls onRequestPrepared on the
 * fragment at the pager's current item, and any other page does nothing. close just finishes the
 * activity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home;

import android.content.Intent;

import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.BaseRequestFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.AddHealthReport;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.MedicalRecordsPopupAddRecodActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupBaseActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview.SaveTypeActivity;

class DossierActionHandler implements DossierActionCallback {
    final NewHealthDossierActivity activity;

    DossierActionHandler(NewHealthDossierActivity newHealthDossierActivity) {
        this.activity = newHealthDossierActivity;
    }

    @Override
    public void openSelected() {
        switch (this.activity.currentPage) {
            case 1:
                Intent intent = new Intent(this.activity, SaveTypeActivity.class);
                // marginTop is a plain sum, e.g. a 40 px indicator under a 56 px title bar gives
                // 96.
                intent.putExtra("marginTop", this.activity.getTabIndicatorHeight() + this.activity.getTitleBarHeight());
                intent.putExtra("ID", this.activity.onUnlocked());
                intent.putExtra("back", "HealthOverviewFragment");
                // The cache entry is written before startActivity. getCachedFragment reads the
                // adapter's prebuilt pages list, so a page index past that list would throw here.
                PopupBaseActivity.popupCache.put("HealthOverviewFragment", (BaseRequestFragment) ((DossierPagerAdapter) this.activity.viewPager.getAdapter()).getCachedFragment(this.activity.currentPage));
                this.activity.startActivity(intent);
                return;
            case 2:
                Intent intent2 = new Intent(this.activity, MedicalRecordsPopupAddRecodActivity.class);
                intent2.putExtra("marginTop", this.activity.getTabIndicatorHeight() + this.activity.getTitleBarHeight());
                intent2.putExtra("back", "MedicalRecordsFragment");
                PopupBaseActivity.popupCache.put("MedicalRecordsFragment", (BaseRequestFragment) ((DossierPagerAdapter) this.activity.viewPager.getAdapter()).getCachedFragment(this.activity.currentPage));
                this.activity.startActivity(intent2);
                return;
            case 3:
                Intent intent3 = new Intent(this.activity, AddHealthReport.class);
                intent3.putExtra("marginTop", this.activity.getTabIndicatorHeight() + this.activity.getTitleBarHeight());
                intent3.putExtra("back", "HealthReportFragment");
                PopupBaseActivity.popupCache.put("HealthReportFragment", (BaseRequestFragment) ((DossierPagerAdapter) this.activity.viewPager.getAdapter()).getCachedFragment(this.activity.currentPage));
                this.activity.startActivity(intent3);
                return;
            case 4:
                // Unlike the other cases, the fragment is found by the pager's current item rather
                // than by currentPage.
                DossierPagerAdapter dossierPagerAdapter = (DossierPagerAdapter) this.activity.viewPager.getAdapter();
                ((BaseRequestFragment) dossierPagerAdapter.getCachedFragment(this.activity.viewPager.getCurrentItem())).onRequestPrepared();
                return;
            default:
                return;
        }
    }

    @Override
    public void close() {
        this.activity.finish();
    }
}
