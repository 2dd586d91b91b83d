/*
 * Opens the add-health-card screen for a tapped card type: the click position indexes the
 * adapter's card list, and the chosen InsuranceSummary's fields go into the launch extras. A
 * slide-in transition is then applied.
 */
package cn.com.gallaria.NewHealth.uilayer.healthcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity.HealthyCardAddActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.InsuranceSummary;

/**
 * 点击卡类型后打开新增健康卡页面
 */
class CardClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Its context and cards are read only when a click happens, so they may be set after this
	 * listener is created.
	 */
	final HealthyCardAdapter adapter;

	CardClickListener(HealthyCardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InsuranceSummary insuranceSummary = (InsuranceSummary) adapter.cards
				.get(position);

		Intent intent = new Intent(adapter.context, HealthyCardAddActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cardTypeId", insuranceSummary.getName());
		bundle.putString("cardTypeName", insuranceSummary.getValue());
		bundle.putInt("cardType", 0);
		intent.putExtras(bundle);
		// The context must be an Activity, because the transition call below casts it to one.
		adapter.context.startActivity(intent);
		((Activity)adapter.context).overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
	}
}
