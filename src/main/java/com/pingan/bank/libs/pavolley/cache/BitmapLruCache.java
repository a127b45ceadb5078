/*
 * Lets Volley's ImageLoader keep decoded bitmaps in memory, keyed by URL, and drops the least
 * recently used ones once their summed byte size passes maxBytes.
 */
package com.pingan.bank.libs.pavolley.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The image loader's bitmaps, sized in bytes.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public BitmapLruCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// Bytes per row times rows. For example, a 100×50 ARGB_8888 bitmap counts 400 × 50 =
		// 20000, so maxBytes must be a byte count too.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
