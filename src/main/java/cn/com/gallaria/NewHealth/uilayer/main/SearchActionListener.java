/*
 * Handles the keyboard action of DrugSafetyActivity's search field: the search key hides the soft
 * keyboard and shows a short toast.
 */
package cn.com.gallaria.NewHealth.uilayer.main;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

class SearchActionListener implements TextView.OnEditorActionListener {

	final DrugSafetyActivity searchActivity;
	
	SearchActionListener(DrugSafetyActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the search action; any other action id returns false so the
		// default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager)searchActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token of the currently focused view tells the input manager which
			// window's keyboard to hide.
			imm.hideSoftInputFromWindow(searchActivity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			Toast.makeText(searchActivity, "搜索", Toast.LENGTH_SHORT).show();
			return true;
		} else {
			return false;
		}
	}
}
