/*
 * Handles broadcasts from JPush. Every action is logged with its extras, and an opened
 * notification starts StartActivity with has_push set and with fields copied from the
 * notification's extra JSON. The key constants name both the JSON fields read and the intent
 * extras written.
 */
package com.velbevik.show.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.velbevik.show.StartActivity;
import com.velbevik.show.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class MyPushReceiver extends BroadcastReceiver {
	public static final String typeKey = "type";
	public static final String paramKey = "param";
	public static final String titleKey = "title";
	public static final String msgIdKey = "msgid";
	public static final String msgTypeKey = "msgtype";
	
	private final static String tag = MyPushReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtils.debug(tag, "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
		
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			launchFromPush(context,extra);
		}
	}
	
	private static String bundleToString(Bundle bundle){
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()){
			// The notification ID is read as an int and every other value as a string;
			// Bundle.getString returns null for a non-string value, so such entries print as null.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else{
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	private void launchFromPush(Context context, String extrajson){
		MobclickAgent.onEvent(context, "overall_pushlaunch");
		
		Intent it = new Intent();
		it.setClass(context, StartActivity.class);
		it.putExtra("has_push", true);
		
		// An empty or unparsable extra, or an empty JSON object, still starts the activity,
		// carrying only has_push.
		if (!TextUtils.isEmpty(extrajson)){
			JSONObject jsonObject=null;
			try{
				jsonObject=new JSONObject(extrajson);
			}catch (Exception e){
				LogUtils.error(tag,e.getMessage());
			}
			
			if (jsonObject!=null && jsonObject.length()>0){
				// Each field is copied in its own try, so a missing or mistyped key drops only
				// that extra. type and msgtype are read as ints, and param and title go through
				// RPCClient.urlDecode.
				try{
					it.putExtra(typeKey, jsonObject.getInt(typeKey));
				}catch(Exception e){
					LogUtils.error(tag,e.getMessage());
				}

				try{
					it.putExtra(msgIdKey, jsonObject.getString(msgIdKey));
				}catch(Exception e){
					LogUtils.error(tag,e.getMessage());
				}

				try{
					it.putExtra(msgTypeKey, jsonObject.getInt(msgTypeKey));
				}catch(Exception e){
					LogUtils.error(tag,e.getMessage());
				}

				try{
					it.putExtra(paramKey, RPCClient.urlDecode(jsonObject.getString(paramKey)));
				}catch(Exception e){
					LogUtils.error(tag,e.getMessage());
				}
				
				try{
					it.putExtra(titleKey, RPCClient.urlDecode(jsonObject.getString(titleKey)));
				}catch(Exception e){
					LogUtils.error(tag,e.getMessage());
				}
				
			}
		}	
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}
}
