/*
 * Opens the mall search screen when a row in a sub-category list is tapped. The tapped item's name
 * is passed as the "drugId" extra, and the screen slides in from the right. If the name is null, a
 * network-error toast is shown instead.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.uilayer.mall.CategoryItem;

import java.util.List;

class MallSubGroupItemClickListener implements AdapterView.OnItemClickListener {
    final MallSubGroupCategoryActivity activity;
    final List categories;

    MallSubGroupItemClickListener(MallSubGroupCategoryActivity activity, List list) {
        this.activity = activity;
        this.categories = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // categories is a list of lists: the outer index is the activity's current selectedIndex
        // and the inner one is the tapped row, so tapping row 3 while group 1 is selected reads
        // categories[1][3].
        String drugId = ((CategoryItem) ((List) this.categories.get(this.activity.selectedIndex)).get(position)).getName();
        if (drugId != null) {
            Intent intent = new Intent(this.activity.getApplicationContext(), MallSearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("drugId", drugId);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), R.string.app_neterror, 0).show();
    }
}
