/*
 * Shows the member's wallet account screen: the balance, the transaction history list and the
 * bound cards, with a recharge button. createView inflates the layout, adds the trailing add-card
 * view, then posts requests that all report back to this fragment as the HttpCallback. Each
 * request carries a type number (1 balance, 2 history, 3 cards, 4 history refresh), and render
 * uses it to pick what to update. Once paused is set, onResume reposts requests, refreshing
 * balance and history after a successful payment. The records list and lastResult are shared
 * between the callbacks and onResume.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.alipay.AlixPayPartner;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.Prefs;
import cn.com.gallaria.NewHealth.protocol.tools.net.NetworkUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.AutoScaleTextView;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.BaseFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter.TradeRecordAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.BillRecord;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends BaseFragment implements OnClickListener,
		HttpCallback {

	private AutoScaleTextView balanceText;
	private TextView rechargeButton;
	private ProgressDialog progressDialog;

	// 交易记录列表
	private List records;
	/**
	 * Shows records; its adapter is replaced by a new one on every successful history response
	 * rather than updated in place.
	 */
	private ListView recordList;

	/**
	 * Holds one view per bound card followed by the add-card view, which must stay last because
	 * renderCards inserts cards before it.
	 */
	private LinearLayout cardListContainer;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Request code of the most recent failed request, set only in onError and -1 until one fails;
	 * onResume retries balance and history only when it equals 0.
	 */
	private int lastResult = -1;
	/**
	 * Set in onPause and not cleared in this class, so every resume after the first pause
	 * refetches data.
	 */
	private boolean paused = false;
	private boolean isRefresh = false;

	// ------------------------Fragment's Life Cycle Methods------------------
	@Override
	protected View createView() {
		View view = View
				.inflate(getActivity(), R.layout.fragment_wallet_account, null);

		bindViews(view);
		bindListeners();
		// The add-card tail is added before any request is posted, so it is already in the
		// container when the card response is rendered.
		initCardList();
		// The three requests below carry types 1, 2 and 3; only type 2 opens a progress dialog in
		// onStart2, and render dispatches each response by that type.
		Log.e("HealthAccountFragment", "Url = https://app.example/AccountBill/AliNotify");
		// 获取用户账户信息
		new HttpRequest(getActivity(), "https://app.example/MemberCard/GetMemberBalance", 1).post(this);

		// 获取用户相关交易信息
		new HttpRequest(getActivity(), "https://app.example/MemberCard/GetMemberConsumptionList", 2).post(this);

		// 获取用户名下绑定的卡列表
		new HttpRequest(getActivity(), "https://app.example/MemberCard/GetLoginUserCards", 3).post(this);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void initCardList() {
		addCardTail();
	}

	private void bindListeners() {
		rechargeButton.setOnClickListener(this);
	}

	/**
	 * Appends the fixed add-card view, whose click opens the card-type list through
	 * CardTypesClickListener.
	 */
	private void addCardTail() {
		View view = View.inflate(getActivity(),
				R.layout.item_wallet_account_card_tail, null);
		cardListContainer.addView(view);
		view.setOnClickListener(new CardTypesClickListener(this));
	}

	private void bindViews(View view) {
		// 控件
		balanceText = (AutoScaleTextView) view
				.findViewById(R.id.accountBalance);
		rechargeButton = (TextView) view.findViewById(R.id.accountRecharge);

		recordList = (ListView) view.findViewById(R.id.trade_record);
		cardListContainer = (LinearLayout) view.findViewById(R.id.card_list);
	}

	/**
	 * Replaces every card view with one per entry of cards while keeping the add-card tail last; a
	 * missing key throws JSONException out to onSuccess, leaving the cards built so far in place.
	 */
	private void renderCards(JSONArray cards) throws JSONException {
		DisplayImageOptions options = StorageUtil.createRoundedOptions(0, 0,
				R.drawable.img_card_newhealth,
				R.drawable.img_card_newhealth,
				R.drawable.img_card_newhealth);

		// keep the trailing "add card" view
		if (cardListContainer.getChildCount() > 1) {
			// Example: children [card, card, tail] give a count of 3, so removeViews(0, 2) drops
			// both cards and leaves only the tail; with only the tail present nothing is removed.
			cardListContainer.removeViews(0,
					cardListContainer.getChildCount() - 1);
		}

		for (int i = 0; i < cards.length(); i++) {

			JSONObject jo = cards.getJSONObject(i);
			View view = View.inflate(getActivity(),
					R.layout.item_wallet_account_card, null);

			ImageView cardFace = (ImageView) view
					.findViewById(R.id.cardFace);
			TextView cardName = (TextView) view.findViewById(R.id.cardName);
			TextView cardType = (TextView) view.findViewById(R.id.cardType);

			String cardid = jo.getString("id");
			int isMaster = jo.getInt("isMaster");
			String cardTypeID = jo.getString("cardTypeID");
			cardName.setText(jo.getString("levelName"));

			// Only a master card (isMaster 1) shows its shareNumber; any other value shows a fixed
			// label instead.
			if (isMaster == 1) {
				cardType.setText(jo.getString("shareNumber"));
			} else {
				cardType.setText("亲");
			}

			imageLoader.displayImage(jo.getString("cardTypeIcon"), cardFace, options);

			// Inserting at count-1 puts each card just before the tail, so cards keep server
			// order: the first goes to index 0, the second to index 1, and the tail moves right
			// each time.
			cardListContainer.addView(view, cardListContainer.getChildCount()-1);

			// Each card gets its own listener carrying its id, type id and master flag to the card
			// detail screen.
			view.setOnClickListener(new CardClickListener(this, cardid, cardTypeID, isMaster));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.accountRecharge:
			// The recharge screen needs the stored accountID; when it is null only a toast is
			// shown.
			String accountToken = Prefs.getMemberInfoField(getActivity(), "accountID");
			if (accountToken != null) {
				// 跳转至充值页面
				Intent intent = new Intent(getActivity(), AlixPayPartner.class);
				Bundle extras = new Bundle();
				// payType 0 and the account id as paramsId are the extras AlixPayPartner receives
				// from this button.
				extras.putInt("payType", 0);
				extras.putString("paramsId", accountToken);
				intent.putExtras(extras);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_in_right,
						R.anim.push_out_right);
			} else {
				// getActivity() is checked because the fragment may no longer be attached when
				// this runs.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "参数异常！", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The balance is the string in data.message and is shown as-is, with no number formatting.
	 */
	private void renderBalance(JSONObject result) throws JSONException {
		balanceText.setText(result.getString("message"));
	}

	/**
	 * Dispatches a successful data object by request type: 1 sets the balance, 2 and 4 load the
	 * history, 3 rebuilds the cards; other types are ignored.
	 */
	private void render(HttpRequest task, JSONObject result) throws JSONException {
		if (task.getType() == 1) {
			renderBalance(result);
		} else if (task.getType() == 2 || task.getType() == 4) {
			// A missing or null message leaves the list and its empty view untouched.
			if (result.has("message") && !result.isNull("message")) {
				JSONArray root = result.getJSONArray("message");

				// 如果是刷新，则清除原来的数据
				if (task.getType() == 4) {
					if(records !=null){
						records.clear();
					}
				}

				for (int i = 0; i < root.length(); i++) {
					JSONObject jo = root.getJSONObject(i);
					// records is created on the first entry, so if nothing has ever been added it
					// stays null and the empty view below is shown.
					if (records == null) {
						records = new ArrayList<BillRecord>();
					}
					BillRecord bi = new BillRecord();
					bi.setId(jo.getString("id"));
					bi.setName(jo.getString("name"));
					bi.setAmount(jo.getString("amount"));
					bi.setPayTime(jo.getString("payTime"));
					bi.setBillType(jo.getInt("billType"));
					bi.setBillStatus(jo.getInt("billStatus"));
					records.add(bi);
				}

				// Example: a refresh (type 4) returning 3 entries clears the old list and shows
				// exactly those 3; a first load (type 2) appends to whatever records already
				// holds.
				if (records != null && !records.isEmpty()) {

					if (task.getType() == 2) {
						recordList.setAdapter(new TradeRecordAdapter(getActivity(),
								records));
					} else if (task.getType() == 4) {
						TradeRecordAdapter trade = new TradeRecordAdapter(getActivity(),
								records);
						trade.notifyDataSetChanged();
						recordList.setAdapter(trade);
					}

				} else {

					PullListView.showEmptyView(getActivity(), "您暂无交易记录！",
							recordList);
				}

			}
		} else if (task.getType() == 3) {
			if (result.has("message") && !result.isNull("message")) {
				JSONArray jsa = result.getJSONArray("message");

				renderCards(jsa);

			}
		}
	}

	@Override
	public void onStart2(HttpRequest task) {
		// Only the initial history request (type 2) opens an indeterminate, cancelable progress
		// dialog; onFinish or onError dismisses it.
		if (task.getType() == 2) {
			progressDialog = ProgressDialog.show(getActivity(), "", "正在努力加载...",
					true, true);
		}

	}

	/**
	 * Expects a body with an integer code, a msg string and, when code is 200, a data object that
	 * is passed to render; a null body does nothing, and a non-200 code only shows the empty
	 * history view for type 2.
	 */
	@Override
	public void onSuccess(HttpRequest task) throws JSONException {
		if (task.getResponseBody() != null) {
			JSONObject jo = new JSONObject(task.getResponseBody());

			int apiCode = jo.getInt("code");
			String apiMsg = jo.getString("msg");

			if (apiCode == 200) {
				JSONObject result = jo.getJSONObject("data");

				render(task, result);
			} else {

				if (task.getType() == 2) {
					PullListView.showEmptyView(getActivity(), "您暂无交易记录！",
							recordList);
				}

			}

		}

	}

	@Override
	public void onFinish(HttpRequest task) {
		// Dismisses the dialog onStart2 last created; the field stays null until the first type 2
		// request starts.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onError(HttpRequest task) {
		// Keeps the failed request's code so onResume can decide whether to retry balance and
		// history.
		lastResult = task.getRequestCode();
		Log.e("HealthAccountFragment", "result = " + task.toString());
		if (task.getType() == 2) {
			PullListView.showEmptyView(getActivity(), "您暂无交易记录！",
					recordList);
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void onResume() {

		Log.e("HealthAccountFragment", "onResume....");
		// Nothing is refetched on the first resume, because createView has already posted the
		// initial requests.
		if (paused) {
			Log.e("HealthAccountFragment", "onResume...."+AlixPayPartner.isPaySuccess());
			// The payment screen sets a static success flag; when it is set, balance and history
			// (type 4, clearing old records) are reloaded and the flag is cleared so the next
			// resume does not reload again.
			if (AlixPayPartner.isPaySuccess()) {
				// 获取用户账户信息
				new HttpRequest(getActivity(), "https://app.example/MemberCard/GetMemberBalance", 1).post(this);

				// 获取用户相关交易信息
				new HttpRequest(getActivity(), "https://app.example/MemberCard/GetMemberConsumptionList", 4).post(this);
				isRefresh = false;
				AlixPayPartner.setPaySuccess(false);
			} else {
				// 获取用户名下绑定的卡列表
				new HttpRequest(getActivity(), "https://app.example/MemberCard/GetLoginUserCards", 3).post(this);

				// Without a payment the cards are reloaded every time, while balance and history
				// are retried only if the last failure had request code 0 and the network is up.
				if (lastResult == 0 && NetworkUtil.isAvailable()) {
					// 获取用户账户信息
					new HttpRequest(getActivity(), "https://app.example/MemberCard/GetMemberBalance", 1).post(this);

					// 获取用户相关交易信息
					new HttpRequest(getActivity(), "https://app.example/MemberCard/GetMemberConsumptionList", 4).post(this);
				}
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		paused = true;
		Log.e("HealthAccountFragment", "onPause....");
		super.onPause();
	}

}
