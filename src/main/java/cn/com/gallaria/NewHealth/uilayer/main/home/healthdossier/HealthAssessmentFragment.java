/*
 * Shows a member's health assessments in a grid when this fragment's page is selected. It fetches
 * the report list, turns each JSON entry into a FamilyRecord, gives entries a header id per code,
 * and then rebuilds the adapter. The assessments list is shared with AssessmentAdapter, which
 * reads it directly, so the list is filled before updateView sets the adapter. A broadcast
 * receiver keyed on the class's simple name is registered when the view is created or reused, and
 * it is unregistered in onDestroyView. Tapping an entry opens its report page in HtmlDataActivity.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.FamilyRecord;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.Prefs;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlDataActivity;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: HealthAssessmentFragment.java
 * @Description: 首页——健康档案——健康评估
 */
public class HealthAssessmentFragment extends BaseRequestFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * This field is static, so group ids keep increasing across every instance of this fragment in
	 * the process, and a new code never gets an id handed out earlier.
	 */
	private static int nextId = 1;
	private GridView gridView;
	private AssessmentAdapter adapter;
	private AssessmentReceiver receiver;
	private String tag = HealthAssessmentFragment.class.getSimpleName();
	/**
	 * Created in onCreate, then read by position in both AssessmentAdapter and onItemClick, so
	 * both depend on it matching what the grid shows.
	 */
	List<FamilyRecord> assessments;
	/**
	 * Maps each code, stored in memberJob, to its header id; the map lives as long as the
	 * fragment, so a code seen in an earlier response keeps its id.
	 */
	private Map<String, Integer> codeIds = new HashMap<String, Integer>();

	public HealthAssessmentFragment(int requestType) {
		super(requestType);
	}

	private void initView() {
		// The filter's only action is the class's simple name, so only broadcasts sent with that
		// action reach the receiver.
		receiver = new AssessmentReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(HealthAssessmentFragment.class.getSimpleName());
		getActivity().registerReceiver(receiver, filter);

		gridView = (GridView) rootView
				.findViewById(R.id.gv_health_assessment);
		gridView.setOnItemClickListener(this);

	}

	private void updateView(int requestCode) {

		// A null or empty list shows the empty view with a prompt to take an assessment, and no
		// adapter is set.
		if (assessments == null || assessments.isEmpty()) {

			PullListView.showEmptyViewWithIcon(getActivity(),
					"您还没有做过评估，快去做评估吧！",
					true, gridView);
		} else {

			// A new adapter is built on each successful load, and since it reads assessments live
			// it shows whatever the list holds at that moment.
			adapter = new AssessmentAdapter(this);
			gridView.setAdapter(adapter);

			if (requestCode == 1108) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public String getRequestUrl() {
		String url;
		url = "https://h.app.example/HealthManage/GetAssessmentReportData";
		return url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept between calls. A reused view is detached from its old parent
		// first, if it has one, because Android refuses to add a view that already has one.
		if (rootView == null) {
			rootView = View.inflate(context,
					R.layout.fragment_health_assessment, null);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			// onDestroyView unregisters the receiver, so a reused root view registers it again
			// here.
			IntentFilter filter = new IntentFilter();
			filter.addAction(HealthAssessmentFragment.class.getSimpleName());
			getActivity().registerReceiver(receiver, filter);
		}
		return rootView;

	}

	// 网络请求超时
	@Override
	public void onError(HttpRequest request) {
		ToastUtil.showToast(getActivity(),
				"网络请求超时",
				Toast.LENGTH_SHORT);
	}

	@Override
	public void onPageSelected(int position) {
		// A request is sent only when this fragment's own page is selected, no code has been
		// grouped yet and requesting is false, so later selections don't refetch once any entry
		// has been grouped.
		if (requestType == position && codeIds.size() == 0 && !requesting) {
			requestData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so that the list exists before onCreateView and before any response
		// arrives.
		assessments = new ArrayList<FamilyRecord>();
		
	}

	// 请求成功
	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		if (request.getResponseBody() == null
				|| request.getResponseBody() == null) {
			return;
		}
		Log.i(tag, "result=" + request.getResponseBody().toString());
		JSONObject result = new JSONObject(request.getResponseBody());

		// optInt yields 0 when code is missing, and that falls into the error branch.
		int code = result.optInt("code");// 请求码

		if (code == 200) {

			if (result.has("data")) {
				JSONObject data = result.getJSONObject("data");
				JSONArray array = data.getJSONArray("message");

				// Request type 1108 replaces the list, while any other type appends the new
				// entries to those already there.
				if (request.getType() == 1108) {

					if (assessments != null && !assessments.isEmpty()) {
						assessments.clear();
					} 
				}
								
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					FamilyRecord dossier = new FamilyRecord();
					// The optString calls mean a missing key doesn't throw; name, icon, formatted
					// time, id, code and remainNum go into memberName, memberAddress,
					// memberBirthday, memberId, memberJob and memberPhone.
					dossier.memberName = "" + jsonObject.optString("name");
					dossier.memberAddress = "" + jsonObject.optString("icon");
					dossier.memberBirthday = ""
							+ DateUtil.reformatDate(
									jsonObject.optString("time"),
									"yyyy-MM-dd");
					dossier.memberId = "" + jsonObject.optString("id");
					dossier.memberJob = "" + jsonObject.optString("code");
					dossier.memberPhone = "" + jsonObject.optString("remainNum");

					assessments.add(dossier);
				}

				// Every record in the list, old and new, is grouped. The first time a code appears
				// it takes nextId and nextId moves on, and later records with that code reuse the
				// stored id. For example, with nextId at 1 and an empty map, codes A, B, A get
				// memberAge 1, 2, 1 and nextId ends at 3.
				ListIterator listIterator = assessments.listIterator();

				// 按 code 分组，同一 code 共用一个头部 id
				while (listIterator.hasNext()) {
					FamilyRecord dossier = (FamilyRecord) listIterator.next();
					
					String code1 = dossier.memberJob;

					if (!codeIds.containsKey(code1)) {
						int id = nextId;
						dossier.memberAge = id;
						codeIds.put(code1, id);
						nextId++;
					} else {
						int id = codeIds.get(code1);
						dossier.memberAge = id;
					}
				}
			}

			// Runs for any 200 response, even one without data, so an empty list still shows the
			// empty view.
			updateView(request.getType());
		} else {
			// A non-200 response shows data.message as a toast when it is present; getJSONObject
			// throws JSONException if data isn't an object.
			if (result.has("data")) {
				JSONObject data = result.getJSONObject("data");
				if (data.has("message")) {
					String info = data.getString("message");
					ToastUtil.showToast(getActivity(), info,
							Toast.LENGTH_SHORT);
				}
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		super.onFinish(request);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver isn't
			// registered, and that case is caught and ignored so teardown continues.
			getActivity().unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes assessments directly, matching the adapter's getItem.
		String memberAssessmentID = assessments.get(position).memberId;

		String title = assessments.get(position).memberName;
		
		if (null != memberAssessmentID) {
			// 跳转到测评结果页
			Intent intent = new Intent(context, HtmlDataActivity.class);

			// The report URL carries this entry's memberId and the id field read from the member
			// info in Prefs.
			intent.putExtra("url", "https://h.app.example/HealthManage/GetAssessmentReportDetailsForView?memberAssessmentID="
					+ memberAssessmentID + "&memberID="
					+ Prefs.getMemberInfoField(getActivity(), "id"));
			intent.putExtra("title", title);
			// The slide transition is applied right after starting the activity, with context cast
			// to Activity for the call.
			startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.push_in_right, R.anim.push_out_right);

		} else {
			ToastUtil.showToast(getActivity(),
					"参数异常！",
					Toast.LENGTH_SHORT);
		}
	}

}
