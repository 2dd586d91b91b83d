/*
 * On finger release (action 1, ACTION_UP) or cancel (3, ACTION_CANCEL) on the root view, moves
 * focus to ageParent and hides the keyboard, which ends editing. If a focus listener set
 * pendingSave, it submits the two fields as a job for currentYear and clears the flag. It returns
 * true for every event, consuming all touches on the root.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.view.MotionEvent;
import android.view.View;

import cn.com.gallaria.NewHealth.protocol.tools.util.KeyboardUtil;

class TouchFocusListener
  implements View.OnTouchListener
{
  final BaseInfoFragment fragment;

  TouchFocusListener(BaseInfoFragment paramBaseInfoFragment)
  {
    this.fragment = paramBaseInfoFragment;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if ((paramMotionEvent.getAction() == 3) || (paramMotionEvent.getAction() == 1))
    {
      this.fragment.ageParent.setFocusableInTouchMode(true);
      this.fragment.ageParent.requestFocus();
      KeyboardUtil.hideKeyboard(this.fragment.context, this.fragment.workEdit);
      if ((this.fragment.professionEdit.getText() != null) && (this.fragment.workEdit.getText() != null) && (this.fragment.pendingSave))
      {
        this.fragment.saveOrUpdateJob(this.fragment.collectJob(), this.fragment.currentYear);
        this.fragment.pendingSave = false;
      }
    }
    return true;
  }
}
