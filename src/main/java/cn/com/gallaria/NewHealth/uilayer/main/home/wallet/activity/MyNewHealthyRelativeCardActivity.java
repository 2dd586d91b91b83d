/*
 * Shows a relative card's details with a list of owned services: onCreate sets up the title bar,
 * builds a default two-item service list, looks up the views, then attaches an OwnedServiceAdapter
 * and the recharge click listener. The order matters, because the adapter needs both the item list
 * and the list view to exist when it is created.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter.OwnedServiceAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.CardItem;
import cn.com.gallaria.NewHealth.uilayer.widget.innerview.NestingListview;

import java.util.ArrayList;
import java.util.List;

public class MyNewHealthyRelativeCardActivity extends BaseTitleActivity implements
		View.OnClickListener, TitleBarCallback {
	private TextView accountNameView, cardNumberView, typeView, validityView;
	private Button rechargeButton;
	private NestingListview serviceList;
	
	/**
	 * A raw List holding CardItem entries; it is created only while still null.
	 */
	private List serviceItems;
	private OwnedServiceAdapter serviceAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_my_healthy_relative_card);
		onUnlocked();
		lockIfNeeded();
		// Must run before setupServiceList and bindListeners, which use serviceList and
		// rechargeButton.
		findViews();
		setupServiceList();
		bindListeners();
	}

	private void onUnlocked() {
		bindTitleBar(R.id.layout_title_bar, this);
		setTitle("我的新健康亲情卡");
		setRightImageButton(true, R.drawable.icon_navbar_add);
	}
	
	private void lockIfNeeded() {
		if (serviceItems == null) {
			serviceItems = new ArrayList<CardItem>();
			// Two fixed default entries, each a label with a count string.
			serviceItems.add(new CardItem("陪诊", "4"));
			serviceItems.add(new CardItem("看护", "2"));
		}
	}
	
	private void bindListeners() {
		rechargeButton.setOnClickListener(this);
	}
	
	private void setupServiceList() {
		serviceAdapter = new OwnedServiceAdapter(this,
				serviceItems,
				serviceList);

		serviceList.setAdapter(serviceAdapter);
	}

	private void findViews() {
		accountNameView = (TextView) findViewById(R.id.account_name);
		cardNumberView = (TextView) findViewById(R.id.card_number);
		typeView = (TextView) findViewById(R.id.type);
		validityView = (TextView) findViewById(R.id.validity);
		
		rechargeButton = (Button) findViewById(R.id.recharge);
		
		serviceList = (NestingListview) findViewById(R.id.own_service_list);
	}

	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	public void onBackHook() {
		Intent intent = new Intent();
		intent.setClass(this, HealthyCardTypesActivity.class);
		startActivityForResult(intent, 0);
	}
}
