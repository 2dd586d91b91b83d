/*
 * Shows a person's health dossier in an ExpandableListView: `groups` holds the category titles,
 * and `children` holds one list of records per title at the same index. `getChildView` finds which
 * entry of `categories` the group title equals and passes the row to that category's cell builder.
 * The builder fills the category's layout from a single record. Deleting runs through
 * `confirmDelete` and the per-category delete methods. Each delete method puts the host activity's
 * archive value, a record key and the flag `"delete"` into a map, then calls `sendDeleteRequest`,
 * which shows a wait dialog and sends the map through `HttpTaskHelper`. `checkedStates` keeps one
 * Boolean per group, which chooses the group header's indicator icon.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.AllergyRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.BloodTransfusionRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.BloodType;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.BodyMetricsRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.ContactInfo;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.ContraindicationRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.DrinkRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.EnvironmentRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.MenstrualRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.OrganRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.PersonInfo;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Pregnancy;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Relationship;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.SmokeRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.SurgeryRecord;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.VaccinationRecord;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.NewHealthDossierActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthDossierAdapter extends BaseExpandableListAdapter {

	/**
	 * Group titles, one per group; getChildView compares each with `categories` using equals, and
	 * getGroupView casts each to CharSequence, so entries must be strings. Index i here pairs with
	 * children.get(i) and checkedStates.get(i).
	 */
	private List groups;
	/**
	 * List of lists: children.get(g) is the List of record objects shown under group g, and every
	 * cell builder indexes it with the child position.
	 */
	List children;
	/**
	 * Cast to Activity in the constructor and to NewHealthDossierActivity in every delete method,
	 * so the adapter must be built with that activity as its context.
	 */
	Context context;
	/**
	 * One Boolean per group, filled only by initCheckedStates from the constructor; it is not
	 * resized afterwards, so its length stays the group count at construction time.
	 */
	private List checkedStates;

	private ExpandableListView listView;
	/**
	 * Created once with the host activity; every delete request goes through it.
	 */
	private HttpTaskHelper requester;

	/**
	 * Order is significant: getChildView maps index i to a fixed builder (index 0 to
	 * bloodTypeView, 4 to incompatibleDrugView, 15 to vaccinationView). A group title that equals
	 * none of these gets an empty View for its children.
	 */
	public final String[] categories = { "血型", "既往病史", "家族史", "过敏史", "输血史",
			"吸烟", "饮酒", "慢性病", "身高体重", "器官移植", "手术史", "药物过敏/禁忌", "月经史",
			"生育史", "危险环境接触史", "预防接种史" };

	public HealthDossierAdapter(List groups, List children, Context context,
			ExpandableListView listView, boolean isCheck) {
		this.groups = groups;
		this.children = children;
		this.context = context;
		// Throws ClassCastException at construction if context is not an Activity.
		requester = new HttpTaskHelper((Activity) context, null);
		this.listView = listView;

		// Must run after groups is assigned, because it sizes checkedStates from groups; isCheck
		// becomes the starting state of every group's indicator.
		initCheckedStates(isCheck);
	}

	/**
	 * 删除输血史
	 * 
	 * @param groupPosition
	 *            分组索引
	 * @param childPosition
	 *            子分组索引
	 * @param group
	 *            输血记录信息实体
	 */
	void deleteTransfusion(int groupPosition, int childPosition,
			BloodTransfusionRecord group) {
		final String url = "https://records.example/HealthArchive/OperateTransfuHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// The record's id field is sent as the ID value; the archive value comes from the host
		// activity's onUnlocked().
		params.put("ID", group.id);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 删除预防接种史
	 * 
	 * @param groupPosition
	 *            分组索引
	 * @param childPosition
	 *            子分组索引
	 * @param group
	 *            预防接种记录信息实体
	 */
	void deleteVaccination(int groupPosition, int childPosition,
			VaccinationRecord group) {
		final String url = "https://records.example/HealthArchive/OperateVaccinateHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the vaccination record's id field as the ID value.
		params.put("ID", group.id);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 删除生育史
	 * 
	 * @param groupPosition
	 *            分组索引
	 * @param childPosition
	 *            子分组索引
	 * @param group
	 *            生育记录信息实体
	 */
	void deletePregnancy(int groupPosition, int childPosition,
			Pregnancy group) {
		final String url = "https://records.example/HealthArchive/OperateBearHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the Pregnancy record's pregnancyDate field as the ID value.
		params.put("ID", group.pregnancyDate);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 删除慢性病
	 * 
	 * @param groupPosition
	 *            分组索引
	 * @param childPosition
	 *            子分组索引
	 * @param group
	 *            慢性病记录信息实体
	 */
	void deleteChronicDisease(int groupPosition, int childPosition,
			PersonInfo group) {
		final String url = "https://records.example/HealthArchive/OperateChronicDiseaseHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the PersonInfo record's personId field as the ID value.
		params.put("ID", group.personId);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 删除危险环境接触史
	 * 
	 * @param groupPosition
	 *            分组索引
	 * @param childPosition
	 *            子分组索引
	 * @param group
	 *            危险环境接触记录信息实体
	 */
	void deleteEnvironment(int groupPosition, int childPosition,
			EnvironmentRecord group) {
		final String url = "https://records.example/HealthArchive/OperateEnvironmentHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the environment record's id field as the ID value.
		params.put("ID", group.id);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 删除既往病史
	 * 
	 * @param groupPosition
	 *            分组索引
	 * @param childPosition
	 *            子分组索引
	 * @param group
	 *            既往病史记录信息实体
	 */
	void deleteDisease(int groupPosition, int childPosition,
			ContactInfo group) {
		final String url = "https://records.example/HealthArchive/OperateDiseaseHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the ContactInfo record's contactName field as the ID value.
		params.put("ID", group.contactName);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 删除饮酒信息
	 * 
	 * @param groupPosition
	 *            分组索引
	 * @param childPosition
	 *            子分组索引
	 * @param group
	 *            饮酒史记录信息实体
	 */
	void deleteDrink(int groupPosition, int childPosition,
			DrinkRecord group) {
		final String url = "https://records.example/HealthArchive/OperateDrinkHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the drink record's id field as the ID value.
		params.put("ID", group.id);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 删除家族史信息
	 * 
	 * @param groupPosition
	 *            分组索引
	 * @param childPosition
	 *            子分组索引
	 * @param group
	 *            家族史记录信息实体
	 */
	void deleteFamily(int groupPosition, int childPosition,
			Relationship group) {
		final String url = "https://records.example/HealthArchive/OperateFamilyHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the Relationship record's personId field as the ID value.
		params.put("ID", group.personId);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 删除身高体重信息
	 * 
	 * @param groupPosition
	 *            分组索引
	 * @param childPosition
	 *            子分组索引
	 * @param group
	 *            身高体重记录信息实体
	 */
	void deleteHeightWeight(int groupPosition, int childPosition,
			BodyMetricsRecord group) {
		final String url = "https://records.example/HealthArchive/OperateHWHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the body-metrics record's id field as the ID value.
		params.put("ID", group.id);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 删除月经史信息
	 * 
	 * @param groupPosition
	 *            分组索引
	 * @param childPosition
	 *            子分组索引
	 * @param group
	 *            月经史记录信息实体
	 */
	void deleteMenstruation(int groupPosition, int childPosition,
			MenstrualRecord group) {
		final String url = "https://records.example/HealthArchive/OperateMensesHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the menstrual record's id field as the ID value.
		params.put("ID", group.id);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 删除手术史信息
	 * 
	 * @param groupPosition
	 *            分组索引
	 * @param childPosition
	 *            子分组索引
	 * @param group
	 *            手术史信息实体
	 */
	void deleteSurgery(int groupPosition, int childPosition,
			SurgeryRecord group) {
		final String url = "https://records.example/HealthArchive/OperateSurgeryHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the surgery record's id field as the ID value.
		params.put("ID", group.id);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 删除器官移植信息
	 * 
	 * @param groupPosition
	 *            分组索引
	 * @param childPosition
	 *            子分组索引
	 * @param group
	 *            器官移植信息实体
	 */
	void deleteOrgan(int groupPosition, int childPosition,
			OrganRecord group) {
		final String url = "https://records.example/HealthArchive/OperateOrganHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the organ record's organId field as the ID value.
		params.put("ID", group.organId);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 删除吸烟信息
	 * 
	 * @param groupPosition
	 *            分组索引
	 * @param childPosition
	 *            子分组索引
	 * @param group
	 *            吸烟记录信息实体
	 */
	void deleteSmoke(int groupPosition, int childPosition,
			SmokeRecord group) {
		final String url = "https://records.example/HealthArchive/OperateSmokeHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the smoke record's id field as the ID value.
		params.put("ID", group.id);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 删除药物过敏和禁忌的信息
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param group
	 */
	void deleteContraindication(int groupPosition, int childPosition,
			ContraindicationRecord group) {
		final String url = "https://records.example/HealthArchive/OperateContrainHistory";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the contraindication record's id field as the ID value.
		params.put("ID", group.id);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * Unlike the other delete methods, this one puts no ID key in the map, so the request carries
	 * only the archive value and the delete flag; the group argument is accepted as a plain
	 * Object.
	 */
	void deleteBloodType(int groupPosition, int childPosition,
			Object group) {
		final String url = "https://records.example/HealthArchive/OperateBloodType";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 发送删除请求到网络
	 */
	private void sendDeleteRequest(final String url, final Map params,
			final Object object, final int groupPosition, final int childPosition) {
		// The wait dialog is shown before the request starts. The same dialog instance goes to
		// DeleteRequestCallback along with the group and child positions, so the callback can
		// reach both the dialog and the row the request was for.
		Dialog waitDialg = createWaitDialog();
		waitDialg.show();
		requester.sendRequestWithParams((Activity) context, url, params,
				0, new DeleteRequestCallback(this,
						waitDialg, groupPosition, childPosition));
	}

	/**
	 * 用默认值初始化checkedStates
	 * 
	 * @param defaultValue
	 */
	private void initCheckedStates(boolean defaultValue) {
		// A new list replaces any earlier one.
		checkedStates = new ArrayList();
		// When groups is null the list stays empty, which matches getGroupCount returning 0, so
		// getGroupView never indexes into it.
		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {

				// Autoboxed to Boolean; getGroupView and toggleChecked unbox it again.
				checkedStates.add(defaultValue);
			}
		}
	}

	/**
	 * Returns the dialog unshown; sendDeleteRequest shows it. Each call builds a new dialog.
	 */
	public Dialog createWaitDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setMessage("删除中,请稍后 ... ");
		return dialog;
	}

	/**
	 * 血型cell
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @return
	 */
	protected View bloodTypeView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		// A recycled view is reused only when its tag is a BloodType, that is, when it was last
		// filled by this builder with a blood-type record; otherwise the blood-type layout is
		// inflated fresh.
		if (convertView == null || !(convertView.getTag() instanceof BloodType)) {
			convertView = View.inflate(context,
					R.layout.fragment_overview_blood_type_value, null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof BloodType) {
			BloodType bloodType = (BloodType) object;
			TextView type = (TextView) convertView
					.findViewById(R.id.blood_type);
			String typeStr = bloodType.getAboType();
			// Joins the ABO and Rh values with "型 " between them; for example, aboType "A" and
			// rhType "Rh+" give the text "A型 Rh+".
			typeStr += "型 " + bloodType.getRhType();
			type.setText(typeStr);

		}

		view = convertView;
		// Unlike the other builders, this one tags the view with the child object even when it is
		// not a BloodType, and it always returns the view.
		view.setTag(object);
		return view;
	}

	/**
	 * 删除按钮点击事件
	 * 
	 * @param groupPosition
	 * @param childPosition
	 */
	public void confirmDelete(final int groupPosition, final int childPosition) {
		// Builds the yes/no confirmation for deleting the record at (groupPosition,
		// childPosition); the left button gets a PopupDismissClickListener, and the right button
		// gets an EntryClickListener that carries the adapter, the dialog and both positions.
		final AppAlertDialog appAlertDialog = new AppAlertDialog(context, true,
				true);
		appAlertDialog.setMessage("你确定要删除该条记录吗?");
		appAlertDialog.setLeftButton("否", new PopupDismissClickListener(this,
				appAlertDialog));
		appAlertDialog.setRightButton("是", new EntryClickListener(this,
				appAlertDialog, groupPosition, childPosition));
	}

	/**
	 * 删除过敏史
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param group
	 */
	public void deleteAllergy(int groupPosition, int childPosition,
			AllergyRecord group) {
		final String url = "https://records.example/HealthArchive/OperateAllergicHis";
		Map params = new HashMap();
		params.put("archiveID",
				((NewHealthDossierActivity) context).onUnlocked());
		// Sends the allergy record's allergyId field as the ID value.
		params.put("ID", group.allergyId);
		params.put("operateFlag", "delete");
		sendDeleteRequest(url, params, group, groupPosition, childPosition);
	}

	/**
	 * 切换分组的展开状态
	 * 
	 * @param parentView
	 * @param position
	 */
	public void toggleChecked(View parentView, int position) {
		// Unboxing fails with NullPointerException if the slot holds null, and get throws if
		// position is not below the group count at construction time.
		boolean isSelectd = (Boolean) checkedStates.get(position);
		// Only the stored flag changes; the header icon follows it the next time getGroupView runs
		// for this group.
		checkedStates.set(position, !isSelectd);

	}

	/**
	 * cell 既往病史
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View illnessView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		// Reuse needs a ContactInfo tag. If the child is not a ContactInfo, the view comes back
		// unfilled and keeps whatever tag it had.
		if (convertView == null
				|| !(convertView.getTag() instanceof ContactInfo)) {
			convertView = View.inflate(context,
					R.layout.fragment_illness_item, null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof ContactInfo) {
			ContactInfo contactInfo = (ContactInfo) object;
			TextView disease = (TextView) convertView
					.findViewById(R.id.illness_disease_name);
			// The disease-name view shows contactAddress and the record-time view shows
			// contactEmail.
			disease.setText(contactInfo.contactAddress);
			TextView record_time = (TextView) convertView
					.findViewById(R.id.illness_recod_time);
			record_time.setText(contactInfo.contactEmail);

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	/**
	 * cell 家族史
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View familyView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		if (convertView == null
				|| !(convertView.getTag() instanceof Relationship)) {
			// Inflated when there is no recycled view or the recycled view was not last tagged
			// with a Relationship.
			convertView = View.inflate(context, R.layout.fragment_family_item,
					null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof Relationship) {
			Relationship relationship = (Relationship) object;
			TextView disease = (TextView) convertView
					.findViewById(R.id.family_disease_name);
			// relatedId goes through StringUtil.orUnknown before it is shown. The name view gets
			// getRelationName(), and the time view gets relatedName.
			disease.setText(StringUtil.orUnknown(relationship.relatedId));
			TextView familyName = (TextView) convertView
					.findViewById(R.id.family_name);
			familyName.setText(relationship.getRelationName());
			TextView familyTime = (TextView) convertView
					.findViewById(R.id.family_recod_time);
			familyTime.setText(relationship.relatedName);

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	/**
	 * cell 过敏史(过敏源）
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View allergyView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		if (convertView == null
				|| !(convertView.getTag() instanceof AllergyRecord)) {
			// Layout for allergy rows; reuse requires the recycled view's tag to be an
			// AllergyRecord.
			convertView = View.inflate(context, R.layout.fragment_irrita_item,
					null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof AllergyRecord) {
			AllergyRecord allergyRecord = (AllergyRecord) object;
			TextView disease = (TextView) convertView
					.findViewById(R.id.illness_disease_name);
			disease.setText(allergyRecord.getAllergyName());
			TextView time = (TextView) convertView
					.findViewById(R.id.illness_recod_time);
			time.setText(allergyRecord.allergyDate);
			TextView show = (TextView) convertView
					.findViewById(R.id.illness_recod_show);
			// Concatenating with "" turns any remark value into text; a null remark shows as the
			// four letters null.
			show.setText("" + allergyRecord.allergyRemark);

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	/**
	 * cell 输血史
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View incompatibleDrugView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		if (convertView == null
				|| !(convertView.getTag() instanceof BloodTransfusionRecord)) {
			// Transfusion rows use the shared druincompat_ibility layout, which the surgery,
			// contraindication and environment builders also use. Reuse still requires a
			// BloodTransfusionRecord tag.
			convertView = View.inflate(context,
					R.layout.fragment_overview_druincompat_ibility_value, null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof BloodTransfusionRecord) {
			BloodTransfusionRecord bloodTransfusionRecord = (BloodTransfusionRecord) object;
			TextView drugName = (TextView) convertView
					.findViewById(R.id.overview_druincompat_ibilty_drugs);
			drugName.setText(bloodTransfusionRecord.drugName);
			TextView limitTime = (TextView) convertView
					.findViewById(R.id.overview_druincompat_ibilty_limit_time);
			limitTime.setText(bloodTransfusionRecord.limitTime);
			TextView detail = (TextView) convertView
					.findViewById(R.id.overview_druincompat_ibilty_detail);
			// Detail line is the drug kind, three spaces, the volume and "ml"; for example, kind
			// "X" with volume 200 gives "X   200ml".
			detail.setText(bloodTransfusionRecord.getDrugKind() + "   "
					+ bloodTransfusionRecord.volume + "ml");

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	/**
	 * 吸烟
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View smokeView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		if (convertView == null
				|| !(convertView.getTag() instanceof SmokeRecord)) {
			// Smoke and drink rows share one layout, and the row labels are set on every call
			// because they differ between the two. The type check keeps a drink-tagged view from
			// being reused here.
			convertView = View.inflate(context,
					R.layout.fragment_smoke_drink_item, null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof SmokeRecord) {
			SmokeRecord smokeRecord = (SmokeRecord) object;

			TextView fist_name = (TextView) convertView
					.findViewById(R.id.fist_name);
			fist_name.setText("初次吸烟年龄");
			TextView fist_time = (TextView) convertView
					.findViewById(R.id.fist_time);
			// Ages are shown with the suffix " 岁"; for example, firstAge 18 gives "18 岁".
			fist_time.setText(smokeRecord.firstAge + " 岁");

			TextView last_name = (TextView) convertView
					.findViewById(R.id.last_name);
			last_name.setText("最近一次吸烟年龄");
			TextView last_time = (TextView) convertView
					.findViewById(R.id.last_time);
			last_time.setText(smokeRecord.lastAge + " 岁");

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	/**
	 * 饮酒
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View drinkView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		if (convertView == null
				|| !(convertView.getTag() instanceof DrinkRecord)) {
			// Same layout as smokeView, but a view tagged with a SmokeRecord is not reused here; a
			// new one is inflated.
			convertView = View.inflate(context,
					R.layout.fragment_smoke_drink_item, null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof DrinkRecord) {
			DrinkRecord drinkRecord = (DrinkRecord) object;

			TextView fist_name = (TextView) convertView
					.findViewById(R.id.fist_name);
			fist_name.setText("初次饮酒年龄");
			TextView fist_time = (TextView) convertView
					.findViewById(R.id.fist_time);
			// Same formatting as smokeView; for example, lastAge 30 gives "30 岁" in the last_time
			// view.
			fist_time.setText(drinkRecord.firstAge + " 岁");

			TextView last_name = (TextView) convertView
					.findViewById(R.id.last_name);
			last_name.setText("最近一次饮酒年龄");
			TextView last_time = (TextView) convertView
					.findViewById(R.id.last_time);
			last_time.setText(drinkRecord.lastAge + " 岁");

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Fails with an index exception if either position is out of range for the lists.
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids restart at 0 in every group, so they are unique only within a group; hasStableIds
		// reports false.
		return childPosition;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Each group index is its own view type, so the list keeps a separate recycle pool per
		// group and hands convertView only from the same group's rows.
		return groupPosition;
	}

	@Override
	public int getChildTypeCount() {
		// Must cover every value getChildType returns; group indexes 0..size-1 satisfy that.
		return groups.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		View view = null;
		// Titles are tested against categories in order and the first equal one wins, so the same
		// title listed twice always reaches the earlier builder.
		if (groups.get(groupPosition).equals(categories[0])) {

			view = bloodTypeView(groupPosition, childPosition, isLastChild,
					convertView);

		} else if (groups.get(groupPosition).equals(categories[1])) {

			view = illnessView(groupPosition, childPosition, isLastChild,
					convertView);

		} else if (groups.get(groupPosition).equals(categories[2])) {

			view = familyView(groupPosition, childPosition, isLastChild,
					convertView);

		} else if (groups.get(groupPosition).equals(categories[3])) {

			view = allergyView(groupPosition, childPosition, isLastChild,
					convertView);

		} else if (groups.get(groupPosition).equals(categories[4])) {

			view = incompatibleDrugView(groupPosition, childPosition,
					isLastChild, convertView);

		} else if (groups.get(groupPosition).equals(categories[5])) {

			view = smokeView(groupPosition, childPosition, isLastChild,
					convertView);

		} else if (groups.get(groupPosition).equals(categories[6])) {

			view = drinkView(groupPosition, childPosition, isLastChild,
					convertView);

		} else if (groups.get(groupPosition).equals(categories[7])) {

			view = chronicView(groupPosition, childPosition, isLastChild,
					convertView);

		} else if (groups.get(groupPosition).equals(categories[8])) {

			view = heightWeightView(groupPosition, childPosition, isLastChild,
					convertView);

		} else if (groups.get(groupPosition).equals(categories[9])) {

			view = organView(groupPosition, childPosition, isLastChild,
					convertView);

		} else if (groups.get(groupPosition).equals(categories[10])) {

			view = surgeryView(groupPosition, childPosition, isLastChild,
					convertView);

		} else if (groups.get(groupPosition).equals(categories[11])) {

			view = contraindicationView(groupPosition, childPosition,
					isLastChild, convertView);

		} else if (groups.get(groupPosition).equals(categories[12])) {

			view = mensesView(groupPosition, childPosition, isLastChild,
					convertView);

		} else if (groups.get(groupPosition).equals(categories[13])) {

			view = fertilityView(groupPosition, childPosition, isLastChild,
					convertView);

		} else if (groups.get(groupPosition).equals(categories[14])) {

			view = environmentView(groupPosition, childPosition, isLastChild,
					convertView);

		} else if (groups.get(groupPosition).equals(categories[15])) {

			view = vaccinationView(groupPosition, childPosition, isLastChild,
					convertView);

		}
		// No matching category leaves view null, and an empty View is used instead so the list
		// never receives null.
		if (view == null) {
			view = new View(context);
		}
		// Stores the group and child index on the row under these two id keys, so code holding
		// only the view can find its record; group headers store -1 as the child index.
		view.setTag(R.id.frist_sex, groupPosition);
		view.setTag(R.id.frist_sex_time, childPosition);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Log.i("getChildrenCount", ((List) children.get(groupPosition)).size()
				+ "");
		// Returns 0 when children is null; otherwise returns the size of the group's own list.
		return children == null ? 0
				: ((List) children.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null groups list gives 0 groups, so the list shows nothing.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// All headers share one layout, so any recycled header view is reused without a type
		// check.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.fragment_overview_title, null);
		}

		// 根据展开状态设置分组指示图标
		if ((Boolean) checkedStates.get(groupPosition)) {
			((ImageView) convertView.findViewById(R.id.title_indicator))
					.setImageResource(R.drawable.icon_spread_h_l);
		} else {
			((ImageView) convertView.findViewById(R.id.title_indicator))
					.setImageResource(R.drawable.icon_spread_h);
		}

		// The header text is the group title itself, cast to CharSequence.
		TextView textView = (TextView) convertView
				.findViewById(R.id.title_name);
		textView.setText((CharSequence) groups.get(groupPosition));
		convertView.setTag(R.id.frist_sex, groupPosition);
		// -1 as the child index marks this view as a group header rather than a child row.
		convertView.setTag(R.id.frist_sex_time, -1);
		return convertView;
	}

	/**
	 * 身高体重cell
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View heightWeightView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		// Reuse requires a BodyMetricsRecord tag; otherwise fragment_hw_item is inflated.
		if (convertView == null
				|| !(convertView.getTag() instanceof BodyMetricsRecord)) {
			convertView = View
					.inflate(context, R.layout.fragment_hw_item, null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof BodyMetricsRecord) {
			BodyMetricsRecord bodyMetricsRecord = (BodyMetricsRecord) object;
			TextView height = (TextView) convertView
					.findViewById(R.id.chronic_hight_value);
			// Units are appended as text; height 170 and weight 65 show as "170cm" and "65Kg".
			height.setText(bodyMetricsRecord.height + "cm");
			TextView weight = (TextView) convertView
					.findViewById(R.id.chronic_weight_value);
			weight.setText(bodyMetricsRecord.weight + "Kg");
			TextView time = (TextView) convertView
					.findViewById(R.id.hw_recod_time);
			// Concatenating with "" shows recordTime whatever its type.
			time.setText("" + bodyMetricsRecord.recordTime);

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False because getChildId and getGroupId are plain positions that change when rows are
		// added or removed.
		return false;
	}

	/**
	 * 慢性病cell
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View chronicView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		// Chronic-disease rows are PersonInfo objects; reuse requires a PersonInfo tag.
		if (convertView == null
				|| !(convertView.getTag() instanceof PersonInfo)) {
			convertView = View.inflate(context, R.layout.fragment_chronic_item,
					null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof PersonInfo) {
			PersonInfo personInfo = (PersonInfo) object;
			TextView blood = (TextView) convertView
					.findViewById(R.id.chronic_hight_blood_value);
			// Builds the blood-pressure text from personAge and personType; for example, 120 and
			// 80 give "120/80mmHg".
			String bloodStr = personInfo.personAge + "/"
					+ personInfo.personType + "mmHg";

			blood.setText(bloodStr);
			TextView suger = (TextView) convertView
					.findViewById(R.id.chronic_hight_suger_value);
			// A personGender value of 0 shows "无" (none); any other value shows with the unit, so
			// 6 gives "6mmol/L".
			if (personInfo.personGender == 0) {
				suger.setText("无");
			} else {
				String sugerStr = personInfo.personGender + "mmol/L";
				suger.setText(sugerStr);
			}
			TextView disease = (TextView) convertView
					.findViewById(R.id.chronic_heart_disease_value);
			// An empty personAddress, as StringUtil.isEmpty judges it, shows "无"; otherwise the
			// address text is shown.
			disease.setText(StringUtil.isEmpty(personInfo.personAddress) ? "无"
					: personInfo.personAddress);

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row reports itself selectable, so row clicks reach the list's child-click
		// handling.
		return true;

	}

	/**
	 * 器官移植cell
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View organView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		if (convertView == null
				|| !(convertView.getTag() instanceof OrganRecord)) {
			// Organ rows reuse the illness row layout, but a view tagged with a ContactInfo is not
			// reused here because the check is for OrganRecord.
			convertView = View.inflate(context, R.layout.fragment_illness_item,
					null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof OrganRecord) {
			OrganRecord organRecord = (OrganRecord) object;
			TextView disease = (TextView) convertView
					.findViewById(R.id.illness_disease_name);
			// The name view shows getOrganName(), and the time view shows organDesc.
			disease.setText(organRecord.getOrganName());
			TextView record_time = (TextView) convertView
					.findViewById(R.id.illness_recod_time);
			record_time.setText(organRecord.organDesc);

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	/**
	 * cell 手术史
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View surgeryView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		if (convertView == null
				|| !(convertView.getTag() instanceof SurgeryRecord)) {
			// Surgery rows use the shared druincompat_ibility layout; reuse requires a
			// SurgeryRecord tag.
			convertView = View.inflate(context,
					R.layout.fragment_overview_druincompat_ibility_value, null);
		}
		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof SurgeryRecord) {
			SurgeryRecord record = (SurgeryRecord) object;
			TextView drugName = (TextView) convertView
					.findViewById(R.id.overview_druincompat_ibilty_drugs);
			drugName.setText(record.surgeryName);
			TextView limitTime = (TextView) convertView
					.findViewById(R.id.overview_druincompat_ibilty_limit_time);
			limitTime.setText(record.surgeryDate);
			TextView detail = (TextView) convertView
					.findViewById(R.id.overview_druincompat_ibilty_detail);
			// hasImplant chooses "有" (yes) or "无" (no) after the fixed label, for example "有无移植物
			// 有" when it is true.
			detail.setText("有无移植物   "
					+ (record.hasImplant ? "有" : "无"));

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	/**
	 * cell 药物过敏和禁忌
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View contraindicationView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		if (convertView == null
				|| !(convertView.getTag() instanceof ContraindicationRecord)) {
			// Contraindication rows use the shared druincompat_ibility layout; reuse requires a
			// ContraindicationRecord tag.
			convertView = View.inflate(context,
					R.layout.fragment_overview_druincompat_ibility_value, null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof ContraindicationRecord) {
			ContraindicationRecord contraindicationRecord = (ContraindicationRecord) object;
			TextView drugName = (TextView) convertView
					.findViewById(R.id.overview_druincompat_ibilty_drugs);
			drugName.setText(contraindicationRecord.drugName);
			TextView limitTime = (TextView) convertView
					.findViewById(R.id.overview_druincompat_ibilty_limit_time);
			// A lifelong record shows "终身"; otherwise the limit field is set to empty text so a
			// recycled row shows no old value.
			limitTime
					.setText(contraindicationRecord.lifelong ? "终身" : "");
			TextView detail = (TextView) convertView
					.findViewById(R.id.overview_druincompat_ibilty_detail);
			detail.setText(contraindicationRecord.reason);

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	/**
	 * 月经史cell
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View mensesView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		if (convertView == null
				|| !(convertView.getTag() instanceof MenstrualRecord)) {
			// Reuse requires a MenstrualRecord tag; otherwise fragment_menstruation_item is
			// inflated.
			convertView = View.inflate(context,
					R.layout.fragment_menstruation_item, null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof MenstrualRecord) {
			MenstrualRecord record = (MenstrualRecord) object;
			// 初潮年龄
			TextView menarcheAge = (TextView) convertView
					.findViewById(R.id.frist_sex_time);
			// R.id.frist_sex_time is used here as a view id and in getChildView as a tag key; the
			// two uses do not affect each other.
			menarcheAge.setText(record.menarcheAge + " 岁");
			// 月经周期
			TextView cycle = (TextView) convertView
					.findViewById(R.id.menstrual_cycle_time);
			cycle.setText(record.cycleDays + " 天");
			// 行经天数
			TextView duration = (TextView) convertView
					.findViewById(R.id.travel_day_value);
			duration.setText(record.duration + " 天");
			// 出血量
			TextView bleedingCount = (TextView) convertView
					.findViewById(R.id.bleeding_count_value);
			// Bleeding amount and pain degree are shown as their getters return them, with no unit
			// appended.
			bleedingCount.setText(record.getBleedingCount());
			// 痛经程度
			TextView painDegree = (TextView) convertView
					.findViewById(R.id.pain_degree_value);
			painDegree.setText(record.getPainDegree());
			// 末次月经
			TextView lastMenstrualDate = (TextView) convertView
					.findViewById(R.id.last_menstrual_value);
			lastMenstrualDate.setText(record.lastMenstrualDate);
			// 闭经年龄
			TextView amenorrheaAge = (TextView) convertView
					.findViewById(R.id.amenorrhea_age_value);
			// Numeric ages and day counts get a unit suffix; amenorrheaAge 50 shows as "50 岁".
			amenorrheaAge.setText(record.amenorrheaAge + " 岁");

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	/**
	 * 生育史cell
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View fertilityView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		if (convertView == null
				|| !(convertView.getTag() instanceof Pregnancy)) {
			// Reuse requires a Pregnancy tag; otherwise fragment_fertlity_item is inflated.
			convertView = View.inflate(context,
					R.layout.fragment_fertlity_item, null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof Pregnancy) {
			// Fills view ids with menstruation-style names that the fertility layout also defines.
			// The Pregnancy fields hold the server keys in HealthOverviewFragment's argument order;
			// each comment below gives the key that is shown.
			Pregnancy pregnancy = (Pregnancy) object;
			// 怀孕次数 FetationCount
			TextView gravidity = (TextView) convertView
					.findViewById(R.id.frist_sex_time);
			gravidity.setText(pregnancy.childCount + " 次");
			// 分娩次数 PartusCount
			TextView cycle = (TextView) convertView
					.findViewById(R.id.menstrual_cycle_time);
			cycle.setText(pregnancy.miscarriageCount + " 次");
			// 流产次数 AbortionCount
			TextView duration = (TextView) convertView
					.findViewById(R.id.travel_day_value);
			duration.setText(pregnancy.gravidity + " 次");
			// 分娩方式 PartusMethod
			TextView bleedingCount = (TextView) convertView
					.findViewById(R.id.bleeding_count_value);
			bleedingCount.setText(pregnancy.getDeliveryMode());
			// 早产次数 PrematureCount
			TextView painDegree = (TextView) convertView
					.findViewById(R.id.pain_degree_value);
			painDegree.setText(pregnancy.pregnancyStatus + " 次");
			// 流产方式 AbortionMethod
			TextView lastMenstrualDate = (TextView) convertView
					.findViewById(R.id.amenorrhea_age_value);
			// The six fields go into six of the layout's views; last_menstrual_value is not set by
			// this builder.
			lastMenstrualDate.setText(pregnancy.getAbortionType());

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	/**
	 * 环境cell
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View environmentView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		if (convertView == null
				|| !(convertView.getTag() instanceof EnvironmentRecord)) {
			// Environment rows use the shared druincompat_ibility layout; reuse requires an
			// EnvironmentRecord tag.
			convertView = View.inflate(context,
					R.layout.fragment_overview_druincompat_ibility_value, null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof EnvironmentRecord) {
			EnvironmentRecord environmentRecord = (EnvironmentRecord) object;
			TextView drugName = (TextView) convertView
					.findViewById(R.id.overview_druincompat_ibilty_drugs);
			drugName.setText(environmentRecord.getEnvironmentName());
			TextView limitTime = (TextView) convertView
					.findViewById(R.id.overview_druincompat_ibilty_limit_time);
			// durationDays is shown in days; for example, 30 gives "30 天".
			limitTime
					.setText(environmentRecord.durationDays + " 天");
			TextView detail = (TextView) convertView
					.findViewById(R.id.overview_druincompat_ibilty_detail);
			detail.setText(environmentRecord.detail);

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}

	/**
	 * 预防接种cell
	 * 
	 * @param groupPosition
	 * @param childPosition
	 * @param isLastChild
	 * @param convertView
	 * @return
	 */
	protected View vaccinationView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView) {
		View view = null;
		if (convertView == null
				|| !(convertView.getTag() instanceof VaccinationRecord)) {
			// Reuse requires a VaccinationRecord tag; otherwise fragment_vaccinate_item is
			// inflated.
			convertView = View.inflate(context,
					R.layout.fragment_vaccinate_item, null);
		}

		Object object = ((List) children.get(groupPosition))
				.get(childPosition);
		if (object instanceof VaccinationRecord) {
			VaccinationRecord vaccinationRecord = (VaccinationRecord) object;
			TextView vaccinateName = (TextView) convertView
					.findViewById(R.id.vaccinate_name);
			// Only the vaccine name is written into the row.
			vaccinateName.setText(vaccinationRecord.vaccineName);

			view = convertView;
			view.setTag(object);
		}
		return convertView;
	}
}
