/*
 * Caches the five TextViews of one detail row so DiseaseDetailAdapter can refill a recycled row
 * without repeating findViewById.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity;

import android.widget.TextView;

class DiseaseDetailViewHolder {
    final DiseaseDetailActivity activity;
    public TextView dateView;
    public TextView nameView;
    public TextView priceView;
    public TextView countView;
    public TextView totalPriceView;

    DiseaseDetailViewHolder(DiseaseDetailActivity activity) {
        this.activity = activity;
    }
}
