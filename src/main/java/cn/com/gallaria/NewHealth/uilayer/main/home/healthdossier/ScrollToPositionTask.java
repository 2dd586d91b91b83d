/*
 * Runnable that calls showJobAt with the index captured at creation; onScrolling posts it to the
 * UI thread.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

class ScrollToPositionTask
  implements Runnable
{
  final BaseInfoFragment fragment;
  final int position;

  ScrollToPositionTask(BaseInfoFragment paramBaseInfoFragment, int paramInt)
  {
    this.fragment = paramBaseInfoFragment;
    this.position = paramInt;
  }

  @Override
  public void run()
  {
    this.fragment.showJobAt(this.position);
  }
}
