/*
 * Member points page that shows the member level, an animated circle for current points and a list
 * of goods those points can be exchanged for. createView binds views and listeners and requests
 * the level. MemberLevelCallback stores the name and scores in package fields and then calls
 * loadExchangeGoods and showPoints. ExchangeGoodsCallback then fills records and the list. The two
 * buttons and the host activity's right title button share one click handler. After a pause,
 * onResume requests the level again only when lastErrorCode is 0 and the network is available.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.net.NetworkUtil;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlTextActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.BaseFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.WalletFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.CircleProgressView;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

import java.util.List;

/**
 * 
 * 会员中心Fragment
 */
public class MemberCenterFragment extends BaseFragment implements View.OnClickListener{
	CircleProgressView pointsProgressView; //会员积分进度显示
	ListView thingsRecordList; //可兑换商品列表
	/**
	 * Raw list of KeyValue items. ExchangeGoodsCallback replaces it on each successful response,
	 * and it is null before the first one.
	 */
	List records;
	/**
	 * Numeric strings from the level response. showPoints and PointProgressTask parse them with
	 * Integer.parseInt, so they must be set before either runs.
	 */
	String memberName,currentScore,nextLevelScore;
	String logTag="MemberCenterFragment";
	/**
	 * Host activity cast in createView. The callbacks use it for toasts and the progress dialog,
	 * so createView must run before any request.
	 */
	WalletFragmentActivity activity;
	private TextView memberLevelView;
	private Button pointHelpButton;
	private TextView distancePointView;
	private Button buyPointButton;
	/**
	 * Current value of the circle animation; PointProgressTask advances it and showPoints resets
	 * it.
	 */
	int animatedProgress=0;
	/**
	 * Becomes true on the first onPause and, together with lastErrorCode, gates the refetch in
	 * onResume.
	 */
	private boolean hasBeenShown=false;
	/**
	 * Set only by MemberLevelCallback.onError; onResume() refetches only when it is 0.
	 */
	int lastErrorCode=-1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}

	@Override
	protected View createView() {
		View wallet_page=View.inflate(getActivity(), R.layout.fragment_wallet_center, null);
		// Throws ClassCastException if the fragment is hosted by any other activity type.
		activity = (WalletFragmentActivity) getActivity();
		bindViews(wallet_page);
		bindListeners();
		loadMemberLevel();
		return wallet_page;
	}
	
	/**
	 * 请求会员等级
	 */
	private void loadMemberLevel(){
		new HttpRequest(activity, "https://h.app-backend.example/MemberCard/GetMemberLevel",1)
		.post(new MemberLevelCallback(this));
	}

	/**
	 * Needs currentScore already set by MemberLevelCallback, because it is sent as the score
	 * parameter.
	 */
	final void loadExchangeGoods() {
		new HttpRequest(activity, "https://h.app-backend.example/MemberCard/GetExchangeGoods")
		.addParam("score", currentScore)
		.post(new ExchangeGoodsCallback(this));
	}

	/**
	 * Registers this fragment on the host activity's title bar too, which is why onClick also
	 * handles titleBarRightImgBtn.
	 */
	private void bindListeners() {
		pointHelpButton.setOnClickListener(this);
		buyPointButton.setOnClickListener(this);
		((WalletFragmentActivity)getActivity()).setRightButtonListener(this);
	}

	final void showPoints() {
		animatedProgress=0;
		// The circle's total is the sum of both scores. For example, current 40 and next 60 give
		// 100, and the animation stops at 40.
		pointsProgressView.setmTotalProgress(Integer.parseInt(nextLevelScore)+Integer.parseInt(currentScore));
		// Starts the step animation on a new thread, which raises the circle one point every 100
		// ms.
		new Thread(new PointProgressTask(this)).start();
		memberLevelView.setText(memberName);
		distancePointView.setText(nextLevelScore+"分");
	}
	private void bindViews(View walletPage){
		pointsProgressView=(CircleProgressView) walletPage.findViewById(R.id.CircleProgress);
		thingsRecordList=(ListView) walletPage.findViewById(R.id.things_record);
		pointHelpButton=(Button) walletPage.findViewById(R.id.pointHelp);
		memberLevelView=(TextView) walletPage.findViewById(R.id.member_Level);
		distancePointView=(TextView) walletPage.findViewById(R.id.distance_point);
		buyPointButton=(Button) walletPage.findViewById(R.id.buy_point);
	}
	

	

	@Override
	public void onResume() {
		if(hasBeenShown){		
			if(lastErrorCode==0&&NetworkUtil.isAvailable()){//重新加载数据
				loadMemberLevel();
			}
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		hasBeenShown=true;
		super.onPause();
	}

	public void onClick(View v) {
		switch(v.getId()){
		// Both cases share the same placeholder dialog, whose left button dismisses it.
		case R.id.titleBarRightImgBtn:
		case R.id.buy_point:
			AppAlertDialog dialog=new AppAlertDialog(getActivity(),true,false);
			dialog.setMessage("努力建设中，敬请期待...").setCancelable(true).setLeftClickListener(new DialogDismissListener(this,dialog));
			break;
		case R.id.pointHelp:
			// Opens HtmlTextActivity with url and title extras, using a slide-in transition.
			Intent intent=new Intent(getActivity(),HtmlTextActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("url", "https://h.app-backend.example/help/Hyjfsm");
			bundle.putString("title", "积分说明");
			intent.putExtras(bundle);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
			break;
		}
	}

}
