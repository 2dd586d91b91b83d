/*
 * Completes a check-result fetch that LoadCheckResultRunnable started for one HealthCache record.
 * All the work happens in onFinish. It releases the record's dirty lock, dismisses the owning
 * fragment's progress dialog and passes the response to parseDetailResponse. A JSONException from
 * parsing shows a failure toast. onStart2, onSuccess and onError do nothing.
 */
package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.util.Log;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.protocol.entity.healthdossier.HealthCache;
import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;

import org.json.JSONException;

class CheckResultCallback implements HttpCallback
{
    final LoadCheckResultRunnable parent;
    final HealthCache record;

    CheckResultCallback( final LoadCheckResultRunnable runnable, final HealthCache record )
    {
        this.parent = runnable;
        this.record = record;
    }

    @Override
    public void onStart2( HttpRequest request )
    {

    }

    @Override
    public void onSuccess( HttpRequest request )
    {

    }

    @Override
    public void onFinish( HttpRequest request )
    {
        Log.i( "doRequestFinish", "" + request.getResponseBody( ) );
        // Cleared before parsing, so even when parsing throws, a later run of
        // LoadCheckResultRunnable can request this record again.
        record.dirty = false; // 设置加载解锁
        parent.owner.dismissProgressDialog( );
        // 解析数据
        try
        {
            parent.owner.parseDetailResponse( request, record );
        }
        catch (JSONException e)
        {
            ToastUtil.showToast( parent.owner.getActivity( ), "获取数据失败，请稍后再试!",
                                 Toast.LENGTH_SHORT );
            e.printStackTrace( );
        }
    }

    @Override
    public void onError( HttpRequest request )
    {

    }

}
