/*
 * Builds the rows of a medical-record popup list from a LinkedHashMap whose keys are section
 * titles, in the map's insertion order, plus a trailing delete footer. In getView, the key at a
 * position is matched against sectionTitles to pick a create method. That method builds the row
 * once and caches it in items at the same index. The constructor and setData seed that cache with
 * one null slot per key. Picture rows load images asynchronously through the image loader, and
 * selected drug rows open a detail page when clicked. The footer's delete button calls back into
 * the hosting MedicalRecordsPopupActivity.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Section;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.VisitRecord;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.LayoutUtils;
import cn.com.gallaria.NewHealth.protocol.tools.util.StorageUtil;
import cn.com.gallaria.NewHealth.protocol.tools.util.StringUtil;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.MedicalRecordsPopupActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view.MedicalRecordsSection;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.request.HttpTaskHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class DossierPopupAdapter extends AbstractListAdapter implements
		View.OnClickListener {

	/**
	 * Section keys compared in getView. createDrugView and createPictureView look up their data by
	 * sectionTitles[position], so those two sections must sit at map positions 1 and 4.
	 */
	public static String[] sectionTitles = { "疾病名称", "明细信息", "化验单", "录音", "影像资料" };

	private View footerView;
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	MedicalRecordsSection dossierView;
	private HttpTaskHelper popupHelper;

	protected com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	public DossierPopupAdapter(Context context, LinkedHashMap data) {
		super(context, data);
		// The footer is inflated once with a fixed 42dp height. It is returned for the position
		// after the last key, and its delete button is wired to this adapter's onClick.
		footerView = View.inflate(context,
				R.layout.fragment_medica_recods_item_remove, null);
		footerView.setLayoutParams(LayoutUtils.createAbsLayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 42f)));
		footerView.findViewById(R.id.medica_recods_delete).setOnClickListener(
				this);

		this.displayOptions = StorageUtil.createRoundedOptions(0,
				0, R.drawable.default_auth_image,
				R.drawable.default_auth_image, R.drawable.default_auth_image);
		
		// The context is cast to Activity here and to MedicalRecordsPopupActivity in onClick, so
		// the adapter must be created with that activity.
		this.popupHelper = new HttpTaskHelper(((Activity) context),
				null);
		
		// One cached view slot per section
		if (data != null) {
			for (int i = 0; i < data.keySet().size(); i++) {
				items.add(null);
			}
		}
	}

	/**
	 * Frees the single MedicalRecordsSection kept in dossierView. createDossierView also calls
	 * this before building a replacement.
	 */
	public void release() {
		if (dossierView != null) {
			dossierView.release();
		}
	}

	
	@SuppressWarnings("unchecked")
	public void setData(@SuppressWarnings("rawtypes") LinkedHashMap data) {
		// Cached rows belong to the old data. They are dropped and replaced by one null slot per
		// new key before the redraw, which forces every row to be rebuilt.
		this.data = data;
		if (items != null && items.size() > 0) {
			items.clear();
		}

		if (data != null) {
			for (int i = 0; i < data.keySet().size(); i++) {
				items.add(null);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty map yields no rows, not even the footer. Otherwise the count is keys
		// plus one: three sections give four rows, with the footer at position 3.
		if (null == data || ((LinkedHashMap) data).keySet().size() == 0) {
			return 0;
		}
		// One extra row for the delete footer
		return ((LinkedHashMap) data).keySet().size() + 1;

	}

	@Override
	public Object getItem(int position) {
		// Rows are not backed by item objects; getView reads the map directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position selects the key at that place in insertion order. convertView is ignored
		// because every section row is cached in items.
		String name = getSectionName(position);
		if (sectionTitles[0].equals(name)) {
			return createCommonView(sectionTitles[0], position,
					(Object[]) ((LinkedHashMap) data).get(sectionTitles[0]));
		} else if (sectionTitles[1].equals(name)) {
			return createDrugView(position);
		} else if (sectionTitles[2].equals(name)) {
			return createLaboratoryView(sectionTitles[2], position,
					(Object[]) ((LinkedHashMap) data).get(sectionTitles[2]));
		} else if (sectionTitles[3].equals(name)) {
			return createDossierView(sectionTitles[3], position,
					(Object[]) ((LinkedHashMap) data).get(sectionTitles[3]));
		} else if (sectionTitles[4].equals(name)) {
			return createPictureView(position);
		}
		// Reached when no title matches, including the position after the last key, where
		// getSectionName returns null; the items cache is not touched.
		return footerView;
	}

	private View createCommonView(String title, int index, Object[] params) {
		// The row is built only while its slot is still null; afterwards the cached view is reused
		// unchanged.
		View result = (View) items.get(index);
		if (result == null) {
			ViewGroup group = createSectionView(title, params,
					R.layout.fragment_medica_recods_popup_item_common,
					R.layout.fragment_medica_recods_popup_item_common_value,
					DensityUtils.dpToPx(context, 42f),
					DensityUtils.dpToPx(context, 42f),
					R.id.medica_recods_popup_comment_title, 0, 0);
			group.setBackgroundResource(R.drawable.pic_bg_no_c);
			int px = DensityUtils.dpToPx(context, 0.5f);
			group.setPadding(px, px, px, 0);
			// Value i goes into child i + 1 because child 0 is left to the section header. Every
			// value must be a String.
			for (int i = 0; i < params.length; i++) {
				View child = group.getChildAt(i + 1);
				TextView detailView = (TextView) child
						.findViewById(R.id.medica_recods_popup_comment_detail);
				detailView.setText((String) params[i]);
			}
			result = group;
			items.set(index, result);
		}
		return result;
	}

	private View createDrugView(int index) {
		View result = (View) items.get(index);
		if (result == null) {
			// Keyed by sectionTitles[index], so this finds the drug array only when that section
			// is at position 1.
			Section[] params = ((Section[]) ((LinkedHashMap) data)
					.get(sectionTitles[index]));
			ViewGroup group = createSectionView(sectionTitles[index], params,
					R.layout.fragment_medica_recods_popup_item_common,
					R.layout.drug_detail_item,
					DensityUtils.dpToPx(context, 42f),
					LinearLayout.LayoutParams.WRAP_CONTENT,
					R.id.medica_recods_popup_comment_title, 0, 0);
			group.findViewById(R.id.medica_recods_popup_comment_little)
					.setVisibility(View.VISIBLE);
			group.setClickable(false);
			group.setBackgroundResource(R.drawable.pic_bg_no_c);
			int px = DensityUtils.dpToPx(context, 0.5f);
			group.setPadding(px, px, px, 0);
			// Child i pairs with params[i - 1]; child 0 is skipped as the header row.
			for (int i = 1; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				Section drug = params[i - 1];
				TextView nameView = (TextView) child.findViewById(R.id.drug_name);
				nameView.setText(drug.sectionName);
				
				TextView remarkView = (TextView) child.findViewById(R.id.drug_remark);
				View nextView = child.findViewById(R.id.detail_analysis);

				// Only entries flagged sectionSelected get the detail indicator and a click
				// listener that opens the drug page; the other rows stay plain.
				if (drug.sectionSelected) {
					nextView.setVisibility(View.VISIBLE);
					child.setOnClickListener(new DrugDetailClickListener(this, drug));
				}

				// The remark appears only when sectionCode is non-empty. It reads the same array
				// from the map that params already holds.
				if (!StringUtil
						.isEmpty(((Section[]) ((LinkedHashMap) data)
								.get(sectionTitles[index]))[i - 1].sectionCode)) {
					remarkView.setVisibility(View.VISIBLE);
					remarkView.setText(((Section[]) ((LinkedHashMap) data)
							.get(sectionTitles[index]))[i - 1].sectionCode);
				}
			}
			result = group;
			items.set(index, result);
		}
		return result;
	}

	private View createLaboratoryView(String title, int index, Object[] params) {
		View result = (View) items.get(index);
		if (result == null) {
			// The new array serves only as a size, one larger than the lab entries: with two
			// entries it has three slots. Child 1 then becomes the black header row below.
			ViewGroup group = createSectionView(title,
					new Object[params.length + 1],
					R.layout.fragment_medica_recods_popup_item_common,
					R.layout.fragment_medica_recods_popup_item_laboratory_value,
					DensityUtils.dpToPx(context, 42f),
					DensityUtils.dpToPx(context, 42.5f),
					R.id.medica_recods_popup_comment_title, 0, 0);
			group.setBackgroundResource(R.drawable.pic_bg_no_c);
			int px = DensityUtils.dpToPx(context, 0.5f);
			group.setPadding(px, px, px, 0);
			// The first value row is drawn as the column header, the others get fixed sample values
			for (int i = 1; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				TextView nameView = (TextView) child
						.findViewById(R.id.medica_recods_popup_lab_name);
				TextView resultView = (TextView) child
						.findViewById(R.id.medica_recods_popup_lab_result);
				TextView limitView = (TextView) child
						.findViewById(R.id.medica_recods_popup_lab_limit);
				if (i == 1) {
					nameView.setTextColor(context.getResources().getColor(
							R.color.black));
					resultView.setTextColor(context.getResources().getColor(
							R.color.black));
					limitView.setTextColor(context.getResources().getColor(
							R.color.black));
				} else {
					nameView.setTextColor(context.getResources().getColor(
							R.color.gray_8c));
					resultView.setTextColor(context.getResources().getColor(
							R.color.gray_8c));
					limitView.setTextColor(context.getResources().getColor(
							R.color.gray_8c));
					nameView.setText("多巴胺");
					resultView.setText("50.03");
					limitView.setText("2.06/6.08");
				}
			}
			result = group;
			items.set(index, result);
		}
		return result;
	}

	private View createDossierView(String title, int index, Object[] params) {
		View result = (View) items.get(index);
		if (result == null) {
			// Only one MedicalRecordsSection is held, so the previous one is released before a new
			// one replaces it.
			release();
			dossierView = new MedicalRecordsSection(context, null);
			// The values stored under this section must be VisitRecord objects for this cast.
			dossierView.setRecords((VisitRecord[]) params);
			ViewGroup group = (ViewGroup) dossierView.getView();
			group.setBackgroundResource(R.drawable.pic_bg_no_c);
			int px = DensityUtils.dpToPx(context, 0.5f);
			group.setPadding(px, px, px, 0);
			result = group;
			items.set(index, result);
		}
		return result;
	}

	@SuppressWarnings("rawtypes")
	private String getSectionName(int position) {
		// Counts keys in insertion order until the counter equals position. Any position at or
		// past the key count returns null, which getView treats as the footer.
		int index = 0;
		for (Iterator iterator = ((LinkedHashMap) data).keySet().iterator(); iterator
				.hasNext();) {
			String key = (String) iterator.next();
			if (index == position) {
				return key;
			}
			index++;
		}
		return null;
	}

	public View createPictureView(int index) {
		View result = (View) items.get(index);
		if (result == null) {
			// Keyed by sectionTitles[index], so the picture section must be at position 4.
			VisitRecord[] params = (VisitRecord[]) ((LinkedHashMap) data)
					.get(sectionTitles[index]);

			ViewGroup group = createSectionView(sectionTitles[index], params,
					R.layout.fragment_medica_recods_popup_item_common,
					R.layout.fragment_medica_recods_pictre_item,
					DensityUtils.dpToPx(context, 42f),
					LinearLayout.LayoutParams.WRAP_CONTENT,
					R.id.medica_recods_popup_comment_title, 0, 0);

			group.setBackgroundResource(R.drawable.pic_bg);
			int px = DensityUtils.dpToPx(context, 0.5f);
			// The extra bottom padding applies only when at least one picture row exists. At 2x
			// density, 0.5dp rounds to 1px, giving 20px of bottom padding.
			if (group.getChildCount() > 1) {
				group.setPadding(px, px, px, px * 20);
			} else {
				group.setPadding(px, px, px, 0);
			}

			int imageMargin = DensityUtils.dpToPx(context, 10f);
			for (int i = 1; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				// The first picture also gets a top margin and later ones do not, so neighbouring
				// pictures are separated by one 10dp gap.
				if (i == 1) {
					child.setPadding(imageMargin, imageMargin, imageMargin,
							imageMargin);
				} else {
					child.setPadding(imageMargin, 0, imageMargin, imageMargin);
				}
				if (child != null) {
					// Picture i takes its image address from the visitPlace field of params[i -
					// 1].
					loadImage(
							(ImageView) child
									.findViewById(R.id.medica_recods_picture_iv),
							(ProgressBar) group.getChildAt(i).findViewById(
									R.id.imageLoadingPro),
							((params[i - 1]).visitPlace));
				}
			}

			result = group;
			items.set(index, result);
		}
		return result;
	}

	private void loadImage(ImageView view, ProgressBar progress, String url) {
		// Each call creates a separate ProgressImageListener tied to that row's own progress bar.
		imageLoader.displayImage(url, view, displayOptions,
				new ProgressImageListener(this, progress));
	}

	@Override
	public void onClick(View v) {
		// Only the footer's delete button is registered with this listener, and the tap is
		// forwarded to the activity's deleteRecord.
		switch (v.getId()) {
		case R.id.medica_recods_delete:
			((MedicalRecordsPopupActivity) context).deleteRecord();
		}
	}

}
