/*
 * Handles the detail response for one pushed message: on a code-200 body whose data.message is a
 * JSON object, it broadcasts that object as the pushJson string to the action matching the type
 * given at construction. It then records the object with RedDotManager and broadcasts a red-dot
 * refresh.
 */
package cn.com.gallaria.NewHealth.xmpp;

import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.gallaria.NewHealth.protocol.entity.RedDotManager;
import cn.com.gallaria.NewHealth.protocol.request.HttpRequest;
import cn.com.gallaria.NewHealth.protocol.request.ParseCallback;

class PushCallback implements ParseCallback {
	/**
	 * Selects which broadcast action the result goes to, compared by exact string equality.
	 */
	final String type;
	final XmppService service;
	PushCallback(XmppService xmppService, String str) {
		this.service = xmppService;
		type = str;
	}

	@Override
	public void onStart(HttpRequest httprequest) {
		Log.e("XMPP", "result = " + httprequest.toString());
	}
	@Override
	public void onResult(HttpRequest httprequest) throws JSONException {
		String s = httprequest.getResponseBody();
		Log.e("XMPP", "result = " + s);
		if(s != null){			
			JSONObject jsonobject = new JSONObject(s);
	        if(200 ==jsonobject.getInt("code"))
	        {
	        	JSONObject data = jsonobject.getJSONObject("data");			        	
	        	// A missing or JSON-null message ends here with no broadcast at all, not even the
	        	// red-dot one; a non-object value makes getJSONObject throw.
	        	if(data.has("message")&&!data.isNull("message")){
	        		JSONObject message = data.getJSONObject("message");
						        	
        			// type must be non-null; a value outside the four listed sends no
        			// type-specific broadcast but still reaches the red-dot update below.
        			if(type.equals("s")){
        				//发送系统提醒通知
        				Intent intent = new Intent();
    		            intent.setAction("push_system_hasmsg_action");
    		            intent.putExtra("pushJson", message.toString());
    		            service.sendBroadcast(intent);
        			}
        			else if(type.equals("yy")){
        				//发送预约提醒通知
        				Intent intent = new Intent();
    		            intent.setAction("push_appointinfo_hasmsg_action");
    		            intent.putExtra("pushJson", message.toString());
    		            service.sendBroadcast(intent);
        			}
        			else if(type.equals("fw")){
        				//发送服务提醒通知
        				Intent intent = new Intent();
    		            intent.setAction("push_serviceinfo_hasmsg_action");
    		            intent.putExtra("pushJson", message.toString());
    		            service.sendBroadcast(intent);
        			}
        			else if(type.equals("zx")){
        				//发送咨询提醒通知
        				Intent intent = new Intent();
    		            intent.setAction("push_consultinfo_hasmsg_action");
    		            intent.putExtra("pushJson", message.toString());
    		            service.sendBroadcast(intent);
        			}
        			//主界面显示红点
        			RedDotManager.addTopic(message);
        			RedDotManager.sendRedDotBroadcast(service.getApplicationContext());
	        	}
	        }
		}
	}
}
