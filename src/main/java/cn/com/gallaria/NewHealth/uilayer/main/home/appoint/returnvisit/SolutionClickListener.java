/*
 * Sends the user's choice of solution for the current record. Each clickable view carries its
 * solution id as a tag under tag_key_solution. A click posts that id together with
 * activity.recordId and hands the result to SaveSolutionCallback, along with the clicked view's id
 * and this listener's items and drawables. When remainingMillis is zero or less, no request is
 * made and expiredMessage is shown instead.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint.returnvisit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;

import java.util.List;

class SolutionClickListener implements View.OnClickListener
{
    final ReturnVisitInfoActivity activity;
    final List items;
    final Drawable selectedDrawable;
    final Drawable normalDrawable;

    SolutionClickListener( final ReturnVisitInfoActivity activity, final List items,
            final Drawable selectedDrawable, final Drawable normalDrawable )
    {
        this.activity = activity;
        this.items = items;
        this.selectedDrawable = selectedDrawable;
        this.normalDrawable = normalDrawable;
    }

    @Override
    public void onClick( View view )
    {
        if ( activity.remainingMillis > 0L )
        {
            String id = ( String ) view.getTag( R.id.tag_key_solution );
            final int position = view.getId( );
            // Views without the solution tag are ignored silently.
            if ( id != null )
            {
                new HttpRequest( activity, "https://api.care-portal.example/appoint/SaveSolution" )
                        .addParam( "ID", id )
                        .addParam( "bookID", activity.recordId )
                        .postParsed( new SaveSolutionCallback( this, position ) );
            }
        }
        else
        {
            Toast.makeText( activity.getApplicationContext( ), activity.expiredMessage, Toast.LENGTH_SHORT )
                    .show( );
        }
    }
}
