/*
 * Steers focus in the base-info layout. When focus lands on any view other than the profession and
 * work fields, it is moved to ageParent, made focusable in touch mode for that. When it lands on
 * either field, the time text shows just currentYear.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.view.View;
import android.view.ViewTreeObserver;

import cn.com.gallaria.NewHealth.R;

class GlobalFocusListener
  implements ViewTreeObserver.OnGlobalFocusChangeListener
{
  final BaseInfoFragment fragment;

  GlobalFocusListener(BaseInfoFragment paramBaseInfoFragment)
  {
    this.fragment = paramBaseInfoFragment;
  }

  @Override
  public void onGlobalFocusChanged(View paramView1, View paramView2)
  {
    if (paramView2 != null)
    {
      if ((paramView2.getId() != R.id.baseinfo_profession_value) && (paramView2.getId() != R.id.baseinfo_work_value))
      {
        if (this.fragment.ageParent != null)
        {
          this.fragment.ageParent.setFocusableInTouchMode(true);
          this.fragment.ageParent.requestFocus();
        }
      }
      else if (this.fragment.timeValueText != null)
        this.fragment.timeValueText.setText("" + this.fragment.currentYear);
    }
  }
}
