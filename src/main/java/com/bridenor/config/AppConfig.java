/*
 * Mutable static settings shared app-wide; NetReqCore prefixes its request paths with serverUrl,
 * and resourceId looks up resource ids by name and type.
 */
package com.bridenor.config;

import android.content.Context;

public class AppConfig {
	public static String appId="",appKey="",logo_img="";
	public static boolean isShow;
	public static String serverUrl="http://localhost:8080/";

	public static int resourceId(Context context, String name, String type){
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
