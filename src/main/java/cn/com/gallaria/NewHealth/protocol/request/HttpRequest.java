/*
 * Builds a form request of string fields and files for one URL and sends it through the async HTTP
 * client. A callback adapter records the response's status code and body back on this object.
 * post, postParsed and get each put a fresh client into the static field shared by all instances,
 * attach the static persistent cookie store and SSL settings, convert the parameter maps into
 * RequestParams, and send to serverUrl(). handleResponse runs for every response, and on a JSON
 * body with code 403 it clears stored login state and opens LoginActivity. autoLogin replays
 * stored credentials through a second request.
 */
package cn.com.gallaria.NewHealth.protocol.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.com.gallaria.NewHealth.R;
import cn.com.gallaria.NewHealth.protocol.entity.JsonHelper;
import cn.com.gallaria.NewHealth.protocol.tools.AppContext;
import cn.com.gallaria.NewHealth.protocol.tools.util.InputValidator;
import cn.com.gallaria.NewHealth.protocol.tools.util.StreamUtil;
import cn.com.gallaria.NewHealth.uilayer.main.component.LoginActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 为网络请求更便捷而封装的新的网络请求类
 */
public class HttpRequest {
    /**
     * Package-visible so the callback adapters can log the calling class name. Also used for
     * preferences, the cookie store and starting LoginActivity.
     */
    Context context;
    private String url = null;
    /**
     * Caller-chosen values, like tag, that are only returned through their getters and not
     * otherwise read here.
     */
    private int type = -1;
    /**
     * Set from the HTTP status by the adapters; -1 until a response arrives.
     */
    private int requestCode = -1;
    /**
     * The last response body, decoded with the platform default charset.
     */
    private String responseBody = null;
    private InputStream responseStream = null;
    private int tag = -1;
    /**
     * Raw maps from form-field name to String value and to File. A repeated key replaces the
     * earlier entry.
     */
    private Map stringParams = new HashMap();
    private Map fileParams = new HashMap();

    /**
     * Shared by all instances. Every post, postParsed and get replaces it with a new client, and
     * getHttpClient reuses whatever is there.
     */
    protected static AsyncHttpClient client;
    /**
     * Created lazily from the first caller's context and then kept for every later request, so
     * cookies carry across requests.
     */
    protected static PersistentCookieStore cookieStore;

    public HttpRequest(Context context) {
        this.context = context;
    }

    public HttpRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public HttpRequest(Context context, String url, int type) {
        this.context = context;
        this.url = url;
        this.type = type;
    }

    /**
     * @return the requestCode
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * @Description: 添加文件参数，其中key为表单域名称，File为文件名称
     */
    public HttpRequest addFile(String key, File file) {
        fileParams.put(key, file);
        return this;
    }

    /**
     * @Description: 添加字符串参数，其中key为表单域名称
     */
    public HttpRequest addParam(String key, String value) {
        stringParams.put(key, value);
        return this;
    }

