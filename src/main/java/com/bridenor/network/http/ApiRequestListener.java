/*
 * ApiAsyncTask calls one of these: with the parsed Msg, or with a non-200 status.
 */
package com.bridenor.network.http;

public interface ApiRequestListener {
	void onSuccess(Object obj);
	void onError(int statusCode);
}
