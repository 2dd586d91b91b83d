/*
 * Shows a drug's information as three child tabs (summary, detail and comments), each of which
 * receives the same "jsonData" string taken from this activity's launch intent. A radio group
 * switches between the tabs, and the second tab is selected on creation. The title-bar right
 * button and the add-to-cart button only show a "coming soon" toast. After any pause, onResume
 * re-runs onCreate to rebuild the screen.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.uilayer.BaseTabActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback2;
import cn.com.gallaria.NewHealth.uilayer.main.mall.main.druginfo.DrugInfoCommentActivity;
import cn.com.gallaria.NewHealth.uilayer.main.mall.main.druginfo.DrugInfoDetailActivity;
import cn.com.gallaria.NewHealth.uilayer.main.mall.main.druginfo.DrugInfoSummaryActivity;

public class MallDrugInfoGroupActivity extends BaseTabActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, TitleBarCallback2 {
	private static final String TAG = MallDrugInfoGroupActivity.class.getSimpleName();

	private RadioGroup tabRadioGroup;
	private ImageView collectionImage, shoppingImage;
	private Button addButton;

	// 供子Tab用于读取Extras
	private String jsonData = null;

	/**
	 * Static, so every instance shares it and it holds the host of the most recently created one.
	 */
	private static TabHost tabHost;

	// onResume()时重新创建界面的标志
	private boolean toBeRefresh = false;

	/*************************************************************************************************/

	private void initViews() {
		// Runs after the tabs are added in onCreate, and the title bar reports its clicks back to
		// this activity through TitleBarCallback2.
		setTitleBarListener(R.id.layout_title_bar, this);
		setTitleText("药品信息");
		setTitleRightButton(true, "足迹");

		tabRadioGroup = (RadioGroup) findViewById(R.id.mallRadioGroup);
		collectionImage = (ImageView) findViewById(R.id.mallCollection);
		shoppingImage = (ImageView) findViewById(R.id.mallShopping);
		addButton = (Button) findViewById(R.id.mallAddShopping);
	}

	/*
	 * listener bind related
	 */
	private void bindListeners() {
		tabRadioGroup.setOnCheckedChangeListener(this);
		addButton.setOnClickListener(this);
	}

	/**
	 * 读取输入Intent中的jsonData
	 */
	private String readJsonExtra() {
		Intent intent = this.getIntent();
		String json = null;
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Returns null when there is no intent, no extras or no "jsonData" key, and that
				// null is passed on unchanged to all three tabs.
				if (bundle.containsKey("jsonData"))
					json = bundle.getString("jsonData");
			}
		}
		return json;
	}

	/*************************************************************************************************/

	@Override
	public void onLeftClick() {
		// finish is called before super.onLeftClick, so the base class handles the click on an
		// activity already marked as finishing.
		MallDrugInfoGroupActivity.this.finish();
		super.onLeftClick();
	}

	@Override
	public void onRightButtonClick() {
		Toast.makeText(this, "敬请期待...", Toast.LENGTH_SHORT).show();
	}

	/*************************************************************************************************/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {

		case R.id.mallRadio01:
			// Selecting by tag and then by index reaches the same tab only while the addTab order
			// in onCreate keeps tab_one, tab_two and tab_three at indexes 0, 1 and 2.
			tabHost.setCurrentTabByTag("tab_one");
			// 切换第一个TAB
			tabHost.setCurrentTab(0);
			break;

		case R.id.mallRadio02:
			tabHost.setCurrentTabByTag("tab_two");
			// 切换第二个TAB
			tabHost.setCurrentTab(1);
			break;

		case R.id.mallRadio03:
			tabHost.setCurrentTabByTag("tab_three");
			// 切换第三个TAB
			tabHost.setCurrentTab(2);
			break;
		default:
			break;
		}

	}

	/******************************************************************************************************/
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.mallAddShopping:
			Toast.makeText(this, "敬请期待...", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_druginfo_group);
		ActivityCollector.getInstance().addActivity(this, false);
		/*
		 * 读取intent的数据
		 */
		jsonData = this.readJsonExtra();

		tabHost = getTabHost();
		// 将相应的页面添加到栏目
		Intent intent1 = new Intent(this, DrugInfoSummaryActivity.class);
		// All three tab intents carry the same jsonData value under the key "jsonData", and
		// FLAG_ACTIVITY_CLEAR_TOP is added to each when its spec is built.
		intent1.putExtra("jsonData", jsonData);

		Intent intent2 = new Intent(this, DrugInfoDetailActivity.class);
		intent2.putExtra("jsonData", jsonData);

		Intent intent3 = new Intent(this, DrugInfoCommentActivity.class);
		intent3.putExtra("jsonData", jsonData);

		TabHost.TabSpec spec1 = tabHost.newTabSpec("tab_one").setIndicator("tab_one")
				.setContent(intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		TabHost.TabSpec spec2 = tabHost.newTabSpec("tab_two").setIndicator("tab_two")
				.setContent(intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		TabHost.TabSpec spec3 = tabHost.newTabSpec("tab_three").setIndicator("tab_three")
				.setContent(intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		// 将TabSpec对象添加到tabhost中
		tabHost.addTab(spec1);
		// The add order fixes the indexes that onCheckedChanged passes to setCurrentTab.
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		// 默认进入第二个标签
		tabHost.setCurrentTabByTag("tab_two");

		/*
		 * 设置交互
		 */
		initViews();
		bindListeners();
	}

	/**
	 * Every pause, including one caused by opening another screen, marks this screen for a rebuild
	 * on the next resume.
	 */
	@Override
	protected void onPause() {
		// 设置重新创建标志
		toBeRefresh = true;
		super.onPause();
	}

	@Override
	protected void onResume() {

		// 重新创建界面
		if (toBeRefresh) {
			// onCreate(null) repeats the full setup (content view, ActivityCollector registration,
			// reading jsonData, adding tabs) and lands on tab_two again; the flag is cleared
			// afterwards, so one pause causes one rebuild.
			onCreate(null);
			toBeRefresh = false;
		}
		super.onResume();

	}
}
