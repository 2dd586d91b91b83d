/*
 * Shows a member's checkup reports in two parts: a Gallery strip with one report per entry, and
 * four tab pages below it (overview, abnormal items, items by category, medical-record photos).
 * The list request (code 16) fills reports, and each HealthCache remembers its gallery position in
 * cacheCount. Selecting a gallery entry posts a LoadCheckResultRunnable. Detail replies are parsed
 * into the report's caches, and bindReport pushes those caches into the four section views. A
 * per-report refresh gets a random request code stored in cacheTotal, so a reply can be matched
 * back to its report. onCreate creates handler and reports, and both must exist before any
 * selection or reply arrives.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.CheckItem;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.HealthCache;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Medica;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Remark;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.ScreenUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view.HealthConditionSection;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view.OverweightItemsSection;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view.PhotoUploadPanel;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view.SectionalDossierView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthReportFragment extends BaseRequestFragment implements
		View.OnClickListener {
	/**
	 * Index of the visible tab page, used as the showPage mode. bindReport reapplies it, so a
	 * refresh keeps the user on the same tab.
	 */
	private int selectedIndex = 0;
	Handler handler;
	/**
	 * Holds HealthCache objects in the order the list reply gives them. Each entry's cacheCount
	 * equals its index here.
	 */
	List reports;
	/**
	 * The selection task that has been posted to handler but may not have run yet.
	 */
	Runnable pendingSelection;
	/**
	 * Codes 16 and 17 mark the two list requests: 16 is the first load and 17 the re-fetch from
	 * onResume. onSuccess and onFinish route replies by comparing against them.
	 */
	private final int requestListCode = 16;
	private final int requestUpdateCode = 17;
	private final int requestDetailCode = 18;
	private Gallery hospitalGallery;
	HealthConditionSection overviewView;
	SectionalDossierView categoryView;
	PhotoUploadPanel medicalRecordView;
	OverweightItemsSection abnormalItemsView;
	private FrameLayout containerLayout;
	private View selectedTab; // 当前选择的view
	private boolean hasPendingUpdate = false;

	public HealthReportFragment(int requestCode) {
		super(requestCode);
	}

	private void initViews() {
		hospitalGallery = (Gallery) rootView
				.findViewById(R.id.fragment_h_r_hospital);
		ViewGroup category = (ViewGroup) rootView
				.findViewById(R.id.fragment_h_r_category);

		// Each tab is tagged with its child index, and onClick passes that index to showPage as
		// the mode. The tab order in the layout must therefore match the switch cases in showPage.
		for (int i = 0; i < category.getChildCount(); i++) {
			category.getChildAt(i).setTag(i);
			category.getChildAt(i).setOnClickListener(this);
		}

		containerLayout = (FrameLayout) rootView
				.findViewById(R.id.fragment_h_r_contain);
		this.showPage(0, containerLayout);
		initGalleryListener();
	}

	private void initGalleryListener() {
		hospitalGallery.setCallbackDuringFling(false);// 滑动过程中不回调选中事件
		hospitalGallery
				.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
	}

	// 创建体检报告列表项，显示体检单位名称和时间
	View createReportItemView(HealthCache report) {
		View view = View.inflate(context, R.layout.fragment_h_r_scroll_item,
				null);
		// Each gallery entry is as wide as the screen, so one report fills the strip at a time.
		view.setLayoutParams(createGalleryLayoutParams(
				ScreenUtils.getScreenWidth(context),
				ViewGroup.LayoutParams.FILL_PARENT));
		TextView hospitalTextView = (TextView) view
				.findViewById(R.id.h_s_hospital);
		TextView timeTextView = (TextView) view.findViewById(R.id.h_s_time);
		// cacheNote holds the institution name and cacheValue the check time, both set in
		// parseReportList.
		hospitalTextView.setText(report.cacheNote);
		timeTextView.setText(report.cacheValue);
		return view;
	}

	// 获取gallery控件的布局
	private Gallery.LayoutParams createGalleryLayoutParams(int width, int height) {
		return new Gallery.LayoutParams(width, height);
	}

	// 根据体检报告编号查找报告，找不到时返回null
	private HealthCache findReportById(String checkId) {
		// Returns the first report whose cacheKey (the report id from the list reply) equals
		// checkId, or null if none does.
		for (Object object : reports) {
			HealthCache report = (HealthCache) object;
			if (report.cacheKey.equals(checkId)) {
				return report;
			}
		}
		return null;
	}

	// 通过传进来的参数确定显示哪个页面
	private void showPage(int mode, FrameLayout container) {
		// This clears containerLayout rather than the container argument; every caller passes
		// containerLayout, so the two are the same view. A mode outside 0 to 3 leaves the
		// container empty.
		containerLayout.removeAllViews();
		switch (mode) {
		case 0:
			showOverviewPage(container);
			break;
		case 1:
			showAbnormalPage(container);
			break;
		case 2:
			showCategoryPage(container);
			break;
		case 3:
			showMedicalPage(container);
			break;

		}
	}

	// 显示第一页，即健康概况
	private void showOverviewPage(FrameLayout container) {
		// onCreateView creates this view before initViews calls showPage, so this null branch is
		// only a fallback.
		if (overviewView == null) {
			overviewView = new HealthConditionSection(context, container);
			overviewView.setItems(null);
		}
		container.addView(overviewView.getView());
	}

	/**
	 * Each element's Name and Value become one Remark appended to itemCache. Missing keys give
	 * empty strings, and a null array adds nothing.
	 */
	private void parseOverview(JSONArray array, HealthCache report)
			throws JSONException {
		JSONObject jsonObject;
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {// 取得json对象数组中的对象
				jsonObject = array.getJSONObject(i);
				Remark remark = new Remark();
				remark.remarkTitle = jsonObject.optString("Name") + "";
				remark.remarkContent = jsonObject.optString("Value") + "";
				report.itemCache.add(remark);
			}
		}
	}

	/**
	 * CheckUpdateCallback calls this after clearing the report's caches. On code 200 the report is
	 * marked loaded, its three arrays are parsed from data.message, and the report is bound. Any
	 * other code leaves the report untouched and unbound. A missing data or message object throws
	 * JSONException to the caller.
	 */
	void parseDetailResponse(HttpRequest response, HealthCache report)
			throws JSONException {

		if (response.getResponseBody() == null) {
			bindReport(report);
			report.loaded = false;
		} else {
			JSONObject jsonObject = new JSONObject(response.getResponseBody());
			int resultCode = jsonObject.optInt("code");
			if (resultCode == 200) {
				report.loaded = true;
				JSONObject data = jsonObject.getJSONObject("data");
				data = data.getJSONObject("message");

				// overview
				JSONArray overViewArray = data.optJSONArray("overView");
				parseOverview(overViewArray, report);// 解析体检概况

				// original
				JSONArray originalArray = data.optJSONArray("original");
				parseMedicalRecords(originalArray, report);

				// checkItemResults
				JSONArray checkItemResults = data
						.optJSONArray("checkItemResults");
				parseCheckItems(checkItemResults, report); // 解析体检

				bindReport(report);
			}
		}
	}

	/**
	 * Matches a reply to the report whose cacheTotal holds the random code assigned in
	 * isContextFinished. Returns null if no report carries that code.
	 */
	private HealthCache findReportByRequestCode(int requestCode) {
		for (Object object : reports) {
			HealthCache report = (HealthCache) object;
			if (report.cacheTotal == requestCode) {
				return report;
			}
		}
		return null;
	}

	/**
	 * Keys come out in keySet order. mapValuesToList walks the same keySet, so the names and item
	 * lists line up index by index as long as the map does not change between the two calls.
	 */
	private List mapKeysToList(Map overviewItems) {
		return new ArrayList(overviewItems.keySet());
	}

	public Runnable createSelectionRunnable(final int position) {
		return new LoadCheckResultRunnable(this, position);
	}

	private void showAbnormalPage(FrameLayout container) {
		if (abnormalItemsView == null) {
			abnormalItemsView = new OverweightItemsSection(context, container);
			abnormalItemsView.setItems(null);
		}

		container.addView(abnormalItemsView.getView());
	}

	/**
	 * Binds only when the report is the one selected in the gallery. For example, a reply for the
	 * report at index 2 that arrives while index 3 is shown fills that report's caches but leaves
	 * the screen as it is. The final showPage re-adds the current tab's view so it shows the new
	 * data.
	 */
	void bindReport(HealthCache report) {
		int selectedItemPosition = hospitalGallery.getSelectedItemPosition();
		if (report.cacheCount == selectedItemPosition) {
			categoryView.setSectionData(
					mapKeysToList(report.keyedCache),
					mapValuesToList(report.keyedCache));

			medicalRecordView.setImageList(report.recordCache);
			medicalRecordView.setCheckId(report.cacheKey + "");

			abnormalItemsView.setItems(report.listCache);

			overviewView.setItems(report.itemCache);

			showPage(selectedIndex, containerLayout);
		}
	}

	/**
	 * Copies every entry of each category's listItems into a CheckItem and groups the items by
	 * category name in keyedCache. Items whose Excep is not "0" are also appended to listCache; a
	 * missing Excep reads as "" and is treated the same way. For example, two categories of three
	 * items each, with one item at Excep "1", yield two map entries of three items and one
	 * listCache entry.
	 */
	private void parseCheckItems(JSONArray array, HealthCache report)
			throws JSONException {

		if (array != null) {
			JSONObject jsonObject;
			for (int i = 0; i < array.length(); i++) {
				jsonObject = array.getJSONObject(i);
				String categoryName = jsonObject.optString("categoryName") + "";
				List itemsList = (List) report.keyedCache
						.get(categoryName);

				JSONArray listItems = jsonObject.optJSONArray("listItems");
				for (int index = 0; index < listItems.length(); index++) {

					JSONObject obj = listItems.optJSONObject(index);

					CheckItem checkItem = new CheckItem();
					checkItem.sectionName = categoryName;
					checkItem.abnormalFlag = obj.optString("Excep") + "";
					checkItem.id = obj.optString("ID") + "";
					checkItem.resultType = obj.optString("ItemType") + "";
					checkItem.referenceRange = obj.optString("RangeValue") + "";
					checkItem.sourceId = obj.optString("SourceID") + "";
					checkItem.itemName = obj.optString("StandardName") + "";
					checkItem.itemValue = obj.optString("Value") + "";
					checkItem.standardId = obj
							.optString("StandardCheckItemID") + "";

					if (!"0".equals(checkItem.abnormalFlag)) {
						report.listCache.add(checkItem.toAbnormalItem());
					}

					// itemsList is looked up once per category, so put runs only for the first
					// item of a new category and later items go into the same list. A category
					// name that appears twice in the reply, or one already in the map, is appended
					// to the existing list.
					if (itemsList == null) {
						itemsList = new LinkedList();
						itemsList.add(checkItem);
						report.keyedCache.put(checkItem.sectionName,
								itemsList);
					} else {
						itemsList.add(checkItem);
					}
				}
			}
		}
	}

	private List mapValuesToList(Map checkItemsByCategory) {
		Set keySet = checkItemsByCategory.keySet();
		List list = new ArrayList();
		for (Object key : keySet) {
			list.add(checkItemsByCategory.get(key));
		}
		return list;
	}

	private void showCategoryPage(FrameLayout container) {

		if (categoryView == null) {
			categoryView = new SectionalDossierView(context, container);
			categoryView.setSectionData(null, null);
		}

		container.addView(categoryView.getView());
	}

	/**
	 * Copies id, name, url and createTime into medicaDate, medicaName, medicaNote and doctorName
	 * in that order. Each record is tagged with the report's cacheKey through medicaId before
	 * being appended to recordCache.
	 */
	private void parseMedicalRecords(JSONArray array, HealthCache report)
			throws JSONException {

		if (array != null) {
			JSONObject jsonObject;
			for (int i = 0; i < array.length(); i++) {
				jsonObject = array.getJSONObject(i);

				Medica medica = new Medica();
				medica.medicaDate = jsonObject.optString("id") + "";
				medica.medicaName = jsonObject.optString("name") + "";
				medica.medicaNote = jsonObject.optString("url") + "";
				medica.doctorName = jsonObject.optString("createTime") + "";
				medica.medicaId = report.cacheKey;

				report.recordCache.add(medica);
			}
		}
	}

	private void showMedicalPage(FrameLayout container) {
		if (medicalRecordView == null) {
			medicalRecordView = new PhotoUploadPanel(context, container, this);
			medicalRecordView.setImageList(null);
		}
		container.addView(medicalRecordView.getView());
	}

	// 体检报告刷新后返回的处理
	private void onListResult(HttpRequest response) {
		if (response.getResponseBody() == null) {
			ToastUtil.showToast(getActivity(), "更新列表失败", 0);
		} else {
			try {
				parseReportList(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * onFinish calls this for replies with neither list code, that is, per-report refreshes. On
	 * code 200 the report is found by the id in data.message and marked loaded and not dirty. On
	 * any other code, or on malformed JSON, the report is found by its request code and only its
	 * dirty flag is cleared. With no body, nothing changes here.
	 */
	private void onUpdateResult(HttpRequest response) {

		if (response.getResponseBody() != null) {
			try {
				JSONObject jobj = new JSONObject(response.getResponseBody());
				if (jobj.optInt("code") == 200) {
					JSONObject data = jobj.getJSONObject("data");
					JSONObject msg = data.getJSONObject("message");
					String id = msg.optString("id");
					HealthCache report = findReportById(id);
					if (report != null) {
						report.dirty = false;
						report.loaded = true;
					}
				} else {
					HealthCache report = findReportByRequestCode(response
							.getType());
					if (report != null) {
						report.dirty = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				HealthCache report = findReportByRequestCode(response
						.getType());
				if (report != null) {
					report.dirty = false;
				}
			}
		}
	}

	// 解析体检报告返回列表
	private void parseReportList(HttpRequest response) throws JSONException {
		if (response.getResponseBody() == null) {
			ToastUtil.showToast(getActivity(), "体检报告获取失败，请稍后再试!", 0);
		} else {
			JSONObject jsonObject = new JSONObject(response.getResponseBody());
			// Existing reports are dropped as soon as the body parses, before the code is checked.
			if (null != reports) {
				reports.clear();
			}
			int resultCode = jsonObject.optInt("code");
			if (resultCode == 200) {
				JSONObject data = jsonObject.optJSONObject("data");
				JSONArray array = data.optJSONArray("message");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					HealthCache report = new HealthCache();
					// bindReport compares cacheCount with the gallery's selected position, so it
					// must equal the entry's place in this list.
					report.cacheCount = i;
					report.cacheKey = object.optString("id") + "";// 体检报告编号
					report.cacheValue = object.optString("checkTime") + "";// 检测时间
					report.cacheNote = object.optString("orgName") + "";// 机构名称
					reports.add(report);
				}
				// The adapter is rebuilt once, after every report has been added.
				refreshGalleryAdapter();
			} else {
				ToastUtil
						.showToast(getActivity(), jsonObject.getString("msg"), 0);
			}
		}
	}

	@Override
	public String getRequestUrl() {
		return "https://h.health.example/HealthArchive/GetMemberCheckOrgs";
	}

	/**
	 * Refreshes the report selected in the gallery. The report is marked dirty and not loaded,
	 * gets a new random code in cacheTotal, and its ID is posted together with a
	 * CheckUpdateCallback bound to it. That callback dismisses the progress dialog shown here.
	 */
	public void isContextFinished() {

		int selectedItemPosition = hospitalGallery.getSelectedItemPosition();
		HealthCache report = (HealthCache) reports.get(selectedItemPosition);
		if (report != null) {
			showProgressDialog("数据更新中，请稍等...", false);
			report.dirty = true;
			report.loaded = false;
			report.cacheTotal = generateRequestCode();
			Map params = new HashMap();
			params.put("ID", report.cacheKey);
			postWithCallback("https://h.health.example/HealthArchive/GetCheckResults",
					params, report.cacheTotal, new CheckUpdateCallback(this,
							report));
		}
	}

	public void refreshGalleryAdapter() {
		hospitalGallery.setAdapter(new RecordListAdapter(this));
	}

	// 生成随机请求码，避开列表请求码
	public int generateRequestCode() {
		// nextInt(Integer.MAX_VALUE) gives 0 to Integer.MAX_VALUE - 1. Drawing exactly 16
		// (requestListCode) triggers a recursive redraw, so the result is never 16.
		int requestCode = new Random().nextInt(Integer.MAX_VALUE);
		if (requestCode == requestListCode) {
			return generateRequestCode();
		}
		return requestCode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// rootView is built once and reused across calls. All four section views share the
		// fragment_h_r_contain frame and are created before initViews, so the first showPage(0)
		// finds overviewView ready.
		if (rootView == null) {
			rootView = View.inflate(context,
					R.layout.fragment_health_report, null);
			((TextView) rootView.findViewById(R.id.body_body))
					.setTextColor(getResources().getColor(R.color.black));

			overviewView = new HealthConditionSection(context,
					(FrameLayout) rootView
							.findViewById(R.id.fragment_h_r_contain));
			categoryView = new SectionalDossierView(context,
					(FrameLayout) rootView
							.findViewById(R.id.fragment_h_r_contain));
			medicalRecordView = new PhotoUploadPanel(context,
					(FrameLayout) rootView
							.findViewById(R.id.fragment_h_r_contain), this);
			abnormalItemsView = new OverweightItemsSection(context,
					(FrameLayout) rootView
							.findViewById(R.id.fragment_h_r_contain));

			initViews();
		} else {
			// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
			// 要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onIntentReceived(Intent data, Object... args) {

		// args[0] picks the case, and args[1] must be -1, the value of Activity.RESULT_OK, before
		// the intent is passed to medicalRecordView. Unboxing throws if args is empty or an entry
		// is not an Integer.
		if (((Integer) args[0] == 1 || (Integer) args[0] == 2)
				&& (null != medicalRecordView)) {
			if (-1 == (Integer) args[1]) {
				medicalRecordView.dispatchActivityResult(data,
						(Integer) args[0]);
			}
		}

		// For case 10 with data, the chosen images are loaded into the photo panel, and the
		// iaAdded extra is then recorded for onResume.
		if ((Integer) args[0] == 10 && data != null) {
			medicalRecordView.loadSelectedImages(data);
		}

		if ((Integer) args[0] == 10 && data != null) {
			// onResume reads this flag to re-fetch the list once the user is back on this screen.
			hasPendingUpdate = data.getBooleanExtra("iaAdded", false);
		}
	}

	@Override
	public void onPageSelected(int pageIndex) {

		// Loads the list only while this fragment's page is the selected one and no reports exist
		// yet, so coming back to the page reuses the loaded reports.
		if (requestType == pageIndex) {// 如果切换到当前页面
			if (reports.size() == 0) {
				showProgressDialog("数据加载中,请稍后..", true);
				requestByUrl(getRequestUrl(), requestListCode);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These must exist before any selection or reply; the gallery listener posts to handler
		// and parseReportList adds to reports.
		handler = new Handler();
		reports = new ArrayList();

	}

	@Override
	public void onSuccess(HttpRequest response) throws JSONException {
		super.onSuccess(response);
		// Code 16 is parsed directly. Code 17 goes through onListResult, which adds a toast for an
		// empty body and only logs parse errors.
		if (response.getType() == requestListCode) {
			parseReportList(response);
		} else if (response.getType() == requestUpdateCode) {
			onListResult(response);
		} 
	}

	@Override
	public void onFinish(HttpRequest response) {
		super.onFinish(response);
		// Every other code comes from a per-report refresh, whose reply is matched back by request
		// code in onUpdateResult.
		if (response.getType() != requestListCode
				&& response.getType() != requestUpdateCode) {
			onUpdateResult(response);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (hasPendingUpdate == true) {
			// The flag is cleared before the request so that a later onResume does not fetch the
			// list again.
			hasPendingUpdate = false;
			showLoadingDialog("提示", "更新数据中 ... ");
			requestByUrl(getRequestUrl(), requestUpdateCode);
		}
	}

	@Override
	public void onClick(View v) {
		// Highlights the clicked tab, dims every other child, then shows the page stored in the
		// tab's tag. Every child of the category group is cast to TextView, so that group must
		// contain only TextViews.
		v.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.img_tabtitle_bg));
		((TextView) v).setTextColor(getResources().getColor(R.color.black));
		ViewGroup category = (ViewGroup) rootView
				.findViewById(R.id.fragment_h_r_category);

		for (int i = 0; i < category.getChildCount(); i++) {
			View child = category.getChildAt(i);
			if (child != v) {
				child.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.img_tabtitle_line));
				((TextView) child).setTextColor(getResources().getColor(
						R.color.gray_99));
			}
		}

		selectedIndex = (Integer) v.getTag();
		showPage(selectedIndex, containerLayout);
		selectedTab = v;
	}
}
