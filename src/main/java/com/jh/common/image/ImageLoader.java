/*
 * Keeps one shared in-memory bitmap cache; clearLoad empties it.
 */
package com.jh.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** The pictures kept in memory. */
public class ImageLoader {
	private static ImageLoader instance;
	/**
	 * The limit is 4*1024*1024 = 4194304 bytes, with each entry weighed by getByteCount; the least
	 * recently used entries are evicted first.
	 */
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** Drops the pictures kept in memory. */
	public void clearLoad() {
		memoryCache.evictAll();
	}
}
