package cn.com.gallaria.NewHealth.uilayer.main.home.healthdossier;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.gallaria.NewHealth.protocol.request.HttpCallback;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.tools.util.ToastUtil;

import java.util.Map;

import org.json.JSONException;

/**
 * Basic fragment for HTTP requests and basic operation.<br>
 * <b>1.</b> Send request to url via #postWithParams or #requestByUrl.<br>
 * <b>2.</b> Subclasses refresh their views in #onDataLoaded.<br>
 */
public class BaseRequestFragment extends Fragment implements DialogInterface.OnCancelListener, HttpCallback
{
    /**
     * tag key which indicate the fragment request type
     */
    protected int requestType;
    /**
     * Built in onCreate() from getRequestUrl(). requestData() and submitParams() use it, so they must not
     * run before onCreate().
     */
    protected HttpRequest request;
    /**
     * Stops overlapping sends on the shared request. onFinish and onError both clear it.
     */
    protected boolean requesting = false;
    protected ProgressDialog progressDialog;
    protected View rootView;
    /**
     * the host context.
     */
    protected Context context;

    public BaseRequestFragment( int subRequestType )
    {
        super( );
        requestType = subRequestType;
    }

    /**
     * Also returns true before onCreate() has set context. The cast requires the host context to be an
     * Activity.
     */
    private boolean isContextFinished( )
    {
        return context == null || ( (Activity) context ).isFinishing( );
    }

    public String getRequestUrl( )
    {
        // The default is empty. Subclasses return their endpoint, which onCreate() reads once.
        return "";
    }

    public void requestData( )
    {
        // A second call while a request is in flight does nothing.
        if ( !requesting )
        {
            requesting = true;
            showLoadingDialog( "", "数据加载中,请稍后.." );
            request.get( this );
        }
    }

    /**
     * Hook for subclasses.
     */
    public void onRequestPrepared( )
    {
    }

    /**
     * Invoked after server returns right data .<br>
     */
    public void onDataLoaded( )
    {
    }

    /**
     * Do something when receive intent
     *
     * @param intent the intent which sent by the activity or system
     */
    public void onIntentReceived( Intent intent, Object... params )
    {
    }

    @Override
    public void onStart2( HttpRequest request )
    {
        Log.i( "HttpRequest", "doRequestStart" );
    }

    public void requestByUrl( String url, int subType )
    {
        // Sends on a new request, so the requesting flag neither blocks this call nor changes.
        new HttpRequest( getActivity( ), url, subType ).get( this );
    }

    public void showLoadingDialog( String title, String message )
    {
        if( isContextFinished( ) )
        {
            return;
        }
        // Only one progress dialog is kept. A showing one is dismissed before it is replaced, and
        // the new one is cancelable.
        if ( progressDialog != null && progressDialog.isShowing( ) )
        {
            progressDialog.dismiss( );
        }

        progressDialog = ProgressDialog.show( context, "", message, true, true );
    }

    public void postWithParams( String url, Map params, int requestTag )
    {
        // Replies reach this fragment through HttpCallbackForwarder rather than directly.
        new HttpRequest( getActivity( ), url, requestTag ).addParams( params ).post( new HttpCallbackForwarder( this ) );
    }

    public void postWithCallback( String url, Map params, int requestTag, HttpCallback callback )
    {
        new HttpRequest( getActivity( ), url, requestTag ).addParams( params ).post( callback );
    }

    public void showProgressDialog( String message, boolean cancelable )
    {
        if( isContextFinished( ) ) 
        {
            return;
        }
        if ( progressDialog != null )
        {
            progressDialog.dismiss( );
        }
        // Unlike showLoadingDialog, this dismisses the old dialog even when it is not showing, and
        // it uses getActivity() instead of context.
        progressDialog = ProgressDialog.show( getActivity( ), "", message, true, cancelable );
    }

    public void submitParams( Map params )
    {
        if ( requesting )
            return;
        requesting = true;

        showLoadingDialog( "", "数据加载中,请稍后.." );
        // Uses the shared request from onCreate(). Unlike requestData(), it sends with post() rather
        // than get().
        request.addParams( params );
        request.post( this );

    }

    /**
     * @param tag The tag key which sub fragment want to update
     */
    public void onPageSelected( int tag )
    {
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // getRequestUrl() is read only here, so the shared request's URL is fixed from this point.
        request = new HttpRequest( getActivity( ), getRequestUrl( ) );
        this.context = getActivity( );
    }

    @Override
    public void onSuccess( HttpRequest request ) throws JSONException
    {
    }

    @Override
    public void onError( HttpRequest request )
    {
        // Mirrors onFinish: the dialog is closed and requesting is cleared, so a later
        // requestData() can send again.
        dismissProgressDialog( );
        ToastUtil.showToast( getActivity( ), "网络请求异常！", Toast.LENGTH_SHORT );
        requesting = false;
    }

    @Override
    public void onFinish( HttpRequest request )
    {
        requesting = false;
        dismissProgressDialog( );
    }

    @Override
    public void onResume( )
    {
        super.onResume( );
    }

    @Override
    public void onPause( )
    {
        super.onPause( );
    }

    @Override
    public void onDestroyView( )
    {
        super.onDestroyView( );
    }

    @Override
    public void onCancel( DialogInterface dialog )
    {
    }

    /**
     * Dismiss the progress dialog,
     */
    public void dismissProgressDialog( )
    {
        // Nothing is dismissed once the host is finishing or context is unset. Exceptions thrown
        // by dismiss are printed and swallowed.
        if( isContextFinished( ) )
        {
            return;
        }
        try
        {
            if ( progressDialog != null )
            {
                progressDialog.dismiss( );
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace( );
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace( );
        }
    }
}
