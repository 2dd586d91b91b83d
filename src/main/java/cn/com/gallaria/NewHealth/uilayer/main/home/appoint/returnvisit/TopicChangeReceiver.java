/*
 * Reacts to a broadcast that carries a TopicId extra. When the id equals the activity's recordId,
 * it rebroadcasts the id under the bespeakrecord message-change action. It then reloads the
 * record's message list through MessageListLoader with request type 1111.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.appoint.returnvisit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.gallaria.NewHealth.uilayer.main.component.message.MessageListLoader;

import java.util.HashMap;
import java.util.Map;

class TopicChangeReceiver extends BroadcastReceiver
{
    final ReturnVisitInfoActivity activity;

    TopicChangeReceiver( final ReturnVisitInfoActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        if ( intent.getExtras( ).containsKey( "TopicId" ) )
        {
            String receiverTopicId = intent.getExtras( )
                    .getString( "TopicId" );

            // Broadcasts for other records, or with a null TopicId, are ignored.
            if ( receiverTopicId != null && receiverTopicId.equals( activity.recordId ) )
            {
                Intent intent2 = new Intent( );
                intent2.setAction( "broadcast_bespeakrecord_msgchange_action" );
                intent2.putExtra( "TopicId", receiverTopicId );
                // The forwarded intent carries only an action and the TopicId, with no component.
                // It therefore reaches any receiver registered for that action.
                activity.sendBroadcast( intent2 );

                Map map = new HashMap( );
                map.put( "topicID", activity.recordId );
                new MessageListLoader( activity, 1111,
                               map, null, activity.messageListView, activity.scrollView );
                Log.i( "ReturnVisitInfoActivity", "recordId = " + activity.recordId );
            }
        }
    }
}
