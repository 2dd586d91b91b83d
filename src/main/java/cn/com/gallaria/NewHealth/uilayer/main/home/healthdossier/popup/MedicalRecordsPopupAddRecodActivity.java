/*
 * Collects one medical visit (date, area, hospital, department, a disease picked from a server
 * search, photos, voice clips and drug rows) and uploads it in stages. Saving posts the visit
 * details first. The returned record id is then used to upload each pending file, one at a time,
 * in the order it was added. After the files, each drug row is posted. Two counters, detailIndex
 * for files and drugIndex for drug rows, carry progress between the asynchronous responses that
 * onSuccess routes back here by request type.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Medica;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.DateUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.ImageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;
import cn.com.gallaria.NewHealth.uilayer.main.component.zoomGroup.ImageZoomingGroupActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.BaseRequestFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview.DiseaseListLoader;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.healthoverview.DiseaseItem;
import cn.com.gallaria.NewHealth.uilayer.widget.InterceptFocusFragment;
import cn.com.gallaria.NewHealth.uilayer.widget.TouchChageEditeView;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.DiseasePopup;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.PhotoPickPopup;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalRecordsPopupAddRecodActivity extends PopupBaseActivity implements
		View.OnClickListener {

	EditText drugNameInput;
	private Button drugSaveButton;
	private View addDetailView;
	LinearLayout detailParent;

	private EditText hospitalInput, areaInput, departmentInput;
	TouchChageEditeView diseaseInput;
	TextView timeView;
	HorizontalScrollView mediaScroll;

	/**
	 * Only pictures are recorded here, keyed by absolute path; voice clips never go in.
	 */
	Map pictureFiles;
	ImageButton recordButton;
	String recordPath;
	String diseaseKeyword;
	private String recordId3;
	/**
	 * Maps an absolute path to a PendingFile, as a LinkedHashMap created in onCreate. Insertion
	 * order sets the file upload order and the index used by indexOfKey and keyAt.
	 */
	HashMap pendingFiles;

	PhotoPickPopup typePopup;
	DiseasePopup mediaPickerDialog;

	com.buihha.audiorecorder.Mp3Recorder audioRecorder;
	private InterceptFocusFragment focusFragment;
	DiseaseListLoader diseaseSearcher;

	/**
	 * Same value as the request type that uploadFiles passes and that onSuccess checks to tell
	 * file-upload responses from the rest.
	 */
	public final int uploadRequestCode = 11;
	/**
	 * Position in pendingFiles of the file currently being uploaded; reset to 0 when the record is
	 * created.
	 */
	int detailIndex = 0;

	private boolean uploadSucceeded = false;
	/**
	 * Cleared as soon as a disease search is sent, so repeated touches do not fire duplicate
	 * requests; pressing Enter forces it back on.
	 */
	boolean diseaseSearchAllowed = true;

	/**
	 * The disease chosen from search results; validateInput requires its name to equal the input
	 * text exactly.
	 */
	DiseaseItem selectedDisease;
	DiseaseItem diseaseTag;

	/**
	 * Index into detailParent's children of the next drug row to post. Children 0 and 1 are not
	 * drug rows, so counting starts at 2.
	 */
	private int drugIndex = 2;
	boolean fileUploadFailed = false;
	boolean drugUploadFailed = false;

	boolean recordingOnPause = false;
	private Handler handler;
	private Runnable pendingRunnable;
	private Integer medicalId;

	/**
	 * Builds a disease/drug row tagged with the current diseaseTag. The tag is read when the row
	 * is posted by uploadNextDrug, and a long press removes the row.
	 */
	View createDiseaseItemView(String name) {
		View v = View.inflate(this, R.layout.diease_name_item, null);
		v.setTag(diseaseTag);
		((TextView) v.findViewById(R.id.add_disease_name)).setText(name);
		v.setOnLongClickListener(new RemoveLongClickListener(this, v));
		return v;
	}

	private Medica createMedica(final File file, final String str, int originDosage){
		return new Medica(file != null ? file.getAbsolutePath() : null, file, str, originDosage);
	}

	/**
	 * Zero-pads single digits, so 7 gives "07" and 12 gives "12".
	 */
	String padTwoDigits(int value) {
		return value < 10 ? "0" + value : "" + value;
	}
	
	/**
	 * Inserts the new thumbnail at childCount - 1, just before the last child, so the add button
	 * always stays at the end of the row.
	 */
	private void addMediaView(Bitmap preview, final File file, final String str, Medica medica) {
		if ("picture".equals(str)) {
			pictureFiles.put(file.getAbsolutePath(), file);
		}
		LinearLayout mediaParent = (LinearLayout) mediaScroll.getChildAt(0);

		ImageView itemView = (ImageView) View.inflate(
				MedicalRecordsPopupAddRecodActivity.this,
				R.layout.activity_medica_redods_add_picture, null);

		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
				DensityUtils.dpToPx(MedicalRecordsPopupAddRecodActivity.this, 32.0F),
				DensityUtils.dpToPx(MedicalRecordsPopupAddRecodActivity.this, 32.0F));
		iconLayoutParams.leftMargin = DensityUtils.dpToPx(MedicalRecordsPopupAddRecodActivity.this, 16.0F);
		iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		itemView.setImageResource(R.drawable.icon_rule_add);
		itemView.setTag(medica);
		itemView.setOnClickListener(this);
		itemView.setLayoutParams(iconLayoutParams);
		itemView.setTag(createMedica(file, str, 0));
		itemView.setImageBitmap(preview);
		// The add button is the last child; inserting before it keeps collectMediaList's
		// skip-the-last rule valid.
		mediaParent.addView(itemView, mediaParent.getChildCount() - 1);
		removeViewDelayed(mediaParent);
	}
	
	/**
	 * The add button opens the photo/recording chooser. Any other item with a name opens the zoom
	 * viewer on the whole media list, starting at this item. The viewer's result comes back under
	 * request code 10.
	 */
	private void onMediaClicked(View itemView){
		Medica mediaItem = (Medica) itemView.getTag();
		if("add".equals(mediaItem.getDosage())){
			showTypePopup(itemView);
		}else{
			if(mediaItem.getName() != null){
				Intent intent = new Intent(
						MedicalRecordsPopupAddRecodActivity.this,
						ImageZoomingGroupActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("LOAD_TYPE", "loccal");
				bundle.putParcelableArrayList(
						"ImageZoomingActivity",
						collectMediaList());
				// Position is looked up in pendingFiles order, while the list comes from the view
				// order; both follow insertion order for pictures.
				bundle.putInt("selected",
						indexOfKey(mediaItem.getName()));
				intent.putExtras(bundle);
				startActivityForResult(intent, 10);
			}
		}
	}
	
	/**
	 * Offers two actions for an item: the left button ("remark") and the right button ("delete").
	 * Each listener gets the dialog, the parent and the item so it can act on that item.
	 */
	void showItemMenu(final View itemView, final ViewGroup parent){
		AppAlertDialog dialog = new AppAlertDialog(MedicalRecordsPopupAddRecodActivity.this, true, true);
		dialog.setCancelable(true);
		dialog.setMessage("请选择要进行的操作!");
		dialog.setLeftButton("备注", new AddItemClickListener(this, dialog, parent, itemView));
		dialog.setRightButton("删除", new RemarkRemoveClickListener(this, dialog, parent, itemView));
	}
	
	/**
	 * Sends one file as multipart, tagged with the record id from onRecordInfoResult. Type 11
	 * makes onSuccess route the reply to onFileUploadResult, which moves on to the next file.
	 */
	private void uploadFiles(File file){
		Map params = new HashMap();
		params.put("medicalRecordID", recordId3);
		Map fileMap = new HashMap();
		fileMap.put(file.getName(), file);
		presenter.uploadFiles(MedicalRecordsPopupAddRecodActivity.this, "https://h.healthapp.example/HealthArchive/UploadMedicalFiles", params, fileMap, 11, new UploadCallback(this));
	}

	/**
	 * Builds an inline remark editor, full width (-1) by 48dp high. Its save button gets the edit
	 * field, the target item and the editor view itself.
	 */
	View createRemarkView(View itemView, ViewGroup parent) {
		View remarkView = View.inflate(this, R.layout.me_re_add_detail, null);
		EditText remarkInput = (EditText) remarkView.findViewById(R.id.detail_drug_name);
		remarkView.findViewById(R.id.remark_save)
				.setOnClickListener(new RemarkConfirmClickListener(this, remarkInput, itemView, parent, remarkView));
		remarkView.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(this, 48.0F)));
		return remarkView;
	}

	private void showTypePopup(View itemView) {
		if (typePopup == null) {
			typePopup = new PhotoPickPopup(
					this, new MedicalRecordsPhotoChooserListener(this));
		}
		// Remembers which add slot opened the chooser, read from the slot's Medica count.
		medicalId = ((Medica) itemView.getTag()).getCount();
		// 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, so the chooser slides up at the bottom
		// of the root view.
		typePopup.showAtLocation((View) findViewById(R.id.parent), 81, 0, 0);
	}
	
	/**
	 * Returns the key's position in pendingFiles insertion order. For keys [a, b, c], "b" gives 1;
	 * an unknown key falls back to 0, the first item.
	 */
	private int indexOfKey(String key){
		int i = 0;
		for(Iterator it = pendingFiles.keySet().iterator(); it.hasNext();){
			String name = (String) it.next();
			if(key.equals(name)){
				return i;
			}else{
				i++;
			}
		}
		return 0;
	}
	
	/**
	 * Reverse of indexOfKey: for keys [a, b, c], index 2 gives "c", and any index past the end
	 * gives null.
	 */
	private String keyAt(int index){
		int i = 0;
		String name = null;
        for (Iterator it = this.pendingFiles.keySet().iterator(); it.hasNext();) {
          name = (String) it.next();
          if (i != index) {
            i++;
          }else
          {
            return name;
          }
        }
		return null;
	}
	
	/**
	 * Runs in two modes. For a touch event it searches only when the disease field has focus,
	 * holds text, searches are allowed and the touch falls outside the close button. With null
	 * (the Enter key) it needs only non-empty text and re-allows searching. Returns whether a
	 * request was sent.
	 */
	boolean searchDisease(MotionEvent event) {
		boolean flag = false;
		if (event != null) {
			if ((diseaseInput.hasFocus())
					&& (!StringUtil.isEmpty(diseaseInput.getText().toString()))
					&& (diseaseSearchAllowed)) {
				flag = !focusFragment.isPointInView(event,
						findViewById(R.id.medica_recods_add_close));
			} else {
				flag = false;
			}
		} else {
			if (StringUtil.isEmpty(diseaseInput.getText().toString())) {
				Toast.makeText(this, "请输入疾病名称", Toast.LENGTH_SHORT).show();
				return false;
			}
			flag = diseaseSearchAllowed = true;
		}

		if (flag) {
			diseaseSearchAllowed = false;
			KeyboardUtil.hideKeyboard(this, diseaseInput);
			Map params = new HashMap();
			diseaseKeyword = StringUtil.trimToEmpty(diseaseInput.getText()
          .toString());
			// The keyword is trimmed and kept in diseaseKeyword; the request itself runs through
			// DiseaseListLoader.
			params.put("key", diseaseKeyword);
			showProgress("获取疾病类型中,请稍后...  ", false);
			diseaseSearcher.sendDiseaseRequestWithParams("https://search.healthapp.example/disease.do",
					params, 0, new ListPopupCallback(this));
		}

		return flag;
	}
	
	/**
	 * Drives the upload chain. While the index is within pendingFiles it uploads that file; once
	 * past the end (at once if there are no files) it moves on to the drug rows.
	 */
	void uploadItemAt(int index){
		if(index < pendingFiles.size()){
			uploadFiles(((PendingFile)pendingFiles.get(keyAt(index))).getFile());
		}else{
			uploadNextDrug();
		}
	}

	/**
	 * Posts a MedicalRecordsScrollRunnable for the media row one second later, after the new child
	 * has been laid out.
	 */
	private void removeViewDelayed(final View parent) {
		new Handler().postDelayed(new MedicalRecordsScrollRunnable(
				this, parent), 1000L);
	}
	
	/**
	 * A failed or unsuccessful file only shows a toast; the chain still moves to the next file, so
	 * one bad file does not stop the rest. A malformed reply also advances.
	 */
	private void onFileUploadResult(HttpRequest request){
		String response = request.getResponseBody();
		if(response == null){
			Toast.makeText(this, "部分媒体文件上次失败", Toast.LENGTH_SHORT).show();
		}else{
			try {
				JSONObject data = new JSONObject(response);
				if(!data.optBoolean("success")){
					Toast.makeText(this, "部分媒体文件上次失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		int index = ++detailIndex;
		uploadItemAt(index);
	}

	/**
	 * Handles the reply to the record-creation request. The upload counters are reset first, so a
	 * retried save starts from the first file and the first drug row. On code 200 the record id is
	 * taken from data.message, and an empty id leaves the file chain unstarted.
	 */
	final void onRecordInfoResult(HttpRequest request)
    {
		try {
			JSONObject result = new JSONObject(request.getResponseBody());
			drugIndex = 2;
			detailIndex = 0;
			if(result.optInt("code") == 200){
				uploadSucceeded = true;
				JSONObject data = result.getJSONObject("data");
				recordId3 = data.getString("message");
				if ((this.recordId3 != null) && (!"".equals(this.recordId3))) {
					uploadItemAt(detailIndex);
				}
			}else{
				// Clearing requesting on failure lets the user press save again.
				requesting = false;
				Toast.makeText(this,  "" + result.optString("msg"), Toast.LENGTH_SHORT).show();
				reloadAfterFailure();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			requesting = false;
			Toast.makeText(this, "上传失败",  Toast.LENGTH_SHORT).show();
			reloadAfterFailure();
		}
    }
	
	/**
	 * Wires the form. The disease field is set as the focus target of the intercepting root
	 * layout, and it gets both a touch listener and a text watcher. The media row and the
	 * recording button are built before the drug-detail views.
	 */
	private void bindViews() {
		areaInput = ((EditText) findViewById(R.id.medica_recods_add_are_value));
		hospitalInput = ((EditText) findViewById(R.id.medica_recods_add_hospital_value));
		departmentInput = ((EditText) findViewById(R.id.medica_recods_add_departments_value));
		diseaseInput = ((TouchChageEditeView) findViewById(R.id.medica_recods_add_illness_value));
		
		focusFragment = ((InterceptFocusFragment) findViewById(R.id.parent));
		focusFragment.setForceView(diseaseInput);
		diseaseInput
				.setTouchChangeListener(new MedicalRecordsTouchListener(this));
		diseaseInput.addTextChangedListener(new SearchTextWatcher(this));
		timeView = ((TextView) findViewById(R.id.medica_recods_add_time_value));
		mediaScroll = (HorizontalScrollView) findViewById(R.id.medica_recods_add_multimedia_add);
		recordButton = ((ImageButton) findViewById(R.id.medica_recods_add_recording));
		timeView.setOnClickListener(new PickerClickListener(this));
		findViewById(R.id.medica_recods_add_close).setOnClickListener(
				new CloseClickListener(this));
		findViewById(R.id.medica_recods_add_save).setOnClickListener(
				new SaveClickListener(this));
		initMediaRow();
		bindRecordButton();
		bindDetailViews();
	}

	private void bindDetailViews() {
		detailParent = ((LinearLayout) findViewById(R.id.medica_recods_detail_parent));
		
		drugNameInput = ((EditText) findViewById(R.id.detail_drug_name));
		drugSaveButton = ((Button) findViewById(R.id.detail_drug_save));
		drugSaveButton.setOnClickListener(new DrugSearchClickListener(this));
		addDetailView = findViewById(R.id.add_detail);
		addDetailView.setOnClickListener(new ExpandClickListener(this));
	}

	/**
	 * Checks fields in a fixed order and shows the first problem only. The date must parse as
	 * yyyy.MM.dd and not be after now; a parse failure returns false with no toast. Today passes,
	 * because "2024.05.10" parses to midnight, which is before the current instant on that day.
	 */
	final boolean validateInput() {
		boolean flag = false;
		if (StringUtil.isEmpty(timeView.getText().toString())) {
			Toast.makeText(this, "请填写就医时间", Toast.LENGTH_SHORT).show();
		} else {
			try {
				Date curDate = currentDate();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
				Date selectDate = sdf.parse(timeView.getText().toString());
				if (curDate.before(selectDate)) {
					Toast.makeText(this, "就医时间不能大于当前时间", Toast.LENGTH_SHORT).show();
					return flag;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				return flag;
			}
			
			if (StringUtil.isEmpty(areaInput.getText().toString())) {
				Toast.makeText(this, "请填写就医地区", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(hospitalInput.getText().toString())) {
				Toast.makeText(this, "请填写医院", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(departmentInput.getText().toString())) {
				Toast.makeText(this, "请填写科室", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(diseaseInput.getText().toString())) {
				Toast.makeText(this, "请填写疾病名称", Toast.LENGTH_SHORT).show();
			} else if (selectedDisease == null) {
				Toast.makeText(this, "请填写有效的疾病名称", Toast.LENGTH_SHORT).show();
			} else if (!selectedDisease.itemName.equals(diseaseInput.getText().toString())) {
				Toast.makeText(this, "请选择疾病名称", Toast.LENGTH_SHORT).show();
			} else {
				flag = true;
			}
		}
		return flag;
	}
	
	private void bindRecordButton() {
		recordButton.setOnClickListener(new RecordingToggleClickListener(this));
	}

	/**
	 * Despite its name, this ends a recording: it stops the recorder and adds the resulting mp3 as
	 * a voice item with a fixed icon. On IOException it resets the button and drops the path from
	 * pendingFiles.
	 */
	final void startRecording(){
		try {
			audioRecorder.stopRecording();
			File recordFile = new File(audioRecorder.getPath());
			addMediaView(BitmapFactory.decodeResource(getResources(), R.drawable.icon_start), recordFile, "voice", createMedica(recordFile, "voice", 0));
			recordButton.setImageResource(R.drawable.icon_sound);
		} catch (IOException e) {
			ToastUtil.showToast(this, "录音失败!", Toast.LENGTH_SHORT);
			recordButton.setImageResource(R.drawable.icon_sound);
			pendingFiles.remove(audioRecorder.getPath());
			e.printStackTrace();
		}
	}

	/**
	 * Shows the active recording icon and runs RecordingRunnable on a worker thread so the
	 * recorder stays off the UI thread.
	 */
	final void stopRecording(){
		recordButton.setImageResource(R.drawable.icon_sound_h);
		new Thread(new RecordingRunnable(this)).start();
	}
	
	/**
	 * Builds the media row with a single add button (the loop runs once), 32dp square with a 16dp
	 * left margin. Its Medica has no file and the type "add", which onMediaClicked checks for.
	 */
	private void initMediaRow() {
		LinearLayout mediaParentLayout = new LinearLayout(this);
		for(int i = 0; i < 1; i++){
			LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
					DensityUtils.dpToPx(MedicalRecordsPopupAddRecodActivity.this, 32.0F),
					DensityUtils.dpToPx(MedicalRecordsPopupAddRecodActivity.this, 32.0F));
			iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			ImageButton mediaItem = (ImageButton)View.inflate(this, R.layout.activity_medica_redods_add_picture, null);
			iconLayoutParams.leftMargin = DensityUtils.dpToPx(MedicalRecordsPopupAddRecodActivity.this, 16.0F);
			mediaItem.setImageResource(R.drawable.icon_rule_add);
			mediaItem.setTag(createMedica(null, "add", i));
			mediaItem.setOnClickListener(this);
			mediaParentLayout.addView(mediaItem, iconLayoutParams);
		}
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mediaScroll.addView(mediaParentLayout, contentParams);
	}
	
	private ArrayList collectMediaList(){
		LinearLayout linearLayout = (LinearLayout) mediaScroll.getChildAt(0);
		int count = linearLayout.getChildCount();
		ArrayList<Medica> mediaList = new ArrayList<Medica>();
		// the last child is the "add" button
		for(int i = 0; i < count - 1; i++){
			View itemView = linearLayout.getChildAt(i);
			Medica medica = (Medica) itemView.getTag();
			mediaList.add(medica);
		}
		return mediaList;
	}
	
	/**
	 * Posts the drug row at drugIndex, then advances drugIndex. With no drug rows (two or fewer
	 * children), a null row once drugIndex passes the end, or a row not tagged with a DiseaseItem,
	 * it shows the combined result message and closes. Example: with 4 children, rows 2 and 3 are
	 * posted and index 4 ends the flow.
	 */
	final void uploadNextDrug()
  {
    int detailParentCount = this.detailParent.getChildCount();
    if (detailParentCount <= 2) {
      reloadAfterFailure();
      Toast.makeText(this, uploadResultMessage(), Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    ViewGroup drugView = (ViewGroup) this.detailParent.getChildAt(drugIndex);
    if (drugView != null) {
      Object tag = drugView.getTag();
      if (tag != null && tag instanceof DiseaseItem) {
        DiseaseItem diseaseItem = (DiseaseItem) tag;
        if (this.drugIndex < detailParentCount) {
          Map params = new HashMap();
          params.put("recordID", this.recordId3);
          params.put("drugCode", diseaseItem.itemId);
          params.put("drugName", diseaseItem.itemName);
          // The remark is read from the row's remark TextView; the "" prefix turns its
          // CharSequence into a String.
          params.put("remark", "" + ((TextView)drugView.findViewById(R.id.add_disease_remark)).getText());
          this.requestWithParams("https://h.healthapp.example/HealthArchive/AddRecordDrgsInfo",
            params, 123, new SubmitCallback(this));
        }
      } else {
        reloadAfterFailure();
        Toast.makeText(this, uploadResultMessage(), Toast.LENGTH_SHORT).show();
        finish();
      }
    } else {
      reloadAfterFailure();
      Toast.makeText(this, uploadResultMessage(), Toast.LENGTH_SHORT).show();
      finish();
    }

    drugIndex++;
  }
	
	/**
	 * Combines the two failure flags: neither gives plain success, and each combination gives its
	 * own partial-failure message.
	 */
	final String uploadResultMessage()
    {
		String message = "上传成功";
		if (fileUploadFailed && !drugUploadFailed) {
			message = "部分文件上次失败";
		}
		if(!fileUploadFailed && drugUploadFailed){
			message = "部分药品上次失败";
		}
		if(fileUploadFailed && drugUploadFailed){
			message = "部分文件与部分药品上次失败";
		}
		return message;
    }

	/**
	 * Cache clearing runs on a background thread, because onDestroy must not block on file I/O.
	 */
	private void cleanupTempFiles() {
		new Thread(new ClearCacheRunnable(this)).start();
	}
	
	private Runnable createCleanupRunnable() {
		return new ResetSoundRunnable(this);
	}
	
	/**
	 * Opens on today's date; DateSetListener writes the picked date into the given TextView.
	 */
	public DatePickerDialog createDatePicker(TextView textView) {
		Calendar localCalendar = Calendar.getInstance();
		DatePickerDialog localDatePickerDialog = new DatePickerDialog(this,
				new DateSetListener(this, textView), localCalendar.get(Calendar.YEAR),
				localCalendar.get(Calendar.MONTH),
				localCalendar.get(Calendar.DATE));
		return localDatePickerDialog;
	}
	
	/**
	 * A null result, such as a cancelled capture, is ignored silently. Otherwise the bitmap is
	 * saved as a timestamped png in the thumbnail directory and registered in pendingFiles under
	 * its absolute path before its thumbnail is added.
	 */
	public void handleCameraResult(Intent data) {
		if (data != null) {
			Bitmap currentImage = ImagePicker.loadBitmap(this, 1, data, null);
			if (currentImage != null) {
				String fileName = createImageFileName();
				File imageFile = new File(ImageUtil.saveBitmap(currentImage,
						StorageUtil.photoThumbDir, fileName));
				if (imageFile.exists()) {
					Medica medica = createMedica(imageFile, "picture", 0);
					pendingFiles.put(imageFile.getAbsolutePath(), new PendingFile(this, imageFile, false));
					addMediaView(currentImage, imageFile, "picture", medica);
				} else {
					Toast.makeText(this, "添加图片失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "添加图片失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Tells the restored fragment whether a record was created, so it can decide whether to
	 * refresh.
	 */
	@Override
	public void onFragmentRestored(BaseRequestFragment fragment) 
  {
		if (fragment != null) {
			Intent intentForFragment = new Intent();
			intentForFragment.putExtra("TYPE", "added");
			intentForFragment.putExtra("isAdded", uploadSucceeded);
			fragment.onIntentReceived(intentForFragment, new Object[0]);
		}
	}

	public Date currentDate(){
		return new Date(System.currentTimeMillis());
	}

	/**
	 * Uses recordPath as the target file and does nothing when it is empty. The loaded bitmap is
	 * the preview, and the file at recordPath is what gets queued for upload.
	 */
	public void handleGalleryResult(Intent data) {
		if (!StringUtil.isEmpty(recordPath)) {
			Bitmap currentImage = ImagePicker.loadBitmap(this, 2, data, recordPath);
			if (currentImage != null) {
				File imageFile = new File(recordPath);
				if (imageFile.exists()) {
					Medica medica = createMedica(imageFile, "picture", 0);
					pendingFiles.put(recordPath, new PendingFile(this, new File(
              	recordPath), false));
					addMediaView(currentImage, new File(
              			recordPath), "picture", medica);
				} else {
					Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Applies the zoom viewer's result by dropping each returned item from pendingFiles and from
	 * the media row. The inner loop stops at the first match because removeViewAt shifts the later
	 * children. An empty or missing "result" list changes nothing.
	 */
	public void removeSelectedMedia(Intent data) {
		Bundle bundle = data.getExtras();
		ArrayList colectMedia = bundle
				.getParcelableArrayList("result");
		if (colectMedia == null || colectMedia.size() == 0) {
			return;
		}
		LinearLayout linearLayout = (LinearLayout) mediaScroll.getChildAt(0);
		for (int i = 0; i < colectMedia.size(); i++) {
			Medica medica = (Medica) colectMedia.get(i);
			pendingFiles.remove("" + medica.medicaName);
			int childCount = linearLayout.getChildCount();
			for (int j = 0; j < childCount; j++) {
				View itemView = linearLayout.getChildAt(j);
				Medica itemMedica = (Medica) itemView.getTag();
				if (medica.getName().equals(itemMedica.getName())) {
					linearLayout.removeViewAt(j);
					break;
				}
			}
		}
	}
	
	/**
	 * Routes replies by request type: 11 goes to the file-upload handler and every other type to
	 * the record handler. A null body is not passed to either.
	 */
	@Override
	public void onSuccess(HttpRequest request) throws JSONException {
		super.onSuccess(request);
		String result = request.getResponseBody();
		if(result != null){
			if (request.getType() == 11)
	        {
	          onFileUploadResult(request);
	        }else{
	          onRecordInfoResult(request);
	        }
		}
		
	}

	@Override
	public void onFinish(HttpRequest paramHttpRequest)
	{
	}

	/**
	 * Key code 66 is KEYCODE_ENTER and action 1 is ACTION_UP: releasing Enter anywhere runs a
	 * disease search and consumes the event.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
  {
    if ((event.getKeyCode() == 66) && (1 == event.getAction()))
    {
      searchDisease(null);

      return true;
    }

    return super.dispatchKeyEvent(event);
  }

	/**
	 * Returns the same endpoint that submitRecord posts to.
	 */
	@Override
	public String lockIfNeeded() {
		return "https://h.healthapp.example/HealthArchive/AddMedicalInfo";
	}
	
	/**
	 * Assumes validateInput has passed, since it reads selectedDisease.itemId without a null
	 * check. Type 19 makes onSuccess send the reply to onRecordInfoResult.
	 */
	public void submitRecord(){
		showProgress("数据上传中,请稍后...", false);
		Map params = new HashMap();
		params.put("dieaseName", StringUtil
				.trimToEmpty(diseaseInput.getText().toString()));
		params.put("icdCode", selectedDisease.itemId);
		params.put("hospital", StringUtil
				.trimToEmpty(hospitalInput.getText().toString()));
		params.put("dept", StringUtil
				.trimToEmpty(departmentInput.getText().toString()));
		params.put("area", StringUtil
				.trimToEmpty(areaInput.getText().toString()));
		params.put("medicalTime", StringUtil
				.trimToEmpty(timeView.getText().toString()));
		requestWithParams("https://h.healthapp.example/HealthArchive/AddMedicalInfo", params, 19, new MedicalRecordsUploadCallback(this));
	}

	/**
	 * Builds a timestamped mp3 path under the recording directory and creates the parent folders
	 * and an empty file if needed. Two calls in the same second return the same path.
	 */
	public String createAudioFile() throws IOException {
		String strRecoder = StorageUtil.recordDir + "_"
				+ DateUtil.formatNow("yyyyMMddHHmmss") + ".mp3";
		File file = new File(strRecoder);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		return strRecoder;
	}

	@Override
	protected boolean hasBackTarget() {
		return true;
	}

	/**
	 * Named to the second, so two captures in the same second share a file name.
	 */
	public String createImageFileName() {
		return "_" + DateUtil.formatNow("yyyyMMddHHmmss") + ".png";
	}

	/**
	 * Request codes: 1 is a camera capture (handled even when cancelled, since the handler ignores
	 * null data), 2 is the gallery and counts only on RESULT_OK, and 10 is the zoom viewer's
	 * removal list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == 1) {
			handleCameraResult(intent);
		}
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				handleGalleryResult(intent);
			}
		}
		if (requestCode == 10) {
			removeSelectedMedia(intent);
		}
	}

	/**
	 * Only media-row items carry a Medica tag, so other views that share this listener are
	 * ignored.
	 */
	@Override
	public void onClick(View paramView) {
		Object object = paramView.getTag();
		if(object != null){
			if(object instanceof Medica){
				onMediaClicked(paramView);
			}
		}
	}
	
	/**
	 * pictureFiles must exist before bindViews builds the media row. If the mp3 encoder fails
	 * static initialisation, audioRecorder stays null. pendingFiles is a LinkedHashMap because the
	 * upload order and zoom indices depend on insertion order.
	 */
	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		pictureFiles = new HashMap();
		View view = View.inflate(this,
				 R.layout.activity_medica_recods_popup_add_recod, null);
		setContentView(view, LayoutUtils.createLayoutParams(-1, -1, 0,
        marginTop, 0, 0, Gravity.TOP));
		bindViews();
		diseaseSearcher = new DiseaseListLoader(this,
        new HttpTaskHelper(this, null));
		try {
			this.audioRecorder = new com.buihha.audiorecorder.Mp3Recorder();
		} catch (ExceptionInInitializerError extraState) {
			extraState.printStackTrace();
		}
		pendingFiles = new LinkedHashMap();
		handler = new Handler();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cleanupTempFiles();
	}
	
	/**
	 * Back always closes the popup directly instead of using the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * If recording was active at pause, the sound state is reset one second later. The runnable is
	 * kept in pendingRunnable so it can be referenced later.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (recordingOnPause) {
			pendingRunnable = createCleanupRunnable();
			handler.postDelayed(pendingRunnable, 1000L);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, so tapping empty space
	 * dismisses the keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		KeyboardUtil.hideKeyboard(this);
		return super.onTouchEvent(event);
	}
}
