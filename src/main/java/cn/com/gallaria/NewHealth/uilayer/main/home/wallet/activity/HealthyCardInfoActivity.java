/*
 * Shows one health card's details, balance, owned services and consumption history, plus its share
 * list when the user owns the card. onCreate reads cardId, cardTypeId and isMaster from the
 * launching Intent, binds the views and posts up to five requests, each tagged with a type number.
 * Every reply comes back through onSuccess, which branches on that type to fill the matching view
 * or list. The recharge and share buttons open other screens. When the user returns, onResume uses
 * the paused and sharePending flags and the payment screen's static success flag to re-query only
 * the data those screens can change.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.alipay.AlixPayPartner;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter.CardTradeAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter.OwnedServiceAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter.ShareListAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.AccountInfo;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.BillRecord;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.CardItem;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;
import cn.com.gallaria.NewHealth.uilayer.widget.innerview.NestingListview;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的健康卡详情(新)
 * 
 * */
public class HealthyCardInfoActivity extends BaseTitleActivity implements
		View.OnClickListener, HttpCallback, TitleBarCallback  {
	
	private static final String TAG = HealthyCardInfoActivity.class.getSimpleName();
	private TextView accountNameView, cardNumberView, cardTypeView, validityTimeView,balanceView, cardTypeNameView;
	private ImageView cardFaceView;
	private Button rechargeButton;
	private NestingListview ownServiceList, grandList, tradeList;
	private BaseAdapter ownServiceAdapter, grandAdapter;
	private CardTradeAdapter tradeAdapter;
	private LinearLayout givenLayout, shareLayout;
	DisplayImageOptions displayOptions;
	/**
	 * Raw lists rebuilt on each reply: ownServiceItems holds CardItem, grandItems holds
	 * AccountInfo and tradeItems holds BillRecord; each stays null until a reply with at least one
	 * entry arrives.
	 */
	private List ownServiceItems, grandItems, tradeItems;

	// 是否为卡主返回
	private boolean isMaster = false;
	/**
	 * Both come only from the Intent extras; a null cardId stops every request in onCreate and the
	 * recharge action.
	 */
	private String cardId = null, cardTypeId = null;
	// 是否支持储值 0 不支持 1 支持
	private int balanceFlag = -1, goodsFlag = -1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Must run before bindViews, because bindViews reads isMaster to decide whether the share
	 * section is shown.
	 */
	private void onUnlocked() {
		
		this.bindTitleBar(R.id.layout_title_bar, this);
		this.setTitle("我的新健康卡");
		this.setRightImageVisible(false);
		// An isMaster extra of 1 makes the user the owner; 0, a negative value or a missing extra
		// (which yields -1) leaves isMaster false.
		if (lockIfNeeded() > 0) {
			this.isMaster = true;
		}
		
		// 图标显示方式
		displayOptions = StorageUtil.createDisplayOptions(8,
				R.drawable.img_card_newhealth, R.drawable.img_card_newhealth, R.drawable.img_card_newhealth);
		
	}
	
	/**
	 * Copies cardId and cardTypeId into fields as a side effect, then returns the int isMaster
	 * extra, or -1 when there is no Intent, no extras or no such key.
	 */
	private int lockIfNeeded() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle params = intent.getExtras();
			if (params != null) {
				if (params.containsKey("cardId")) {
					this.cardId = params.getString("cardId");
				}
				if(params.containsKey("cardTypeId")) {
					this.cardTypeId = params.getString("cardTypeId");
				}
				if (params.containsKey("isMaster")) {
					return params.getInt("isMaster");
				}
			}
		}
		return -1;
	}

	/**
	 * Called after bindViews, since both views must already be looked up.
	 */
	private void setListeners() {
		rechargeButton.setOnClickListener(this);
		givenLayout.setOnClickListener(this);
	}
	
	private void bindViews() {
		balanceView = (TextView) this.findViewById(R.id.cardBalance);
		cardTypeNameView = (TextView) this.findViewById(R.id.cardTypeName);
		cardFaceView = (ImageView) this.findViewById(R.id.cardFace);
		accountNameView = (TextView) this.findViewById(R.id.cardAccountName);
		cardNumberView = (TextView) this.findViewById(R.id.cardNumber);
		cardTypeView = (TextView) this.findViewById(R.id.cardType);
		validityTimeView = (TextView) this.findViewById(R.id.cardValidityTime);
		rechargeButton = (Button) this.findViewById(R.id.recharge);
		givenLayout = (LinearLayout) this.findViewById(R.id.given);

		ownServiceList = (NestingListview) this
				.findViewById(R.id.own_service_list);
		grandList = (NestingListview) this.findViewById(R.id.grand_list);
		tradeList = (NestingListview) this.findViewById(R.id.cardTradeListview);
		shareLayout = (LinearLayout) this.findViewById(R.id.cardShareLayout);
		
		// The share section is only ever made visible here, never hidden, so for non-owners its
		// visibility is whatever the layout sets.
		if (isMaster) {
			shareLayout.setVisibility(View.VISIBLE);
		}
	}

	// 返回动画
	@Override
	public void applyPushAnimation() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}

	/**
	 * Only the card detail request (type 2) opens the progress dialog.
	 */
	@Override
	public void onStart2(HttpRequest request) {
		// 卡详情
		if (request.getType() == 2) {
			this.showProgress(this, "", "正在努力加载中...");
		}
	}

	@Override
	public void onError(HttpRequest request) {
		Log.e(TAG, "result = " + request.toString());
		Toast.makeText(this, "请求异常!", Toast.LENGTH_LONG).show();
		this.dismissProgress();
		
		// Owned services (type 4) and shared cards (type 3) get an empty placeholder on failure;
		// the other views keep their current content.
		if (request.getType() == 4) {
			PullListView.showEmptyView(this, "暂无数据！", ownServiceList);
		} else if (request.getType() == 3) {
			PullListView.showEmptyView(this, "暂无数据！", grandList);
		}
	}

	/**
	 * Title-bar back hook opens the add-card screen for this card type, with request code 0.
	 */
	@Override
	public void onBackHook() {
		Intent intent = new Intent(HealthyCardInfoActivity.this, HealthyCardAddActivity.class);
		Bundle params = new Bundle();
		params.putString("cardTypeId", this.cardTypeId);
		intent.putExtras(params);
		this.startActivityForResult(intent, 0);
	}
	
	/**
	 * Parses the common envelope of code, msg and data. Only code 200 fills views; any other code
	 * shows the empty placeholder for list requests 3, 4 and 5; a null body does nothing.
	 */
	@Override
	public void onSuccess(HttpRequest request) throws JSONException {

		String results = request.getResponseBody();
		if (results != null) {
			JSONObject json = new JSONObject(results);
			json.getString("msg");
			int code = json.getInt("code");
			if (code == 200) {
				JSONObject data = json.getJSONObject("data");
				// 卡详情
				if (request.getType() == 2) {
					JSONObject obj = data.getJSONObject("message");
					accountNameView.setText(obj.getString("memberName"));
					cardNumberView.setText(obj.getString("no"));

					validityTimeView.setText(obj.getString("expiredTime"));
					String expiredTime = obj.getString("expiredTime");
					// A JSON null read through getString comes back as the text "null", so it is
					// shown as blank.
					if (expiredTime != null && !("null".equals(expiredTime))) {
						validityTimeView.setText(expiredTime);
					} else {
						validityTimeView.setText("");
					}
					
					// 是否支持储值 0 不支持 1 支持
					balanceFlag = obj.getInt("isBalance");
					goodsFlag = obj.getInt("isGoods");

					// Picks the label from the two flags: both 1 gives "储值  服务", only isBalance 1
					// gives "储值", only isGoods 1 gives "服务", and neither leaves the text
					// unchanged.
					if (balanceFlag == 1 && goodsFlag == 1) {
						cardTypeView.setText("储值  服务");
					} else {
						if (balanceFlag == 1) {
							cardTypeView.setText("储值");
						}
						if (goodsFlag == 1) {
							cardTypeView.setText("服务");
						}
					}

					// 设置卡类型名称
					String cardTypeName = obj.getString("cardTypeName");
					// The card type name replaces the default title set in onUnlocked.
					setTitle(cardTypeName);
					cardTypeNameView.setText(cardTypeName); 
					// 设置卡面图标
					imageLoader.displayImage(obj.getString("cardTypeIcon"),
							cardFaceView);
				// 卡余额
				} else if (request.getType() == 1) {
					// The balance reply carries the amount directly as the message string.
					balanceView.setText(data.getString("message"));
				// 已有服务
				} else if (request.getType() == 4) {
					// A missing or null message leaves the list untouched, with no placeholder;
					// otherwise the list is cleared first, so a repeated reply replaces the rows
					// instead of appending to them.
					if (data.has("message") && !data.isNull("message")) {
						JSONArray datas = data.getJSONArray("message");
						if (ownServiceItems != null)
							ownServiceItems.clear();
						for (int i = 0; i < datas.length(); i++) {
							JSONObject obj = datas.getJSONObject(i);
							if (ownServiceItems == null) {
								ownServiceItems = new ArrayList();
							}

							CardItem item = new CardItem();
							item.setId(obj.getString("id"));
							item.setName(obj.getString("name"));
							// The service's count field (number) is stored in the item's type
							// field.
							item.setType(obj.getString("number"));

							ownServiceItems.add(item);
						}

						// An empty array leaves the list null or empty, which falls through to the
						// placeholder.
						if (ownServiceItems != null
								&& !ownServiceItems.isEmpty()) {
							ownServiceAdapter = new OwnedServiceAdapter(this,
									ownServiceItems, ownServiceList);
							ownServiceList.setAdapter(ownServiceAdapter);
						} else {
							PullListView.showEmptyView(this, "暂无数据！", ownServiceList);
						}
					}
				// 共享卡列表
				} else if (request.getType() == 3) {
					if (data.has("message") && !data.isNull("message")) {
						JSONArray datas = data.getJSONArray("message");
						if (grandItems != null)
							grandItems.clear();
						for (int i = 0; i < datas.length(); i++) {
							JSONObject obj = datas.getJSONObject(i);
							if (grandItems == null) {
								grandItems = new ArrayList();
							}

							AccountInfo info = new AccountInfo();
							info.setAccountId(obj.getString("id"));
							info.setAccountName(obj.getString("userName"));
							info.setCardType("");
							// AccountInfo fields are reused: reqTime goes into the card number,
							// the two sharing booleans into enabled and selected, and status into
							// balance.
							info.setCardNumber(obj.getString("reqTime"));
							info.setEnabled(obj.getBoolean("isShareBalance"));
							info.setSelected(obj.getBoolean("isShareGoods"));
							int infoType = obj.getInt("status");
							info.setBalance(infoType);
							// Entries with status 2 are dropped; for example, three entries with
							// statuses 0, 2 and 1 yield a two-item list.
							if (infoType != 2) {
								grandItems.add(info);
							}
						}

						if (grandItems != null && !grandItems.isEmpty()) {
							grandAdapter = new ShareListAdapter(this,
									grandItems, grandList);
							grandList.setAdapter(grandAdapter);
						} else {
							PullListView.showEmptyView(this, "暂无数据！", grandList);
						}
					}
				// 消费记录
				} else if (request.getType() == 5) {
					if (data.has("message") && !data.isNull("message")) {
						JSONArray datas = data.getJSONArray("message");
						if (tradeItems != null)
							tradeItems.clear();
						for (int i = 0; i < datas.length(); i++) {
							JSONObject obj = datas.getJSONObject(i);
							if (tradeItems == null) {
								tradeItems = new ArrayList();
							}

							BillRecord item = new BillRecord();
							item.setId(obj.getString("id"));
							item.setName(obj.getString("name"));
							item.setAmount(obj.getString("amount"));
							item.setPayTime(obj.getString("payTime"));
							item.setBillType(obj.getInt("billType"));
							item.setBillStatus(obj.getInt("billStatus"));
							tradeItems.add(item);
						}

						if (tradeItems != null && !tradeItems.isEmpty()) {
							tradeAdapter = new CardTradeAdapter(this,
									tradeItems, tradeList);
							tradeList.setAdapter(tradeAdapter);
						} else {
							PullListView.showEmptyView(this, "暂无数据！", tradeList);
						}
					}
				}
			} else {
				// Non-200 reply: list requests show the empty placeholder, while detail and
				// balance requests leave their views unchanged.
				if (request.getType() == 4) {
					PullListView.showEmptyView(this, "暂无数据！", ownServiceList);
				} else if (request.getType() == 3) {
					PullListView.showEmptyView(this, "暂无数据！", grandList);
				} else if (request.getType() == 5) {
					PullListView.showEmptyView(this, "暂无数据！", tradeList);
				}
			}
		}
	}

	/**
	 * Closes the progress dialog that onStart2 opens for the card detail request.
	 */
	@Override
	public void onFinish(HttpRequest request) {
		this.dismissProgress();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.recharge:
			// Without a cardId the payment screen is not opened and a toast is shown instead.
			if (cardId != null) {
				Intent intent = new Intent(this, AlixPayPartner.class);
				Bundle params = new Bundle();
				// The payment screen gets payType 1 and this cardId; its outcome comes back
				// through the static AlixPayPartner success flag that onResume checks.
				params.putInt("payType", 1);
				params.putString("paramsId", cardId);
				intent.putExtras(params);
				startActivity(intent);
				overridePendingTransition(R.anim.push_in_right,
						R.anim.push_out_right);
			} else {
				Toast.makeText(this, "参数异常！", Toast.LENGTH_SHORT).show();
			}
			break; 
		case R.id.given:
			Intent intent = new Intent(HealthyCardInfoActivity.this, HealthyShareActivity.class);
			Bundle params = new Bundle();
			params.putString("cardId", cardId);
			params.putInt("isBalance", balanceFlag);
			params.putInt("isGoods", goodsFlag);
			intent.putExtras(params);
			this.startActivityForResult(intent, 0);
			// Marks that the share list must be re-queried on the next resume, which happens only
			// for owners.
			sharePending = true;
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_wallet_healthycard_info);
		
		onUnlocked();
		bindViews();
		setListeners();
		
		if (cardId != null) {
			// The requests are posted one after another, and each reply is routed by its type
			// number rather than by arrival order.
			new HttpRequest(this,
					"https://api.healthcard.example/MemberCard/GetCard", 2).addParam("cardID", cardId).post(this);
			new HttpRequest(this,
					"https://api.healthcard.example/MemberCard/GetCardBalance", 1).addParam("cardID", cardId).post(this);
			new HttpRequest(this,
					"https://api.healthcard.example/MemberCard/GetCardGoods", 4).addParam("cardID", cardId).post(this);
			new HttpRequest(this,
					"https://api.healthcard.example/MemberCard/GetCardConsumptionList", 5).addParam("cardID", cardId).post(this);
			//获取共享卡列表
			if (isMaster) {
				new HttpRequest(this,
						"https://api.healthcard.example/MemberCard/GetSharedCardList", 3).addParam("cardID", cardId).post(this);
			}
		} else {
			Toast.makeText(this, "参数异常！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Because paused is still false on the first onResume after onCreate, the initial load is not
	 * repeated there.
	 */
	private boolean paused = false; // 用于区分onResume为挂起状态之后还是程序运行时
	private boolean needRefresh = false; // 返回卡详情是否需要刷新
	private boolean sharePending = false; // 返回共享卡列表是否需要刷新
	
	@Override
	public void onPause() {
		paused = true;
		Log.e(TAG, "onPause....");
		super.onPause();
	}
	
	@Override
	public void onResume() {
		Log.e(TAG, "onResume....");
		// Data is refreshed only on a resume that follows a pause.
		if (paused) {
			// A successful payment changes only the balance and the consumption history, so just
			// those two are re-queried; the static flag is then reset so later resumes don't
			// repeat the refresh.
			if (AlixPayPartner.isPaySuccess()) {
				// 获取卡余额
				new HttpRequest(this,
						"https://api.healthcard.example/MemberCard/GetCardBalance", 1).addParam("cardID", cardId).post(this);
				//获取卡消费记录
				new HttpRequest(this,
						"https://api.healthcard.example/MemberCard/GetCardConsumptionList", 5).addParam("cardID", cardId).post(this);
				// 重置需要刷新标志
				needRefresh = false;
				// 重置支付成功标志
				AlixPayPartner.setPaySuccess(false);
			}
			
			// sharePending is cleared after the refresh, so later resumes skip this request.
			if (isMaster && sharePending) {
				new HttpRequest(this,
						"https://api.healthcard.example/MemberCard/GetSharedCardList", 3).addParam("cardID", cardId).post(this);
				sharePending = false;
			}
		}
		super.onResume();
	}
	
}
