/*
 * Loads an image from a URL on a new thread and hands the decoded bitmap to the view's UI thread
 * through post. Empty URLs, failed downloads and undecodable data leave the view unchanged.
 */
package com.bridenor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.net.URL;

public class ImageUtil {
	private static final ImageUtil instance=new ImageUtil();

	public static ImageUtil getInstance(){
		return instance;
	}
	public void setImgView(String url, ImageView view){
		if(!TextUtils.isEmpty(url)){
			new Thread(() -> {
				try(java.io.InputStream in=new URL(url).openStream()){
					Bitmap bitmap=BitmapFactory.decodeStream(in);
					if(bitmap!=null){
						view.post(() -> view.setImageBitmap(bitmap));
					}
				}catch(Exception ignored){
				}
			}).start();
		}
	}
}
