/*
 * List adapter that renders each key of a Map of CheckItem lists as one card: a title row followed
 * by one row per item. Each card is built once and cached in the inherited items list. getView
 * delegates to createSectionView, which finds the section key by position and builds the card
 * through the base class. It then fills each row by result type and wires tappable rows to this
 * adapter's onClick, which opens a description or trend popup.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.CheckItem;
import cn.com.gallaria.NewHealth.protocol.tools.util.DensityUtils;
import cn.com.gallaria.NewHealth.uilayer.adapter.AbstractListAdapter;
import cn.com.gallaria.NewHealth.uilayer.widget.TrendPopupWindow;
import cn.com.gallaria.NewHealth.uilayer.widget.wheel.DescriptionPopup;

class LabSectionAdapter extends AbstractListAdapter implements View.OnClickListener
{

    /**
     * 所属的SectionalDossierView引用
     */
    final SectionalDossierView sectionalDossierView;

    public LabSectionAdapter(SectionalDossierView pinnedsectionlabdossierview, Context context, Map map)
    {
        super(context, map);
        sectionalDossierView = pinnedsectionlabdossierview;
        // items gets one null per map key so createSectionView can test and fill slots by index; a
        // null slot means that card is not built yet.
        Set keys = map.keySet();
        for (int i = 0; i < keys.size(); i++)
        {
            items.add(null);
        }
    }

    public View createSectionView(int i)
    {
        View layout = (View) items.get(i);
        // A cached card is returned unchanged, so rows are bound only once and later data changes
        // show only with a new adapter.
        if (null == layout)
        {
            // Concatenating with "" turns a null key (index past the end) into the string "null".
            String key = "" + getSectionKey(i);

            List sectionItems = (List) ((Map) data).get(key);

            // The base class builds a ViewGroup from the section's items using the given title and
            // row layouts; every size is converted from dp to px with DensityUtils.
            layout = createSectionView(key, sectionItems.toArray(), R.layout.fragment_medica_recods_popup_item_laboratory_title,
                    R.layout.fragment_m_r_p_lab_value, DensityUtils.dpToPx(context, 42.5f), DensityUtils.dpToPx(context, 42.0f),
                            R.id.lab_item_title_name, DensityUtils.dpToPx(context, 0.5f), DensityUtils.dpToPx(context,
                            0.5f));
            // 把生成的项放入当前数据项中
            items.set(i, (ViewGroup) layout);

            // Rows are read from the view's data map under the same key.
            List list1 = (List) ((Map) sectionalDossierView.data).get(key);

            for (int j1 = 0; j1 < ((ViewGroup) layout).getChildCount(); j1++)
            {
                View view = ((ViewGroup) layout).getChildAt(j1);
                // Child 0 is the title row and shows the first item's sectionName; every later
                // child j1 shows item j1 - 1, so child 1 shows item 0 and child 2 shows item 1.
                if (j1 == 0)
                {
                    // 标题
                    CheckItem checkItem = (CheckItem) list1.get(j1);
                    ((TextView) view.findViewById(R.id.lab_item_title_name)).setText(checkItem.sectionName);
                }
                else
                {
                    CheckItem checkItem = (CheckItem) list1.get(j1 - 1);
                    // 内容
                    TextView nameView = (TextView) view.findViewById(R.id.lab_item_name);
                    TextView valueView = (TextView) view.findViewById(R.id.lab_item_value);
                    TextView limitView = (TextView) view.findViewById(R.id.lab_item_limit);

                    // "定量" rows show value and reference range and open a trend popup; "描述" rows
                    // hide the range and open a description popup; other types hide the range and
                    // get no listener.
                    if ("定量".equals(checkItem.resultType))
                    {
                        // abnormalFlag "0" keeps the value gray; any other value, null included,
                        // paints it opaque red (0xffff0000).
                        if ("0".equals(checkItem.abnormalFlag))
                        {
                            valueView.setTextColor(context.getResources().getColor(R.color.gray_59));
                        }
                        else
                        {
                            valueView.setTextColor(0xffff0000);
                        }
                        // 0 is View.VISIBLE.
                        valueView.setVisibility(0);
                        limitView.setVisibility(0);
                        nameView.setText(checkItem.itemName);
                        valueView.setText(checkItem.itemValue);
                        limitView.setText(checkItem.referenceRange);

                        view.setTag(checkItem);
                        view.setOnClickListener(this);
                    }
                    else if ("描述".equals(checkItem.resultType))
                    {
                        valueView.setVisibility(0);
                        // 4 is View.INVISIBLE, so the range column is hidden but keeps its space
                        // in the row.
                        limitView.setVisibility(4);
                        nameView.setText(checkItem.itemName);
                        valueView.setText(checkItem.itemValue);

                        view.setTag(checkItem);
                        view.setOnClickListener(this);

                    }
                    else
                    {
                        if ("0".equals(checkItem.abnormalFlag))
                        {
                            valueView.setTextColor(context.getResources().getColor(R.color.gray_59));
                        }
                        else
                        {
                            valueView.setTextColor(0xffff0000);
                        }
                        valueView.setVisibility(0);
                        limitView.setVisibility(4);
                        nameView.setText(checkItem.itemName);
                        valueView.setText(checkItem.itemValue);
                        view.setTag(checkItem);
                        // Clearing the listener keeps rows of other result types from ever
                        // reaching onClick.
                        view.setOnClickListener(null);
                    }

                }
            }

            // 最后一项加底部间距和背景
            ViewGroup group = (ViewGroup) layout;
            // Only the card's final child gets the 0.5 dp bottom margin and the last-row
            // background, and only when its params are LinearLayout params; null params fail the
            // instanceof test.
            View lastChild = group.getChildAt(group.getChildCount() - 1);
            ViewGroup.LayoutParams layoutParams = lastChild.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof LinearLayout.LayoutParams)
            {
                ((LinearLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dpToPx(context, 0.5f);
                lastChild.setBackgroundResource(R.drawable.section_title__last_bg);
            }

            // The whole card takes the rounded background after its rows are styled.
            layout.setBackgroundResource(R.drawable.item_tilte_radius);

        }

        return layout;
    }

    /**
     * Walks the key set in iteration order until the counter reaches index, so section order
     * follows the Map implementation passed in; an index past the end returns null.
     */
    public String getSectionKey(int index)
    {
        int i = 0;
        String key = null;
        for (Object obj : ((Map) data).keySet())
        {
            if (i == index)
            {
                return key = (String) obj;
            }
            i++;

        }
        return key;
    }

    @Override
    public int getCount()
    {
        // One list entry per map key; a null data map gives an empty list.
        return sectionalDossierView.data == null ? 0 : ((Map) sectionalDossierView.data).keySet().size();
    }

    @Override
    public Object getItem(int i)
    {
        return ((Map) sectionalDossierView.data).get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // The recycled view argument is ignored because each position has its own cached card.
        return createSectionView(i);
    }

    @Override
    public void onClick(View view)
    {
        // The tag is the CheckItem set during binding; only "定量" and "描述" rows have this listener.
        CheckItem checkItem = (CheckItem) view.getTag();
        if ("描述".equals(checkItem.resultType))
        {
            new DescriptionPopup(context, checkItem).showAtLocation(sectionalDossierView.view, 81, 0, 0);
        }
        else if ("定量".equals(checkItem.resultType))
        {
            new TrendPopupWindow(context, checkItem).showAtLocation(sectionalDossierView.view, 81, 0, 0);
        }
    }
}
