/*
 * Backs the photo grid of a PhotoUploadPanel: one cell per Medica in the panel's data list, then a
 * final add cell. A photo cell takes its image from the local file if it exists, else from the
 * panel's toolsProvider cache, else shows a placeholder and asks the server for a thumbnail that
 * PictureLoadCallback fills in. Every photo image gets rounded corners of radius 8.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.Medica;
import cn.com.gallaria.NewHealth.protocol.tools.image.ImagePicker;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.popup.AddHealthReport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PictureGridAdapter extends BaseAdapter {

    final PhotoUploadPanel owner;

    PictureGridAdapter(PhotoUploadPanel panel) {
        owner = panel;
    }

    private void loadPictureInto(int i, View v) {
        // Positions at or past the list size, such as the add cell, load nothing.
        if (i < ((List)owner.data).size()) {
            Medica medica = (Medica)((List)owner.data).get(i);
            if (medica.medicaFile != null && medica.medicaFile.exists()) {
                // The local image is loaded through ImagePicker by medicaName, not by the File
                // whose existence was checked above.
                Bitmap bitmap = ImagePicker.loadBitmap((Activity)owner.context, 2, null, medica.medicaName);
                ((ImageView)v).setImageBitmap(AddHealthReport.toRoundBitmap(bitmap, 8F));
            } else {
                // PictureLoadCallback stores each fetched thumbnail here under medicaName, so a
                // cell shown again after a reply needs no new request.
                Bitmap mBitmap = owner.toolsProvider.getBitmap(medica.medicaName);
                if (mBitmap != null)
                {
                    ((ImageView)v).setImageBitmap(AddHealthReport.toRoundBitmap(mBitmap, 8F));
                } else
                {
                    Bitmap bitmap1 = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.default_auth_image);
                    ((ImageView)v).setImageBitmap(AddHealthReport.toRoundBitmap(bitmap1, 8F));
                    // Not cached yet: show the placeholder and fetch a thumbnail from the server
                    Map params = new HashMap();
                    params.put("name", medica.medicaName);
                    // The thumbnail is requested at 100 by 100; the callback gets the cell so it
                    // can fill it when the reply arrives.
                    params.put("width", "100");
                    params.put("height", "100");
                    owner.httpClient.sendRequestWithParams((Activity)owner.context, "https://archive.example/HealthArchive/GetImgByName", params, 0, new PictureLoadCallback(this, medica, v));
                }
            }
        }
    }

    @Override
    public int getCount() {
        // One cell more than the list holds: with three entries the count is 4 and position 3 is
        // the add cell; null data shows no cells at all.
        int count = owner.data == null ? 0 : ((List)owner.data).size() + 1;
        return count;
    }


    @Override
    public Object getItem(int i) {
        // The add cell position returns null, which getView then uses as that cell's tag.
        if (i < ((List)owner.data).size())
            return ((List)owner.data).get(i);
        else
            return null;
    }

    @Override
    public long getItemId(int i) {
        return (long)i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View convert = convertView;
        if (convert == null) {
            convert = View.inflate(owner.context, R.layout.holder_s_m_picture, null);
            // Each cell is 55dp square, converted to pixels for the screen density.
            convert.setLayoutParams(new AbsListView.LayoutParams(DensityUtils.dpToPx(owner.context, 55F), DensityUtils.dpToPx(owner.context, 55F)));
        }
        // The cell is tagged with the entry it now shows (null for the add cell), so a late
        // thumbnail reply for an earlier entry is not shown in it.
        convert.setTag(getItem(i));
        if (i == ((List)owner.data).size()) {
            ((ImageView)convert).setImageResource(R.drawable.icon_rule_add);
            convert.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.add_pic_gridview_bg));
        } else {
            loadPictureInto(i, convert);
            convert.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.manage_gridview_bg));
            ((ImageView)convert).setScaleType(ImageView.ScaleType.FIT_XY);
            convert.setPadding(1, 1, 1, 1);
        }
        return convert;
    }
}
