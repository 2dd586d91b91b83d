/*
 * Handles a tap on a recommendation item: it reads the goods ID stored in the view's tag and posts
 * a goods-info request whose result comes back to the detail activity's HttpCallback methods.
 */
package cn.com.gallaria.NewHealth.uilayer.main.mall.main.druginfo;

import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

class GoodsInfoClickListener implements View.OnClickListener {
    final DrugInfoDetailActivity activity;

    GoodsInfoClickListener(DrugInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // The tag is set when the recommendation item is built; a view without it leads to the
        // toast below.
        String drugId = (String) v.getTag(R.id.tag_key_record_id);
        if (drugId != null) {
            // Both the request context and the callback are the detail activity, whose onSuccess
            // opens the next screen.
            new HttpRequest(this.activity, "https://shop.example/Goods/GetGoodsInfoByID").addParam("goodsId", drugId).post(this.activity);
        } else {
            Toast.makeText(this.activity, "参数异常！", 0).show();
        }
    }
}
