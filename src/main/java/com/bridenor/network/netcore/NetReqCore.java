/*
 * Singleton that starts the SMS-code and password-reset requests as ApiAsyncTasks and returns the
 * running task so callers can keep a handle to it. Each call reads AppConfig.serverUrl at that
 * moment, so changing it later affects only later requests.
 */
package com.bridenor.network.netcore;

import android.content.Context;

import com.bridenor.config.AppConfig;
import com.bridenor.network.http.ApiAsyncTask;
import com.bridenor.network.http.ApiRequestListener;

public class NetReqCore {
	private static final NetReqCore instance=new NetReqCore();

	public static NetReqCore get(){
		return instance;
	}
	public ApiAsyncTask startRequestSMS(Context context, String appId, String appKey, String ver_id, String mobile, String type, ApiRequestListener listener){
		// Arguments follow ApiAsyncTask's layout: the URL first, then alternating form field names
		// and values.
		return (ApiAsyncTask) new ApiAsyncTask(listener).execute(AppConfig.serverUrl+"sms", "appid", appId, "appkey", appKey, "ver_id", ver_id, "mobile", mobile, "type", type);
	}
	public ApiAsyncTask startResetPwd(Context context, String appId, String appKey, String ver_id, String mobile, String code, String pwd, String from, ApiRequestListener listener){
		return (ApiAsyncTask) new ApiAsyncTask(listener).execute(AppConfig.serverUrl+"resetpwd", "appid", appId, "appkey", appKey, "ver_id", ver_id, "mobile", mobile, "code", code, "pwd", pwd, "from", from);
	}
}
