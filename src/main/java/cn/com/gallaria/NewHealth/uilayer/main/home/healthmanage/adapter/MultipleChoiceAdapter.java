/*
 * Multiple-choice option list for one assessment question. A list of booleans, one per option, is
 * rebuilt from the item's stored value when the adapter is created. Each row's CheckBox is bound
 * to its entry.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.assess.ChoiceQuestionPage;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.AssessItem;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.IndicatorValue;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceAdapter extends AssessOptionAdapter {
	
	// filled from init(), which the super constructor calls, so no initializers here
	List checked;
	/**
	 * checked holds one Boolean per option, indexed like item.getList().
	 */
	int count;
	
	public MultipleChoiceAdapter(Activity activity, AssessItem item,
			ListView listView, ChoiceQuestionPage questionPage) {
		super(activity, item, listView, questionPage);
	}
	
	/**
	 * Creates the list on the first call and clears it in place afterwards. The option count must
	 * not have grown since creation, because set past the end throws.
	 */
	final void resetChecked(){
		if(checked == null){
			checked = new ArrayList();
			for(int i =0 ; i< item.getList().size() ; i++ ){
				checked.add(false);
			}
		}else{
			for(int i =0 ; i< item.getList().size() ; i++ ){
				checked.set(i, false);
			}
		}
	}
	
	private void restoreChecked (){
		String str = item.getValue();
		if(str == null || str.equals("")){
			
		}else{
			
			// The value is comma-separated entries whose third underscore part is a one-based
			// option ID, e.g. "x_y_3" checks index 2. A non-numeric part or an ID outside 1 to the
			// option count throws.
			String[] values = str.split(",");
			
			for(int i =0 ; i<values.length ; i++){
				String[] value = values[i].split("_");
				
				int j = Integer.parseInt(value[2]); //实际的下标是ID-1
				
				checked.set(j-1, true);
				
			}
		}
	}
	
	@Override
	protected void init() {
		resetChecked();
		restoreChecked();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, with its own listener holding its position.
		convertView = View.inflate(activity, R.layout.item_manage_start_assess_multiple_choice_body, null);
		CheckBox option = (CheckBox) convertView.findViewById(R.id.option);
		option.setText(((IndicatorValue)item.getList().get(position)).getContent());
		option.setChecked((Boolean)checked.get(position));
		option.setOnCheckedChangeListener(new MultipleChoiceCheckedListener(this , position));
		return convertView;
	}
}
