/*
 * Handles the server's reply to a solution choice posted by SolutionClickListener. When the body
 * is present and its success field is true, it marks the chosen item and shows a confirmation
 * dialog. The item at index position gets selectedDrawable and every other item gets
 * normalDrawable. position holds the clicked view's id, so an item is marked only when its index
 * equals that id.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint.returnvisit;

import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.request.ParseCallback;
import cn.com.gallaria.NewHealth.uilayer.widget.dialog.AppAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

class SaveSolutionCallback implements ParseCallback
{
    final SolutionClickListener parent;
    /**
     * Index compared against each list index; SolutionClickListener fills it from the clicked
     * view's id.
     */
    final int position;

    SaveSolutionCallback( final SolutionClickListener listener, final int position )
    {
        this.parent = listener;
        this.position = position;
    }

    @Override
    public void onStart( HttpRequest request )
    {
        Toast.makeText( parent.activity, R.string.app_neterror, Toast.LENGTH_SHORT ).show( );
        Log.e( "ReturnVisitInfoActivity", "result = " + request.toString( ) );
    }

    @Override
    public void onResult( HttpRequest request ) throws JSONException
    {
        // A null body changes nothing: no icon updates and no dialog.
        if ( request.getResponseBody( ) != null )
        {
            JSONObject result = new JSONObject( request.getResponseBody( ) );
            // getBoolean throws JSONException when success is missing. The method declares that
            // exception, so it passes to the caller before any icon changes.
            boolean validResult = result.getBoolean( "success" );
            if ( validResult )
            {
                // Every item is reset on each success so that at most one item shows
                // selectedDrawable. For example, with 3 items and position 1, items 0 and 2 get
                // normalDrawable.
                for ( int j = 0; j < parent.items.size( ); j++ )
                {
                    if ( j == position )
                    {
                        ( (TextView) parent.items.get( j ) ).setCompoundDrawables( null, null,
                                                                                   parent.selectedDrawable, null );
                    }
                    else
                    {
                        ( (TextView) parent.items.get( j ) ).setCompoundDrawables( null, null,
                                                                                   parent.normalDrawable, null );
                    }
                }
            }
            // The confirmation dialog is built only when success is true.
            if ( validResult )
            {
                AppAlertDialog alertDialog = new AppAlertDialog( parent.activity, true, false )
                        .setMessage( "您已选择就医方案，请等待客服确认。\n在客服确认之前，您还可以更改方案。\n客服确认后，系统将发送通知消息。\n敬请留意！" );
                alertDialog.startCountdown( 3000L, 1000L );
                // The left button gets a ConfirmClickListener, which only dismisses this dialog.
                alertDialog.setLeftButton( "确定", new ConfirmClickListener( this, alertDialog ) );
            }
        }
    }
}
