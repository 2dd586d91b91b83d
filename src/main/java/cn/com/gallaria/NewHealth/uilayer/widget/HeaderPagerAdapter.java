/*
 * Wraps a PagerAdapter with one extra page at each end so the pages can loop. Position 0 shows the
 * last real page, position count+1 shows the first real page, and every other position shifts down
 * by one. The two extra pages are added only when the wrapped adapter has more than one page.
 */
package cn.com.gallaria.NewHealth.uilayer.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class HeaderPagerAdapter extends PagerAdapter
{
  final HeaderViewPager pager;
  private PagerAdapter adapter;

  public HeaderPagerAdapter(HeaderViewPager paramHeaderViewPager, PagerAdapter paramPagerAdapter)
  {
    this.pager = paramHeaderViewPager;
    this.adapter = paramPagerAdapter;
  }

  /**
   * instantiateItem
   */
  public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    // Example with three real pages: outer positions 0 to 4 map to inner indexes 2, 0, 1, 2 and 0.
    Object localObject;
    if (paramInt == 0)
    {
      localObject = this.adapter.instantiateItem(paramViewGroup, this.adapter.getCount() - 1);
    }
    else if (paramInt == this.adapter.getCount() + 1)
    {
      localObject = this.adapter.instantiateItem(paramViewGroup, 0);
    }
    else
    {
      localObject = this.adapter.instantiateItem(paramViewGroup, paramInt - 1);
    }
    return localObject;
  }

  public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    // Uses the same mapping as instantiateItem, so each page is released under the inner index it
    // was created with.
    int i;
    if (paramInt == 0)
      i = this.adapter.getCount() - 1;
    else if (paramInt == this.adapter.getCount() + 1)
      i = 0;
    else
      i = paramInt - 1;
    this.adapter.destroyItem(paramViewGroup, i, paramObject);
  }

  /**
   * isViewFromObject
   */
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    return this.adapter.isViewFromObject(paramView, paramObject);
  }

  public int getCount()
  {
  	// we have two more items for the head and tail.
    int i;
    // Example: three real pages give a count of 5. With one page or none, no copies are added.
    if (this.adapter.getCount() > 1)
      i = 2 + this.adapter.getCount();
    else
      i = this.adapter.getCount();
    return i;
  }
}
