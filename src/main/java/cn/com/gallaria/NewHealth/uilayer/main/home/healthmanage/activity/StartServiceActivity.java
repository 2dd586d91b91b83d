/*
 * Screen that shows one purchased service and lets the member start it. onCreate reads the service
 * id and status from the launching Intent, asks the server for the details and sets the start
 * button from the status. The details reply later fills the text views through lockIfNeeded.
 * Tapping start posts a start request and marks the result OK with start=1. The blank area and the
 * exit icon both close the screen, and the agree row opens the consent page.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlTextActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.HealthyManageFragmentActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.MemberOrder;

/****************************************
 * 启动服务
 *****************************************/
public class StartServiceActivity extends BaseTitleActivity implements View.OnClickListener {

	private View blankView;
	private Button startButton;
	private ImageView exitButton;

	private LinearLayout agreeLayout;

	String goodsId;// 购买的服务，在拉取服务时，需要使用；

	/**
	 * Filled by ServiceDetailRequestCallback from the details reply and null until then, so
	 * lockIfNeeded must not run earlier.
	 */
	MemberOrder detail;

	private ImageView image;
	private TextView nameView;
	private TextView numberView;

	private TextView newHealthNameView;
	private TextView newHealthTitleView;
	private TextView newHealthContentView;

	private TextView timeDescView;
	private TextView timeView;

	private TextView addressDescView;
	private TextView addressView;

	/**
	 * Posts the goods id to the details endpoint; ServiceDetailRequestCallback handles the reply
	 * later, storing detail and filling the views.
	 */
	private void onUnlocked() {
		HttpRequest request = new HttpRequest(this, "https://api.example/MemberGoods/GetMemberGoodsData");
		request.addParam("personalGoodsID", goodsId);
		request.post(new ServiceDetailRequestCallback(this));
	}

	private void setServiceStatus(String status) {
		// status comes from the Intent as a string; parseInt throws NumberFormatException on null
		// or non-numeric text, such as a missing status extra.
		int i = Integer.parseInt(status);
		switch (i) {
		case 0:// 服务等待中
			this.startButton.setText("服务等待中...");
			this.startButton.setEnabled(false);
			break;
		case 1:// 服务预约中
			this.startButton.setText("服务预约中...");
			this.startButton.setEnabled(false);
			break;
		case 2:// 服务已受理
			this.startButton.setText("服务已受理");
			this.startButton.setEnabled(false);
			break;
		case 3:// 服务进行中
			this.startButton.setText("服务进行中...");
			this.startButton.setEnabled(false);
			break;
		// Codes 4 and -1 are the only ones that enable the button; codes 0, 1, 2, 3 and 5 each
		// show a fixed label with the button disabled.
		case 4:
		case -1:
			this.startButton.setText("启动服务");
			this.startButton.setEnabled(true);
			break;
		case 5:// 服务已完成
			this.startButton.setText("服务已完成");
			this.startButton.setEnabled(false);
			break;
		// Code 6 leaves the button's text and enabled state as the layout set them.
		case 6:
			break;
		// Any other code, for example 7, throws here and aborts onCreate.
		default:
			throw new RuntimeException("获取服务状态异常！");
		}

	}

	/**
	 * Copies detail into the views, building several labels from the service name; for example the
	 * name X gives the title X内容 and the time label X时间.
	 */
	final void lockIfNeeded() {
		HealthyManageFragmentActivity.loadImage(this.detail.getIcon(), this.image);

		this.nameView.setText(this.detail.getName());
		this.numberView.setText(this.detail.getCode());
		this.newHealthNameView.setText("新健康" + this.detail.getName());
		this.newHealthTitleView.setText(this.detail.getName() + "内容");
		this.newHealthContentView.setText(this.detail.getContent());

		this.timeDescView.setText(this.detail.getName() + "时间");
		this.timeView.setText(this.detail.getTime());

		this.addressDescView.setText("服务地点");
		this.addressView.setText(this.detail.getAddress());
	}

	private void bindClickListeners() {
		this.blankView.setOnClickListener(this);
		this.startButton.setOnClickListener(this);
		this.exitButton.setOnClickListener(this);
		this.agreeLayout.setOnClickListener(this);
	}

	/**
	 * Every lookup depends on ids in activity_manage_start_service; bindClickListeners must run
	 * after this, or it would call setOnClickListener on null fields.
	 */
	private void findViews() {
		this.blankView = this.findViewById(R.id.blank);
		this.startButton = (Button) this.findViewById(R.id.start_service);
		this.exitButton = (ImageView) this.findViewById(R.id.exit);
		this.agreeLayout = (LinearLayout) this.findViewById(R.id.agree);

		this.image = (ImageView) this.findViewById(R.id.img);
		this.nameView = (TextView) this.findViewById(R.id.name);
		this.numberView = (TextView) this.findViewById(R.id.number);

		this.newHealthNameView = (TextView) this.findViewById(R.id.new_healthy_name);
		this.newHealthTitleView = (TextView) this.findViewById(R.id.new_healthy_title);
		this.newHealthContentView = (TextView) this.findViewById(R.id.new_healthy_content);

		this.timeDescView = (TextView) this.findViewById(R.id.time_desc);
		this.timeView = (TextView) this.findViewById(R.id.time);

		this.addressDescView = (TextView) this.findViewById(R.id.address_desc);
		this.addressView = (TextView) this.findViewById(R.id.address);

	}

	/**
	 * 开启服务
	 */
	private void startService() {
		// StartServiceRequestCallback finishes this screen with the id as its result once the
		// server confirms the start.
		HttpRequest request = new HttpRequest(this, "https://api.example/MemberGoods/StartMemberGoods");
		request.addParam("personalGoodsID", this.goodsId);
		request.post(new StartServiceRequestCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blank:
		case R.id.exit:
			this.finish();
			this.overridePendingTransition(0, R.anim.push_bottom_out);
			break;
		case R.id.agree:
			this.gotoAgree();
			break;
		case R.id.start_service:
			this.startService();
			// The OK result with start=1 is set at once, before the server replies; a later
			// confirmed start replaces it with an Intent carrying the id.
			Intent result0 = new Intent();
			result0.putExtra("start", 1);
			this.setResult(Activity.RESULT_OK, result0);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the consent page in HtmlTextActivity with a fixed URL and title, sliding in from the
	 * right.
	 */
	public void gotoAgree() {
		Intent intent = new Intent(this, HtmlTextActivity.class);
		Bundle args = new Bundle();
		args.putString("url", "https://api.example/Help/jyyywtxy");
		args.putString("title", "知情同意书");
		intent.putExtras(args);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_start_service);

		this.findViews();
		this.bindClickListeners();

		Intent intent = this.getIntent();
		this.goodsId = intent.getStringExtra("id");
		String status = intent.getStringExtra("status");
		// The details request is posted before the status is applied, so an invalid status throws
		// only after the request has already been sent.
		this.onUnlocked();
		this.setServiceStatus(status);
	}
}
