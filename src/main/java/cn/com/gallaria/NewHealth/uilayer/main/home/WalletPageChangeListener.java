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
                this.activity.setRightButtonVisible(false);
                return;
            case 1:
                this.activity.setRightButton(false, 0);
                return;
            case 2:
                this.activity.setRightButton(false, 0);
                return;
            case 3:
                this.activity.setRightButton(true, R.drawable.icon_navbar_add);
                return;
            default:
                this.activity.setRightButton(false, 0);
                return;
        }
    }
}
