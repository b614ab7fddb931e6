/*
 * Gives subclasses a short-toast helper and a shortcut that posts a what/obj message to a given
 * Handler's thread.
 */
package com.bridenor.activity;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

public class KLBaseActivity extends Activity {
	public void showMsg(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	public void sendData(int what, Object obj, Handler handler){
		handler.obtainMessage(what, obj).sendToTarget();
	}
}
