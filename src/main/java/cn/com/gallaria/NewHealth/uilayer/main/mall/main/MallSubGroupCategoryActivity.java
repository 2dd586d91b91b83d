/*
 * Shows a two-pane category picker built from the JSON array in the jsonData extra, with top-level
 * names in the left list and each group's children in the right. groups and subGroups are parallel
 * lists indexed by group position, and selectedIndex marks the group shown first. The
 * package-visible fields are shared with GroupItemClickListener and SubItemClickListener, which
 * swap the right list on a group tap and open MallSearchActivity with a child's id. A search typed
 * in the box also opens MallSearchActivity, passing the keyword.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ActivityCollector;
import cn.com.gallaria.NewHealth.uilayer.BaseTitleActivity;
import cn.com.gallaria.NewHealth.uilayer.TitleBarCallback;
import cn.com.gallaria.NewHealth.uilayer.mall.CategoryItem;
import cn.com.gallaria.NewHealth.uilayer.mall.GroupAdapter;
import cn.com.gallaria.NewHealth.uilayer.mall.SubItemAdapter;
import cn.com.gallaria.NewHealth.uilayer.widget.SubGroupListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallSubGroupCategoryActivity extends BaseTitleActivity
		implements TextView.OnEditorActionListener, HttpCallback, TitleBarCallback {

	private static final String TAG = MallSubGroupCategoryActivity.class.getSimpleName();

	private View searchBar;
	private EditText searchEditText;
	private SubGroupListView groupListView;
	SubGroupListView subListView;

	private List groups;
	/**
	 * Holds one inner List<CategoryItem> per group, in the same order as groups. A list is added
	 * even for a group with no children, which keeps the indexes aligned.
	 */
	List subGroups;
	GroupAdapter groupAdapter;
	SubItemAdapter subAdapter;

	/**
	 * Index of the group the JSON marks IsSelected, or 0 if none is marked.
	 */
	int selectedIndex = 0;

	/**
	 * 显示二级分类
	 */
	private void showSubCategories(List subGroups) {
		// Scrolls to and highlights the preselected group, then fills the right list with that
		// group's children.
		groupListView.setSelection(selectedIndex);
		groupAdapter.setSelectedPosition(selectedIndex);
		groupAdapter.notifyDataSetInvalidated();
		subAdapter = new SubItemAdapter(getApplicationContext(), subGroups, selectedIndex);
		subListView.setAdapter(subAdapter);

		// This listener serves only the first display; GroupItemClickListener installs its own
		// listener once a group is tapped.
		subListView.setOnItemClickListener(new MallSubGroupItemClickListener(this, subGroups));
	}

	/**
	 * UI初始化
	 */
	private void onUnlocked() {

		bindTitleBar(R.id.layout_title_bar, this);
		setRightButton(true, "足迹");

		searchBar = findViewById(R.id.SearchBar);
		searchEditText = (EditText) searchBar.findViewById(R.id.SearchEditText);

		groupListView = (SubGroupListView) findViewById(R.id.drugGroupListView);
		subListView = (SubGroupListView) findViewById(R.id.drugSubListView);
	}

	/**
	 * 解析分类
	 */
	private void parseCategories(String jsonData) {
		try {
			// For example,
			// [{Name:A,IsSelected:false},{Name:B,IsSelected:true,Children:[{ID:7,Name:x}]}] gives
			// groups [A,B], selectedIndex 1 and subGroups [[],[item 7/x]].
			JSONArray jsonArray = new JSONArray(jsonData);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				if (groups == null) {
					groups = new ArrayList<String>();
				}

				if (subGroups == null) {
					subGroups = new ArrayList<List<CategoryItem>>();
				}

				groups.add(object.getString("Name"));
				// If several groups are marked, the last one wins.
				if (object.getBoolean("IsSelected")) {
					selectedIndex = i;
				}

				List<CategoryItem> subList = new ArrayList<CategoryItem>();
				if (JsonHelper.hasValue(object, "Children")) {
					JSONArray subArray = object.getJSONArray("Children");
					for (int j = 0; j < subArray.length(); j++) {
						JSONObject subObject = subArray.getJSONObject(j);
						CategoryItem item = new CategoryItem();
						// The item's name holds the child's ID, which SubItemClickListener later
						// sends as drugId; its text holds the display name.
						item.setName(subObject.getString("ID"));
						item.setText(subObject.getString("Name"));
						subList.add(item);
					}
				}
				subGroups.add(subList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		groupAdapter = new GroupAdapter(this, groups);
		groupListView.setAdapter(groupAdapter);

		// subGroups stays null when the data has no entries or is not a JSON array. In that case
		// neither the right list nor the group tap listener is set.
		if (subGroups != null) {
			showSubCategories(subGroups);

			groupListView.setOnItemClickListener(new GroupItemClickListener(this));
		}
	}

	/**
	 * 绑定监听器
	 */
	private void lockIfNeeded() {
		searchEditText.setOnEditorActionListener(this);
	}

	/**
	 * 从intent中获取数据
	 */
	private String getJsonDataFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("jsonData")) {
					return bundle.getString("jsonData");
				}
			}
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_subgroup_category);

		ActivityCollector.getInstance().addActivity(this, false);

		String jsonData = getJsonDataFromIntent();

		// The views must be found before parseCategories runs, because it fills them.
		onUnlocked();
		lockIfNeeded();

		// Without the extra the screen stays empty, since nothing here requests categories from
		// the network.
		if (jsonData != null) {
			parseCategories(jsonData);
		}
	}

	@Override
	public void onStart2(HttpRequest httpRequest) {
		// Type 0 shows the loading dialog, and onFinish closes it.
		int dateType = httpRequest.getType();
		if (dateType == 0) {
			showProgress(this, "", "正在努力加载...");
		}
	}

	@Override
	public void onError(HttpRequest httpRequest) {
		Toast.makeText(this, "网络异常!", Toast.LENGTH_SHORT).show();
		dismissProgress();
	}

	@Override
	public void onSuccess(HttpRequest httpRequest) throws JSONException {
		int dataType = httpRequest.getType();

		String result = httpRequest.getResponseBody();
		if (result != null && !"".equals(result)) {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getBoolean("success")) {
				jsonObject = jsonObject.getJSONObject("data");
				if (jsonObject.has("message") && !jsonObject.isNull("message")) {

				}
			}
		}
	}

	@Override
	public void onFinish(HttpRequest httpRequest) {
		dismissProgress();
	}

	@Override
	public void applyPushAnimation() {
		finish();
		super.applyPushAnimation();
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		// IME_NULL also covers the Enter key; every action is consumed by returning true.
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
			// 搜索
			if (!"".equals(searchEditText.getText().toString().trim())) {
				Intent intent = new Intent(this, MallSearchActivity.class);
				Bundle bundle = new Bundle();
				// The keyword is trimmed before it is handed over. The check above uses the trimmed
				// text, so a string of spaces does not pass it. The box is cleared so it is empty when
				// the user returns.
				bundle.putString("keyWord", searchEditText.getText().toString().trim());
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
				searchEditText.setText("");
			} else {
				Toast.makeText(this, "请输入药品名称/疾病名称", Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
