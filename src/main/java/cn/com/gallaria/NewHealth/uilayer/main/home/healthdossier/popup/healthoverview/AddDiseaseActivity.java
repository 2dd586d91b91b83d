/*
 * Popup form for adding a past disease: a disease name confirmed against a search service, a
 * diagnosis date, a treatment method and a treatment result. searchDisease sends the typed name
 * through DiseaseListLoader with a DiseaseRequestListener; dispatchKeyEvent calls it on Enter, and
 * its MotionEvent parameter serves touch-triggered calls. Saving runs validateForm, which needs a
 * selectedDisease contained in similarResults, and then submit, which posts the fields with both
 * treatment choices sent as option indexes. Only a code 200 reply sets saved, and finish always
 * returns result code 101 carrying that flag.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupBaseActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper;
import cn.com.gallaria.NewHealth.uilayer.widget.InterceptFocusFragment;
import cn.com.gallaria.NewHealth.uilayer.widget.TouchChageEditeView;
import cn.com.gallaria.NewHealth.uilayer.widget.WheelPopupWindow;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DateTimeDialogs;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DiseasePopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 既往病史 => 疾病
 */
public class AddDiseaseActivity extends PopupBaseActivity implements View.OnClickListener {

	InterceptFocusFragment parentLayout;
	TouchChageEditeView diseaseNameEdit;
	private TextView diseaseShowTime;
	TextView treatWayView;
	TextView treatResultView;
	
	private String diseaseNameValue;
	private String diagnosisTime;
	private String treatWay;
	private String treatResult;
	
	DiseaseListLoader requester;
	/**
	 * validateForm reads similarResults and selectedDisease; a save is refused until both are set
	 * and the selected item is in the results list.
	 */
	DiseasePopup similarResults;
	WheelPopupWindow picker;
	DiseaseItem selectedDisease;
	
	private String tag="AddDiseaseActivity";
	boolean saved=false;
	

