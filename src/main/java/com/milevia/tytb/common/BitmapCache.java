/*
 * Backs the Volley ImageLoader with an in-memory LruCache keyed by URL. Entries are weighed by
 * their pixel bytes, so maxSize is a byte budget and the least recently used bitmaps go first.
 */
package com.milevia.tytb.common;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Memory cache for the ImageLoader, sized in bytes.
 */
public class BitmapCache implements ImageCache {

	private LruCache<String, Bitmap> cache;

	public BitmapCache(int maxSize) {
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Row stride times height: a 100x100 ARGB_8888 bitmap has 400 bytes per row, so it
				// weighs 40000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}

}
