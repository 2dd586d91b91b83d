/*
 * Shows the member's current insurance account and the payments made on it. createView inflates
 * the layout, draws four zeroed usage bars and posts a type-1 request. A successful type-1
 * response fills the account fields, redraws the bars and then posts a type-3 request for that
 * account's payments, so records load only after the account does. The fragment is its own
 * HttpCallback and tells the two responses apart by request type. After a pause, onResume repeats
 * the type-1 request when the recorded error code and the network allow it.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.wallet.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.net.NetworkUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.BaseFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.adapter.MedicalRecordAdapter;
import cn.com.gallaria.NewHealth.uilayer.main.home.wallet.model.OrderDetail;
import cn.com.gallaria.NewHealth.uilayer.widget.PullListView;
import cn.com.gallaria.NewHealth.uilayer.widget.innerview.InnerListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceAccountFragment extends BaseFragment implements HttpCallback {
	private TextView locationView;
	private TextView totalCostView;
	private TextView personalCostView;
	private TextView cardNumView;
	private TextView cardTypeView;
	private TextView personTypeView;
	private LinearLayout usedRecordContainer;//已使用情况容器
	private LinearLayout lastPaymentContainer;//最新的一次记录：容器
	private TextView usedRecordTipsView;
	private TextView treatDiseaseView;//最新的一次记录：疾病
	private TextView treatHospitalView;//最新的一次记录：医院名称
	private TextView treatTimeView;//最新的一次记录：时间
	private TextView treatCostView;//最新的一次记录：花费
	private InnerListView medicalRecordList;
	private MedicalRecordAdapter recordAdapter;
	/**
	 * Raw list of OrderDetail built from the latest type-3 response. It is null when that response
	 * had no records.
	 */
	private List recordList;
	/**
	 * Opened by onStart2 for type-1 requests only, and dismissed in both onError and onFinish.
	 */
	private ProgressDialog loadingDialog;
	/**
	 * Package-visible so ScrollToTopTask can reset its position.
	 */
	ScrollView rootScrollView;
	/**
	 * Bound to the Looper of the thread that constructs the fragment, and used only to post
	 * ScrollToTopTask.
	 */
	private Handler handler=new Handler();
	/**
	 * Set only in onPause(); until then onResume() never refetches.
	 */
	private boolean hasBeenShown=false;
	/**
	 * Only onError changes this. While it stays -1, onResume() never refetches.
	 */
	private int lastErrorCode=-1;
	
	/**
	 * Turns the eight counts into four titled items, each pairing a used amount with its limit in
	 * a fixed order, and passes them to showConsumptionRecords.
	 */
	private void showConsumptionProgress(int jndQCount, int jndQMax, 
			int jMZCount, int jMZMax, int zYCount, int zYMax, int daBCount, int daBMax) {
		try {
			JSONArray array = new JSONArray();
			array.put(new JSONObject().put("titleName", "门诊起付线").put("progress", jndQCount).put("total", jndQMax));
			array.put(new JSONObject().put("titleName", "门急诊").put("progress", jMZCount).put("total", jMZMax));
			array.put(new JSONObject().put("titleName", "住院").put("progress", zYCount).put("total", zYMax));
			array.put(new JSONObject().put("titleName", "大病统筹").put("progress", daBCount).put("total", daBMax));
			showConsumptionRecords(array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected View createView() {
		View accountView=View.inflate(getActivity(), R.layout.fragment_wallet_healthy, null);
		bindViews(accountView);
		// Draws all four bars as 0/0, so the section has content before the account response
		// arrives.
		showConsumptionProgress(0, 0, 0, 0, 0, 0, 0, 0);
		// Type 1 marks the account request; onStart2, onError and onSuccess all branch on this
		// number.
		new HttpRequest(getActivity(), "https://h.app-backend.example/MemberCard/GetMemberCurrentInsurance", 1)
		.post(this);
		return accountView;
	}

	private void bindViews(View inflatedView) {
		locationView=(TextView) inflatedView.findViewById(R.id.insuranceLocation);
		totalCostView=(TextView) inflatedView.findViewById(R.id.insuranceTotalCost);
		personalCostView=(TextView) inflatedView.findViewById(R.id.insurancePersonalCost);
		cardNumView=(TextView) inflatedView.findViewById(R.id.insuranceCardNum);
		cardTypeView=(TextView) inflatedView.findViewById(R.id.insuranceCardType);
		personTypeView=(TextView) inflatedView.findViewById(R.id.insurancePersonType);
		usedRecordTipsView=(TextView) inflatedView.findViewById(R.id.insuranceUsedRecordTips);
		usedRecordContainer=(LinearLayout) inflatedView.findViewById(R.id.insuranceUsedRecordContainer);
		lastPaymentContainer=(LinearLayout) inflatedView.findViewById(R.id.insuranceLastPaymentContainer);
		treatDiseaseView=(TextView) inflatedView.findViewById(R.id.treatDisease);
		treatHospitalView=(TextView) inflatedView.findViewById(R.id.treatHospital);
		treatTimeView=(TextView) inflatedView.findViewById(R.id.treatTime);
		treatCostView=(TextView) inflatedView.findViewById(R.id.treatCost);
		medicalRecordList=(InnerListView) inflatedView.findViewById(R.id.medical_consumption_record);
		rootScrollView=(ScrollView) inflatedView.findViewById(R.id.rootScrollView);
		medicalRecordList.setParentScrollView(rootScrollView);
		usedRecordTipsView.setText(DateUtil.formatNow("yyyy")+"年使用情况");
	}

	private void showConsumptionRecords(JSONArray jsonConsumptionRecordArray) throws JSONException {
		// Clearing the rows first lets this run again on every account response without stacking
		// duplicate rows.
		if (usedRecordContainer.getChildCount() > 0){
			usedRecordContainer.removeAllViews();
		}
		int length = jsonConsumptionRecordArray.length();
		for (int i = 0 ; i < length; i++){
			JSONObject jsonConsumptionItem = jsonConsumptionRecordArray.getJSONObject(i);
			View itemView = View.inflate(getActivity(), R.layout.item_wallet_insurance_consumerecord, null);
			TextView titleView = (TextView) itemView.findViewById(R.id.insuranceConsumeTitle);
			TextView ratioView = (TextView) itemView.findViewById(R.id.insuranceConsumeRatio);
			ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.insuranceConsumeProgress);
			int progress = jsonConsumptionItem.getInt("progress");
			int total = jsonConsumptionItem.getInt("total");
			String title = jsonConsumptionItem.getString("titleName");
			titleView.setText(title);
			// For example, progress 30 with total 200 shows "30/200".
			ratioView.setText(progress + "/"+total);
			// Highlights an item once usage passes 90% of its limit. 95 of 100 gives 0.95 and
			// turns yellow, while 90 of 100 gives exactly 0.9 and does not. Zero progress is never
			// highlighted.
			if (progress > 0 && ((double) progress / total) > 0.9){
				ratioView.setTextColor(getResources().getColor(R.color.yellow_f7e2));
			}
			// setProgress is clamped to the current max, so the max must be set first. For
			// example, 150 of 100 fills the bar while the label still reads 150/100.
			progressBar.setMax(total);
			progressBar.setProgress(progress);
			usedRecordContainer.addView(itemView);
		}
	}

	@Override
	public void onStart2(HttpRequest request) {
		// Only the account request opens the cancelable loading dialog; the chained payment
		// request loads without one.
		if(request.getType()==1){
			loadingDialog=ProgressDialog.show(getActivity(), "", "正在努力加载...", true,true);
		}
	}

	@Override
	public void onError(HttpRequest request) {
		// onResume() reads this code to decide whether to refetch.
		lastErrorCode=request.getRequestCode();
		Log.e("HealthInsuranceAccountFragment", "result = "+ request.toString());
		// A failed payment request shows the empty record list and hides the latest-payment box,
		// while a failed account request changes no views.
		if(request.getType()==3){
			PullListView.showEmptyView(getActivity(), "您暂无记录！", medicalRecordList);
			lastPaymentContainer.setVisibility(View.GONE);
		}
		// Also dismissed in onFinish; the null check covers a failure before any type-1 onStart2
		// has run.
		if(loadingDialog!=null)loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		String result= request.getResponseBody();
		Log.e("HealthInsuranceAccountFragment", "requestUrl = "+ request.getUrl() +"\nresult = "+ result);
		// A null body is ignored for both request types, leaving the views as they were.
		if(result!=null){
			JSONObject object=new JSONObject(result);
			int code=object.getInt("code");
			object.getString("msg");
			if(code==200){
				JSONObject dataObject=object.getJSONObject("data");
				if(request.getType()==1){
					// Without an account message the payment request is never sent, and the record
					// area keeps its initial state.
					if(JsonHelper.hasValue(dataObject, "message")){
						JSONObject accountObject=dataObject.getJSONObject("message");
						locationView.setText("["+ accountObject.getString("insuranceAreaName") +"]");
						totalCostView.setText(accountObject.getString("totalConsumption"));
						personalCostView.setText(accountObject.getString("personalBalance"));
						cardNumView.setText(accountObject.getString("no"));
						cardTypeView.setText(accountObject.getString("insuranceType"));
						personTypeView.setText(""+ accountObject.getString("personnelType"));
						// Each response pair is a used amount followed by its limit. For example,
						// outpatient 1200 with outpatientLimit 3000 draws 1200/3000 in the second
						// bar.
						showConsumptionProgress(accountObject.getInt("outpatientPaymentStart"), accountObject.getInt("outpatientPayment"), 
								accountObject.getInt("outpatient"), accountObject.getInt("outpatientLimit"), 
								accountObject.getInt("inHospital"), accountObject.getInt("inHospitalLimit"), 
								accountObject.getInt("serious"), accountObject.getInt("seriousLimit"));
						
						//当前医保类型加载成功，才开始加载记录。
						new HttpRequest(getActivity(), 
								"https://h.app-backend.example/MemberCard/GetMemberInsurancePayment", 3)
						  .addParam("isuranceID", accountObject.getString("id"))
						  .post(this);
					}
				}else if(request.getType()==3){
					// A missing or null message leaves the previous list and the latest-payment
					// box unchanged.
					if(dataObject.has("message") && !dataObject.isNull("message")){
						JSONArray messageArray=dataObject.getJSONArray("message");
						// Reset to null and created lazily inside the loop, so an empty array
						// leaves it null and reaches the empty branch below.
						recordList=null;
						for(int i=0;i<messageArray.length();i++){
							JSONObject recordObject=messageArray.getJSONObject(i);
							if(recordList==null){
								recordList=new ArrayList();
							}
							String recordId=recordObject.getString("id");
							// balance is read as an int and turned into text, so 35 becomes "35".
							// A value that cannot be read as a number throws JSONException.
							String recordCost=""+ recordObject.getInt("balance");
							String recordTitle=recordObject.getString("title");
							String recordHospital=recordObject.getString("org");
							String recordTime=recordObject.getString("time");
							
							if(i==0){//此处判断列表中的最近一次费用记录，插入到"最近费用记录"视图内。
								treatDiseaseView.setText(recordTitle);
								treatHospitalView.setText(recordHospital);
								treatTimeView.setText(recordTime);
								treatCostView.setText(recordCost);
							}
							
							// OrderDetail fields carry payment data for MedicalRecordAdapter:
							// status holds the cost, remark the hospital and content the time.
							OrderDetail orderDetail=new OrderDetail();
							orderDetail.setId(recordId);
							orderDetail.setStatus(recordCost);
							orderDetail.setTitle(recordTitle);
							orderDetail.setRemark(recordHospital);
							orderDetail.setContent(recordTime);
							recordList.add(orderDetail);
						}
						if(recordList==null||recordList.isEmpty()){
							PullListView.showEmptyView(getActivity(), "您暂无记录！", medicalRecordList);
							lastPaymentContainer.setVisibility(View.GONE);
						}else{
							recordAdapter=new MedicalRecordAdapter(getActivity(), medicalRecordList, recordList);
							medicalRecordList.setAdapter(recordAdapter);
							// Posted rather than run directly, so the scroll reset happens after
							// this callback returns and the new adapter is in place.
							handler.post(new ScrollToTopTask(this));
							lastPaymentContainer.setVisibility(View.VISIBLE);
						}
					}
				}
			}else{
				// Any non-200 code on a payment request is shown as no records, while a non-200
				// account response changes nothing.
				if(request.getType()==3)
				{
					PullListView.showEmptyView(getActivity(), "您暂无记录！", medicalRecordList);
					lastPaymentContainer.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onFinish(HttpRequest request) {
		// Runs for every request type, but only type 1 ever opens the dialog.
		if(loadingDialog!=null)loadingDialog.dismiss();
	}

	@Override
	public void onResume() {
		Log.e("HealthInsuranceAccountFragment", "onResume....");
		//加载账户+就诊记录
		if(hasBeenShown){
			// Refetches only after onPause() has run, the last recorded error code was 0, and the
			// network is available.
			if(lastErrorCode==0&&NetworkUtil.isAvailable()){ //加载账户+就诊记录
				// Repeats createView's account request, which on success chains the payment
				// request again.
				new HttpRequest(getActivity(), "https://h.app-backend.example/MemberCard/GetMemberCurrentInsurance", 1).post(this);							
			}
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		hasBeenShown=true;
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}

}
