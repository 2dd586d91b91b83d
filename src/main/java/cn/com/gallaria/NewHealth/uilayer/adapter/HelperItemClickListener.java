/*
 * Item click handler for HelperListAdapter. It opens HtmlTextActivity for the tapped KeyPair,
 * passing the value as "url" and the key as "title" in a Bundle, with slide-in and slide-out
 * transitions.
 */
package cn.com.gallaria.NewHealth.uilayer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.KeyPair;
import cn.com.gallaria.NewHealth.uilayer.main.component.HtmlTextActivity;

class HelperItemClickListener implements AdapterView.OnItemClickListener {

	final HelperListAdapter adapter;
	HelperItemClickListener(HelperListAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position indexes the adapter's items directly, so the ListView must have no header rows
		// ahead of them. A null entry makes the tap do nothing.
		KeyPair keyPair = (KeyPair) adapter.items.get(position);
		if (keyPair == null) {
			return;
		}
		Intent intent = new Intent(adapter.context, HtmlTextActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("url", keyPair.getValue());
		bundle.putString("title", keyPair.getKey());

		intent.putExtras(bundle);
		// adapter.context must be an Activity because the transition override below casts it.
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
	}

}
