/*
 * Sends a URL-encoded POST form on a background thread and turns the JSON reply into a Msg.
 * params[0] is the URL and the rest are name/value pairs. The response code saved in status picks
 * onError or onSuccess back on the UI thread.
 */
package com.bridenor.network.http;

import android.net.Uri;
import android.os.AsyncTask;

import com.bridenor.model.Msg;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** params: url, name, value, name, value... */
public class ApiAsyncTask extends AsyncTask<String, Void, Msg> {
	private final ApiRequestListener listener;
	private int status;

	public ApiAsyncTask(ApiRequestListener listener){
		this.listener=listener;
	}
	@Override
	protected Msg doInBackground(String... params) {
		try{
			String form="";
			for(int i=1;i<params.length;i+=2){
				form+=(i>1?"&":"")+params[i]+"="+Uri.encode(params[i+1]);
			}
			HttpURLConnection conn=(HttpURLConnection) new URL(params[0]).openConnection();
			conn.setDoOutput(true);
			conn.getOutputStream().write(form.getBytes("UTF-8"));
			status=conn.getResponseCode();
			JSONObject json=new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
			return new Msg(json.getBoolean("result"), json.getString("msg"));
		}catch(Exception e){
			return null;
		}
	}
	@Override
	protected void onPostExecute(Msg result) {
		// Status stays 0 when the request fails before a response code arrives, so that failure
		// reaches onSuccess with null.
		if(status!=0&&status!=200){
			listener.onError(status);
		}else{
			listener.onSuccess(result);
		}
	}
}
