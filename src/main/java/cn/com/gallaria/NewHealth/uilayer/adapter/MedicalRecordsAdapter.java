package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Questionnaire;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.NewHealthDossierActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.MedicalRecordsFragment;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.MedicalRecordsPopupActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.PopupBaseActivity;

import java.util.List;

/**
 * The visit records of the dossier's 就医记录 tab, one row per record. A tap opens the record's
 * detail popup; the row tapped is remembered so a delete made there can be removed here.
 * MedicalRecordsFragment fills each Questionnaire with: questionCode = ID, questionName =
 * DiseaseName, questionHint = MedicalOrgName, questionValue = MedicalTime, questionDesc =
 * MedicalOrgDeptName, questionId = CityName.
 */
public class MedicalRecordsAdapter extends BaseAdapter {

	private List items;
	private Context context;
	private MedicalRecordsFragment fragment;
	/** Position of the row last opened, or -1. */
	private int selectedPosition = -1;

	public MedicalRecordsAdapter(List items, Context context, MedicalRecordsFragment fragment) {
		this.items = items;
		this.context = context;
		this.fragment = fragment;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Removes the record with this id, or the row last opened when the id is empty.
	 */
	public void removeSelectedItem(String id) {
		int index = selectedPosition;
		if (!StringUtil.isEmpty(id) && items != null) {
			index = -1;
			for (int i = 0; i < items.size(); i++) {
				if (id.equals(((Questionnaire) items.get(i)).getQuestionCode())) {
					index = i;
				}
			}
		}
		if (items != null && index >= 0 && index < items.size()) {
			items.remove(index);
			selectedPosition = -1;
			notifyDataSetChanged();
		}
	}

	/**
	 * Opens the detail popup of the record at this position below the dossier's title bar and
	 * tabs. The fragment is cached under its back key, so the popup can report a delete to it.
	 */
	public void onItemClick(int position, View view) {
		if (items == null || position < 0 || position >= items.size()) {
			return;
		}
		selectedPosition = position;
		Questionnaire record = (Questionnaire) items.get(position);
		Intent intent = new Intent(context, MedicalRecordsPopupActivity.class);
		intent.putExtra("ID", record.getQuestionCode());
		if (context instanceof NewHealthDossierActivity) {
			NewHealthDossierActivity activity = (NewHealthDossierActivity) context;
			intent.putExtra("marginTop", activity.getTabIndicatorHeight() + activity.getTitleBarHeight());
		}
		intent.putExtra("back", "MedicalRecordsFragment");
		PopupBaseActivity.popupCache.put("MedicalRecordsFragment", fragment);
		context.startActivity(intent);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_medical_records_item, null);
		}
		Questionnaire record = (Questionnaire) items.get(position);
		((TextView) convertView.findViewById(R.id.medical_record_disease)).setText(record.getQuestionName());
		((TextView) convertView.findViewById(R.id.medical_record_time)).setText(record.getQuestionValue());
		String org = StringUtil.nullToEmpty(record.getQuestionHint());
		if (!StringUtil.isEmpty(record.getQuestionDesc())) {
			org += "  " + record.getQuestionDesc();
		}
		((TextView) convertView.findViewById(R.id.medical_record_org)).setText(org);
		((TextView) convertView.findViewById(R.id.medical_record_city)).setText(StringUtil.nullToEmpty(record.questionId));
		return convertView;
	}
}
