/*
 * Process-wide holder for one Volley request queue and an image loader built on it. init must run
 * before either getter, or the getter throws IllegalStateException. Calling init again replaces
 * both objects.
 */
package com.milevia.tytb.common;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyHolder {

	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;

	public static RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			throw new IllegalStateException("RequestQueue not initialized");
		} else {
			return requestQueue;
		}
	}

	public static void init(Context context) {
		requestQueue = Volley.newRequestQueue(context);
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = am.getMemoryClass();
		// One eighth of the app's memory class, in bytes: a memory class of 64 gives
		// 1024*1024*64/8 = 8388608 bytes for the bitmap cache.
		int cacheSize = 1024 * 1024 * memoryClass / 8;
		imageLoader = new ImageLoader(requestQueue, new BitmapCache(cacheSize));
	}
	
	public static ImageLoader getImageLoader() {
		if (imageLoader == null) {
			throw new IllegalStateException("ImageLoader not initialized");
		} else {
			return imageLoader;
		}
	}

}
