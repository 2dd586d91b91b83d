/*
 * Click handler for one drug row. It opens HtmlTextActivity with a help-page address built from
 * the drug's sectionId and uses the drug name as the title. The new screen slides in from the
 * right.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Section;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlTextActivity;

class DrugDetailClickListener implements View.OnClickListener {

	final DossierPopupAdapter adapter;
	final Section drug;

	DrugDetailClickListener(DossierPopupAdapter adapter, Section drug) {
		this.adapter = adapter;
		this.drug = drug;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, HtmlTextActivity.class);
		// The id is appended to a fixed base address with StringBuilder, so a null sectionId
		// becomes the text "null".
		intent.putExtra("url", (new StringBuilder())
				.append("https://h.clinic.example//Help/Ypsms?id=")
				.append(drug.sectionId).toString());
		intent.putExtra("title", drug.sectionName);
		// adapter.context must be an Activity for the transition override that follows. Passing 0
		// as the exit animation leaves the old screen unanimated.
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(
				R.anim.push_in_right, 0);
	}

}
