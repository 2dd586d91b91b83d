/*
 * When the work field gains focus, sets pendingSave if its checks on the profession field's text
 * pass, so the next touch release submits the job. It then clears the work field; losing focus
 * does nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.view.View;

class WorkFocusListener
  implements View.OnFocusChangeListener
{
  final BaseInfoFragment fragment;

  WorkFocusListener(BaseInfoFragment paramBaseInfoFragment)
  {
    this.fragment = paramBaseInfoFragment;
  }

  @Override
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    if ((paramBoolean) && (this.fragment.professionEdit.getText() != null) && (!this.fragment.professionEdit.getText().equals("")))
      this.fragment.pendingSave = true;
    if (paramBoolean)
      this.fragment.workEdit.setText("");
  }
}
