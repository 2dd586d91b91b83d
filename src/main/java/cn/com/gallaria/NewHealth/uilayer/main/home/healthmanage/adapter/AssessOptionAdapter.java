/*
 * Base for adapters listing an AssessItem's options on one question page. Subclasses build their
 * selection state in init(). After a change they call refresh(), which updates the activity's next
 * button and then the page's OK button from the item's stored value.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.activity.StartAssessActivity;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.assess.BaseQuestionPage;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.assess.ChoiceQuestionPage;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthmanage.model.AssessItem;

public abstract class AssessOptionAdapter extends BaseAdapter {
	
	protected AssessItem item;
	protected Activity activity;
	protected ListView listView;
	protected BaseQuestionPage questionPage;

	public AssessOptionAdapter(Activity activity, AssessItem item, ListView listView , ChoiceQuestionPage questionPage) {
		this.listView = listView;
		this.activity = activity;
		this.item = item;
		this.questionPage = questionPage;
		
		// Runs before the subclass constructor body, so subclass field initializers would
		// overwrite what init() sets.
		init();
	}
	
	/**
	 * The activity must be a StartAssessActivity, or this cast throws ClassCastException.
	 */
	void notifyActivity() {
		((StartAssessActivity)activity).refreshNextButton();
	}
	
	private void updateNextEnabled (){
		// A value that is null, empty or contains the text null counts as unanswered, e.g. a comma
		// list with one null part disables OK.
		if(item.getValue() == null || item.getValue().equals("") || item.getValue().contains("null")){
			questionPage.setOkEnabled(false);
		}else{
			questionPage.setOkEnabled(true);
		}
	}
	
	protected abstract void init();
	
	protected void refresh() {
		notifyActivity();
		updateNextEnabled();
	}
	
	@Override
	public int getCount() {
		return item.getList().size();
	}
	
	@Override
	public Object getItem(int position) {
		return item.getList().get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

}
