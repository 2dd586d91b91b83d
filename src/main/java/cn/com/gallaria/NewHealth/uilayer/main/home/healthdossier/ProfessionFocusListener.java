/*
 * When the profession field gains focus, sets pendingSave if its checks on the work field's text
 * pass, so the next touch release submits the job. It then clears the profession field; losing
 * focus does nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.view.View;

class ProfessionFocusListener
  implements View.OnFocusChangeListener
{
  final BaseInfoFragment fragment;

  ProfessionFocusListener(BaseInfoFragment paramBaseInfoFragment)
  {
    this.fragment = paramBaseInfoFragment;
  }

  @Override
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    if ((paramBoolean) && (this.fragment.workEdit.getText() != null) && (!this.fragment.workEdit.getText().equals("")))
      this.fragment.pendingSave = true;
    if (paramBoolean)
      this.fragment.professionEdit.setText("");
  }
}
