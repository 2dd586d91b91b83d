package cn.com.gallaria.NewHealth.uilayer.widget;

import android.support.v4.view.ae;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps another adapter and adds one extra position at each end so the pager can loop.
 */
class HeaderPagerAdapter extends ae
{
  final HeaderViewPager pager;
  private ae adapter;

  public HeaderPagerAdapter(HeaderViewPager paramHeaderViewPager, ae paramPagerAdapter)
  {
    this.pager = paramHeaderViewPager;
    this.adapter = paramPagerAdapter;
  }

  /**
   * instantiateItem
   */
  public Object a(ViewGroup paramViewGroup, int paramInt)
  {
    Object localObject;
    // End positions reuse the opposite end. When the wrapped b() is 3, positions 0 to 4 map to 2,
    // 0, 1, 2, 0.
    if (paramInt == 0)
    {
      localObject = this.adapter.a(paramViewGroup, this.adapter.b() - 1);
    }
    else if (paramInt == this.adapter.b() + 1)
    {
      localObject = this.adapter.a(paramViewGroup, 0);
    }
    else
    {
      localObject = this.adapter.a(paramViewGroup, paramInt - 1);
    }
    return localObject;
  }

  public void a(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    this.adapter.a(paramViewGroup, paramInt, paramObject);
  }

  /**
   * isViewFromObject
   */
  public boolean a(View paramView, Object paramObject)
  {
    return this.adapter.a(paramView, paramObject);
  }

  public int b()
  {
  	// we have two more items for the head and tail.
    int i;
    // When the wrapped b() is 0 or 1, no extra positions are added.
    if (this.adapter.b() > 1)
      i = 2 + this.adapter.b();
    else
      i = this.adapter.b();
    return i;
  }
}
