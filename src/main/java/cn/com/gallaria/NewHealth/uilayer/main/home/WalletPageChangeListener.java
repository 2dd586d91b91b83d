/*
 * Keeps the wallet activity's right title-bar button in step with the selected pager page: only
 * page 3 shows it, with the add icon. Page 0 hides it through setRightImageVisible(false), while
 * pages 1, 2 and any other index call setRightImageButton(false, 0). Scroll events are ignored.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import cn.com.gallaria.NewHealth.R;

class WalletPageChangeListener implements OnPageChangeListener {
    final WalletActivity activity;

    WalletPageChangeListener(WalletActivity walletActivity) {
        this.activity = walletActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        switch (i) {
            case 0:
                this.activity.setRightImageVisible(false);
                return;
            case 1:
                this.activity.setRightImageButton(false, 0);
                return;
            case 2:
                this.activity.setRightImageButton(false, 0);
                return;
            case 3:
                this.activity.setRightImageButton(true, R.drawable.icon_navbar_add);
                return;
            default:
                this.activity.setRightImageButton(false, 0);
                return;
        }
    }
}
