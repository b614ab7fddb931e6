/*
 * Reads the string resource named kl_agent, looked up by name at runtime.
 */
package com.bridenor.utils;

import android.content.Context;

import com.bridenor.config.AppConfig;

public class Utils {
	public static String getAgent(Context context){
		return context.getString(AppConfig.resourceId(context, "kl_agent", "string"));
	}
}