    /**
     * @Description: 添加多个字符串参数
     */
    public HttpRequest addParams(Map params) {
        if (params == null || params.isEmpty()) {
            return this;
        }

        Iterator iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // Keys and values are stored via toString, so non-String entries are flattened to
            // text.
            String ks = entry.getKey().toString();
            String vs = entry.getValue().toString();
            stringParams.put(ks, vs);
        }
        return this;
    }

    /**
     * @Description: 设置请求码
     */
    public void setRequestCode(int code) {
        requestCode = code;
    }

    /**
     * @param force 强制登录
     * @Description: 自动登录操作
     */
    public void autoLogin(Context context, boolean force) {
        final SharedPreferences preferLogin = context.getSharedPreferences("MAP_SHARE_LOGIN", 0);
        final SharedPreferences preferXMPP = context.getSharedPreferences("MAP_SHARE_XMPP", 0);

        String username = preferLogin.getString("MAP_LOGIN_USERNAME", "");
        String password = preferLogin.getString("MAP_LOGIN_PASSWORD", "");
        boolean logined = preferLogin.getBoolean("MAP_LOGIN_SUCCESS", false);

        // This parses as (!force && logined) || empty username || empty password. An already
        // logged-in state skips the login unless forced, and missing credentials always skip it.
        if (!force && logined || "".equals(username) || "".equals(password)) {
            Log.e("HttpRequest", context.getClass().getSimpleName() + "---cannot logined....");
        } else {
            HttpRequest req = new HttpRequest(context, "https://api.example/login/Login");
            // The login goes through post, so its response also passes through handleResponse and
            // the same cookie store.
            req.addParam("userName", username).addParam("pwd", password).post(new LoginCallback(this, context, preferLogin, preferXMPP));
        }
    }

    public void post(HttpCallback httpCallback) {
        // 初始化
        client = new AsyncHttpClient();
        if (cookieStore == null) {
            cookieStore = new PersistentCookieStore(context);
        }
        // Of the three send methods, only post also registers the cookie store with AppContext.
        AppContext.getInstance().setCookieStore(cookieStore);
        client.setCookieStore(cookieStore);

        configureSsl(client);

        RequestParams requestParams;
        try {
            // If a file cannot be opened, nothing is sent: the callback gets onError then
            // onFinish.
            requestParams = buildParams(stringParams, fileParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            httpCallback.onError(this);
            httpCallback.onFinish(this);
            return;
        }
        client.post(context, serverUrl(), requestParams, new HttpCallbackAdapter(this, httpCallback));
    }

    public void postParsed(ParseCallback parseCallback) {
        // 初始化
        client = new AsyncHttpClient();
        if (cookieStore == null)
            cookieStore = new PersistentCookieStore(context);
        client.setCookieStore(cookieStore);

        configureSsl(client);

        // Unlike post, an IllegalArgumentException from buildParams is not caught here and reaches
        // the caller.
        client.post(context, serverUrl(), buildParams(stringParams, fileParams), new ParseCallbackAdapter(this, parseCallback));
    }

    public void get(HttpCallback httpCallback) {
        // 初始化
        client = new AsyncHttpClient();
        if (cookieStore == null)
            cookieStore = new PersistentCookieStore(context);
        client.setCookieStore(cookieStore);

        configureSsl(client);

        // The stream adapter also fills responseStream, so getResponseStream is ready when the
        // callback's onSuccess runs.
        client.get(context, serverUrl(), buildParams(stringParams, fileParams), new StreamCallbackAdapter(this, httpCallback));
    }

    /**
     * 对于请求错误等原因所需要处理的操作
     */
    public void handleResponse(byte[] responseEntity) {
        // A null body, e.g. from a failed connection, leaves responseBody unchanged.
        if (responseEntity != null) {
            responseBody = new String(responseEntity);

            String jsonStr = new String(responseEntity);
            if (InputValidator.isValid(jsonStr)) {
                try {
                    JSONObject reJo = new JSONObject(jsonStr);
                    // On a 403 code the saved login flag and password are cleared, so a later
                    // autoLogin finds an empty password and skips. The login screen is then
                    // opened.
                    if (JsonHelper.hasValue(reJo, "code") && reJo.getInt("code") == 403) {
                        SharedPreferences preferLogin = context.getSharedPreferences("MAP_SHARE_LOGIN",
                                Context.MODE_PRIVATE);
                        preferLogin.edit().putBoolean("MAP_LOGIN_SUCCESS", false).commit();
                        preferLogin.edit().putString("MAP_LOGIN_PASSWORD", "").commit();


                        Intent intent = new Intent(context, LoginActivity.class);
                        // NEW_TASK lets the activity start from a non-Activity context such as the
                        // application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(intent);
                        // The transition only applies when context is an Activity. Any other
                        // context throws ClassCastException, which is printed and ignored.
                        try {
                            ((Activity) context).overridePendingTransition(R.anim.push_in_right, R.anim.push_out_right);
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    // Text that is not a JSON object, or a code that is not a number, ends here
                    // and is ignored.
                    e.printStackTrace();
                }
            }
        }
    }

    public HttpRequest setTag(int tag) {
        this.tag = tag;
        return this;
    }

    public HttpRequest addFiles(Map files) {
        if (files == null || files.isEmpty()) {
            return this;
        }

        Iterator iter = files.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String ks = entry.getKey().toString();
            File f = (File) entry.getValue();
            Log.v("HttpRequest", "FILE KEY:" + ks + ",FILE Value:" + f);
            fileParams.put(ks, f);
        }
        return this;
    }

    public String getResponseBody() {
        return responseBody;
    }

    /**
     * 将参数转成 requestParams
     */
    private RequestParams buildParams(Map params, Map files) {
        RequestParams requestParams = new RequestParams();
        if (params != null && !params.isEmpty()) {
            Iterator iters = params.entrySet().iterator();
            while (iters.hasNext()) {
                Map.Entry entry = (Map.Entry) iters.next();
                String ks = entry.getKey().toString();
                String vs = entry.getValue().toString();
                requestParams.put(ks, vs);
            }
        }
        if (files != null && !files.isEmpty()) {
            Iterator iters = files.entrySet().iterator();
            while (iters.hasNext()) {
                Map.Entry entry = (Map.Entry) iters.next();
                String ks = entry.getKey().toString();
                File vs = (File) entry.getValue();
                Log.v("HttpRequest", "FILE KEY:" + ks + ",FILE Value:" + vs);
                try {
                    // Opening the file can fail with FileNotFoundException, which is rethrown
                    // unchecked so post can turn it into onError.
                    requestParams.put(ks, vs);
                } catch (FileNotFoundException e) {
                    throw new IllegalArgumentException("File cannot be opened: " + vs, e);
                }
            }
        }
        return requestParams;
    }

    /**
     * @Description: 配置证书
     */
    private void configureSsl(AsyncHttpClient syncHttpClient) {
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        syncHttpClient.setSSLSocketFactory(sf);
    }

    public void setResponseStream(byte[] responseEntity) {
        if (responseEntity != null) {
            try {
                // If conversion throws IOException or OutOfMemoryError, the error is printed and
                // responseStream keeps its previous value.
                responseStream = StreamUtil.toInputStream(responseEntity);
            } catch (OutOfMemoryError o) {
                o.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public InputStream getResponseStream() {
        return this.responseStream;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * With the system property newhealth.server set (e.g. http://127.0.0.1:8080), https://HOST/PATH
     * goes to ${newhealth.server}/HOST/PATH; unset, the URL goes out as written.
     */
    private String serverUrl() {
        String server = System.getProperty("newhealth.server");
        if (server == null || url == null || !url.startsWith("https://")) {
            return url;
        }
        return server + "/" + url.substring("https://".length());
    }

    public HttpClient getHttpClient() {
        // The 600-connection limit and 20000 timeout apply only when no client exists yet. A
        // client left by an earlier post is reused with its own settings.
        if (client == null) {
            client = new AsyncHttpClient();
            client.setMaxConnections(6 * 100);
            client.setTimeout(20000);
        }

        if (cookieStore == null) {
            cookieStore = new PersistentCookieStore(context);
        }
        client.setCookieStore(cookieStore);
        configureSsl(client);
        return client.getHttpClient();
    }

    public int getTag() {
        return tag;
    }

    @Override
    public String toString() {
        // Debug dump of the URL, status code and parameters. Listing the files also logs each one
        // as a side effect.
        StringBuffer sb = new StringBuffer();
        sb.append("~begin~\n");
        sb.append("requestUrl = " + url + "\n");
        sb.append("requestCode = " + getRequestCode() + "\n");
        if (!(stringParams == null || stringParams.isEmpty())) {
            sb.append("stringParams: {");

            Iterator iter = stringParams.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String ks = entry.getKey().toString();
                String vs = entry.getValue().toString();
                sb.append(ks + " = " + vs + "\n");
            }

            sb.append(" }\n");
        }

        if (!(fileParams == null || fileParams.isEmpty())) {
            sb.append("fileParams: {");

            Iterator iter = fileParams.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String ks = entry.getKey().toString();
                File f = (File) entry.getValue();
                sb.append(ks + " = " + f + "\n");
                Log.v("HttpRequest", "FILE KEY:" + ks + ",FILE Value:" + f);
            }

            sb.append(" }\n");
        }

        sb.append("~end~");
        return sb.toString();
    }

}
