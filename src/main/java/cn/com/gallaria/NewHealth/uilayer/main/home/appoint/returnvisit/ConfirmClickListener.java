/*
 * Click handler that dismisses the alert dialog it was built with; SaveSolutionCallback attaches
 * it to the confirmation dialog's left button after a solution is saved.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint.returnvisit;

import android.view.View;

import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

class ConfirmClickListener implements View.OnClickListener
{
    final SaveSolutionCallback parent;
    final AppAlertDialog dialog;

    ConfirmClickListener( final SaveSolutionCallback callback, final AppAlertDialog dialog )
    {
        this.parent = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v )
    {
        dialog.dismiss( );
    }
}
