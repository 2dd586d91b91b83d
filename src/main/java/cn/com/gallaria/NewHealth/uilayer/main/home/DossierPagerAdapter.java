/*
 * Supplies the dossier ViewPager with one fragment per entry in NewHealthDossierActivity.tabTitles
 * and keeps them in the activity's shared pages list. The constructor fills that list up front, so
 * getCachedFragment can read any tab index straight away. getItem returns the stored fragment when
 * there is one; otherwise it builds one with createFragment and stores it at that index.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.BaseInfoFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.BaseRequestFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.DailysignsFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.HealthAssessmentFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.HealthOverviewFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.HealthReportFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.MedicalRecordsFragment;

import java.util.ArrayList;

class DossierPagerAdapter extends FragmentPagerAdapter {
    final NewHealthDossierActivity activity;

    public DossierPagerAdapter(NewHealthDossierActivity newHealthDossierActivity, FragmentManager nVar) {
        super(nVar);
        this.activity = newHealthDossierActivity;
        initFragments();
    }

    /**
     * Replaces the activity's pages list with a fresh one, so a second adapter drops the fragments
     * built by the first.
     */
    private void initFragments() {
        this.activity.pages = new ArrayList();
        int i = 0;
        while (true) {
            int i2 = i;
            if (i2 >= NewHealthDossierActivity.tabTitles.length) {
                return;
            }
            this.activity.pages.add((BaseRequestFragment) createFragment(i2));
            i = i2 + 1;
        }
    }

    @Override
    public Fragment getItem(int i) {
        if (this.activity.pages.size() > i) {
            Fragment fragment = (Fragment) this.activity.pages.get(i);
            if (fragment != null) {
                return fragment;
            }
        }
        // Pads the list with nulls so set(i) cannot throw; with size 2 and i = 4 this adds three
        // nulls, giving size 5.
        while (i >= this.activity.pages.size()) {
            this.activity.pages.add(null);
        }
        Fragment createFragment = createFragment(i);
        this.activity.pages.set(i, (BaseRequestFragment) createFragment);
        return createFragment;
    }

    @Override
    public int getCount() {
        return NewHealthDossierActivity.tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return NewHealthDossierActivity.tabTitles[i];
    }

    /**
     * Indexes 0 to 4 map to their own fragment classes; every other index, negative ones included,
     * gets a HealthAssessmentFragment.
     */
    public Fragment createFragment(int i) {
        return i == 0 ? new BaseInfoFragment(i) : i == 1 ? new HealthOverviewFragment(i) : i == 2 ? new MedicalRecordsFragment(i) : i == 3 ? new HealthReportFragment(i) : i == 4 ? new DailysignsFragment(i) : new HealthAssessmentFragment(i);
    }

    /**
     * Reads the list without creating anything, so it returns null for a padded slot and throws
     * past the end.
     */
    public Fragment getCachedFragment(int i) {
        return (Fragment) this.activity.pages.get(i);
    }
}