	/**
	 * Order matters: submit sends the position of the chosen text in these arrays, so 药物治疗 goes
	 * out as 1 and 好转 as 1.
	 */
	String[] treatWayOptions = new String[]{"未治疗","药物治疗","手术治疗","放射治疗"};
	String[] treatResultOptions = new String[]{"痊愈","好转","无变化"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requester handles only the disease search; saving goes through the inherited submitData.
		requester= new DiseaseListLoader(this, new HttpTaskHelper(this, ""));
		View root = View.inflate(this, R.layout.activity_save_type_disease, null);
	    setContentView(root,LayoutUtils.createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 
	    		0,marginTop, 0,0, Gravity.TOP));
	    bindViews();
	   
	}
	private void bindViews() {
		 diseaseNameEdit = (TouchChageEditeView) this.findViewById(R.id.disease_name);
		 diseaseNameEdit.addTextChangedListener(new DiseaseTextWatcher(this));
		 
		 parentLayout = (InterceptFocusFragment) findViewById(R.id.parent);
		 parentLayout.setForceView(diseaseNameEdit);
		 
		 diseaseNameEdit.setTouchChangeListener(new DiseaseTouchListener(this));
		 diseaseShowTime = (TextView) findViewById(R.id.disease_show_time);
		 treatWayView = (TextView) findViewById(R.id.treat_way);
		 treatResultView = (TextView) findViewById(R.id.treat_result);
		 treatWayView.setOnClickListener(new DiseaseOptionClickListener(this));
		 treatResultView.setOnClickListener(new DiseaseListClickListener(this));
		 
		 ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));
		 findViewById(R.id.disease_close).setOnClickListener(this);
		 findViewById(R.id.disease_save).setOnClickListener(this);	
		 findViewById(R.id.disease_choice_time).setOnClickListener(this);
		 findViewById(R.id.disease_show_time).setOnClickListener(this);	
	}

	/**
	 * Gate for touch-triggered searches: each search clears it, and the Enter path sets it back to
	 * true first, so Enter can always repeat a search.
	 */
	boolean searchEnabled=true;
	// A null event means the search was triggered by the enter key
	boolean searchDisease(MotionEvent event) {
		// A touch starts a search only when the name field has focus and holds text, the gate is
		// open and the touch is not on the close button, so tapping close never fires a search.
		if(event!=null){
			if(!diseaseNameEdit.hasFocus() || StringUtil.isEmpty(diseaseNameEdit.getText().toString()) ||
					!searchEnabled || parentLayout.isPointInView(event, findViewById(R.id.disease_close))){
				return false;
			}
		}else{
			// On Enter an empty name gives a toast instead of a request.
			if(StringUtil.isEmpty(diseaseNameEdit.getText().toString())){
				Toast.makeText(this, "请输入疾病名称", Toast.LENGTH_SHORT).show();
				return false;
			}
			searchEnabled=true;
		}
		if(searchEnabled){
			// The gate is closed and the keyboard hidden before the request, so further touches do
			// not send duplicate queries while it runs.
			searchEnabled=false;
			KeyboardUtil.hideKeyboard(this, diseaseNameEdit);
			Map params = new HashMap();
			// diseaseName keeps the trimmed query that was actually sent, which may differ from
			// later edits to the field.
			diseaseName = StringUtil.trimToEmpty(diseaseNameEdit.getText().toString());
			params.put("key", diseaseName);
			showProgress("获取疾病类型中,请稍后...  ", false);
			// The search goes to its own service address, not the one from lockIfNeeded, with
			// offset 0, and its reply is handed to a new DiseaseRequestListener.
			requester.sendDiseaseRequestWithParams("https://search.service.example/disease.do", params, 0, new DiseaseRequestListener(this));
			return true;
		}
		return false;
	}
	
	String diseaseName;
	
	@Override
	public void  onClick(View v) {
		int diseaseClose = R.id.disease_close;
		if(v.getId() == diseaseClose){
			finish();
		}else if(v.getId() == R.id.disease_save){
			if(validateForm()){
				submit();
			}			
		}else if(v.getId() == R.id.disease_choice_time || v.getId() == R.id.disease_show_time){
			showDatePicker(diseaseShowTime);
		}
	}
	
	/**
	 * Checks follow the form's order and stop at the first failure with its own toast; the name,
	 * date and treatment values are stored here for submit to send.
	 */
	private boolean validateForm() {
		diseaseNameValue = StringUtil.trimToEmpty(diseaseNameEdit.getText().toString());
		if(StringUtil.isEmpty(diseaseNameValue)){
			Toast.makeText(this, "请输入疾病名称", Toast.LENGTH_SHORT).show();
			return false;
		}else{
			// A null popup or item list means no search result is available; an empty list means
			// the search found nothing.
			if(similarResults==null || similarResults.getItems()==null){
				Toast.makeText(this, "请输入有效的疾病名称", Toast.LENGTH_SHORT).show();
				return false;
			}else{
				if(similarResults.getItems().size()==0){
					Toast.makeText(this, "没有找到类似疾病名称", Toast.LENGTH_SHORT).show();
					return false;
				}else{
					// The chosen item must still be in the current results, so a new search whose
					// results lack the earlier choice forces a fresh pick.
					if(selectedDisease==null || !similarResults.getItems().contains(selectedDisease)){
						Toast.makeText(this, "请选择疾病名称", Toast.LENGTH_SHORT).show();
						return false;
					}else{
						diagnosisTime = diseaseShowTime.getText().toString();
						if(StringUtil.isEmpty(diagnosisTime)){
							Toast.makeText(this, "请选择确诊时间", Toast.LENGTH_SHORT).show();
							return false;
						}else{
							try {
								// Parsed with the same yyyy.MM.dd pattern the date dialog uses; a
								// parsed date is midnight, so today's date passes while tomorrow's
								// fails.
								if(onUnlocked().before(new SimpleDateFormat("yyyy.MM.dd").parse(diagnosisTime))){
									Toast.makeText(this, "确诊时间不能大于当前时间", Toast.LENGTH_SHORT).show();
									return false;
								}
							} catch (ParseException e) {
				            	// Unparsable date text fails validation without a toast.
				            	e.printStackTrace();
				            	return false;
							}
							treatWay = StringUtil.trimToEmpty(treatWayView.getText().toString());
							if(StringUtil.isEmpty(treatWay)){
								Toast.makeText(this, "请选择治疗方式", Toast.LENGTH_SHORT).show();
								return false;
							}else{
								treatResult = StringUtil.trimToEmpty(treatResultView.getText().toString());
								if(StringUtil.isEmpty(treatResult)){
									Toast.makeText(this, "请选择治疗结果", Toast.LENGTH_SHORT).show();
									return false;
								}	
							}
						}

					}
				}
			}
		}
		return true;
	}
	private void submit() {
		HashMap params=new HashMap();
		String id=recordId;
		if(!StringUtil.isEmpty(id)){
			Log.i(tag, id);
			params.put("archiveID",id );
			params.put("diseaseName", diseaseNameValue); 
			// selectedDisease is non-null here only because validateForm checked it, so submit
			// must not run without that check.
			params.put("idcCode", selectedDisease.itemId); 
			params.put("diagnosisTime", diagnosisTime);
			// Example: 手术治疗 sits at position 2 and goes out as "2".
			params.put("treatmentMethod", treatWayIndex()+"");
			params.put("treatmentResult", treatResultIndex()+"");
			params.put("operateFlag", "create");
			submitData(params,"数据上传中，请稍后 ... ");
		}else{
			Toast.makeText(this, "请登录后再操作", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Linear search of the options; text matching none of them, including an empty string, gives
	 * 0, the same as the first option.
	 */
	public int treatWayIndex() {
		for(int i=0;i<treatWayOptions.length;i++){
			if(treatWayOptions[i].equals(treatWay))
				return i;
		}
		return 0;
	}

	private int treatResultIndex() {
		for(int i=0;i<treatResultOptions.length;i++){
			if(treatResultOptions[i].equals(treatResult))
				return i;
		}
		return 0;
	}
	public void showDatePicker(TextView tView) {
		DateTimeDialogs date_timeDialogs = new DateTimeDialogs(this);
		// This pattern has to match the one validateForm parses, or every save fails at the date
		// check.
		date_timeDialogs.showDatePickerWithFormat(tView, 0, "yyyy.MM.dd");
	}
	/**
	 * Current time, used by validateForm as the upper bound for the diagnosis date.
	 */
	public Date onUnlocked() {
		Date date = new Date(System.currentTimeMillis());
		return date;
	}
	
	@Override
	public void onError(HttpRequest request) {
		super.onError(request);
	}

	@Override
	public void onFinish(HttpRequest request) {
		super.onFinish(request);
		try {
			if (request.getResponseBody() != null) {
				JSONObject json = new JSONObject(request.getResponseBody());
				int code = json.optInt("code");
				if(code==200){
					saved=true;
					Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(this, ""+json.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null body and unparsable JSON both show the same failure toast and leave saved
				// false.
				Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-up of Enter is consumed and starts a search with a null event; the key-down
		// still reaches super, as do all other keys.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (KeyEvent.ACTION_UP == event.getAction()) {
				searchDisease(null);
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public String lockIfNeeded() {
		return "https://h.service.example/HealthArchive/OperateDiseaseHis";
	}
	
	@Override
	public void finish() {
		// Closing without a save still returns code 101, with "data" false.
		Intent mIntent = new Intent();
		mIntent.putExtra("data",saved);
		this.setResult(101, mIntent);
		super.finish();
	}
	
}
