/*
 * Loads the check results for the report at one position in the fragment's reports list, or binds
 * the report directly when it is already loaded. The record's dirty flag acts as a lock. It is set
 * before posting and cleared in CheckResultCallback, so runs made while a request is pending start
 * nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.app.Activity;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.HealthCache;

import java.util.HashMap;
import java.util.Map;

class LoadCheckResultRunnable implements Runnable
{
    final HealthReportFragment owner;
    final int position;

    LoadCheckResultRunnable( final HealthReportFragment healthReportFragment, final int position )
    {
        this.owner = healthReportFragment;
        this.position = position;
    }

    @Override
    public void run( )
    {
        HealthCache record = (HealthCache) owner.reports.get( position );
        // No request starts while the host activity is finishing. A record that is dirty but not
        // loaded falls through both branches.
        if ( !record.dirty && !record.loaded && !( (Activity) owner.context ).isFinishing( ))
        {
            owner.showLoadingDialog( "提示", "加载数据中,请稍后 ... " );
            // 加载加锁
            record.dirty = true;
            // A fresh request code from generateRequestCode() is stored on the record before the
            // post.
            record.cacheTotal = owner.generateRequestCode( ); // 生成新的请求代码
            Map params = new HashMap( );
            params.put( "ID", record.cacheKey );
            owner.postWithCallback( "https://api.care-portal.example/HealthArchive/GetCheckResults",
                                    params, 18,
                                    new CheckResultCallback( this, record ) );
        }
        else if ( record.loaded )
        {
            owner.bindReport( record );
        }
    }
}
