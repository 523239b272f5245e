package com.jh.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads pictures by URL into image views, keeping the loaded ones in memory. */
public class ImageLoader {
	private static ImageLoader instance;
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final ExecutorService pool = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void displayImage(final String url, final ImageView view) {
		Bitmap cached = url == null ? null : memoryCache.get(url);
		if (cached != null || url == null || url.length() == 0) {
			if (cached != null) {
				view.setImageBitmap(cached);
			}
			return;
		}
		view.setTag(url);
		pool.execute(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap == null) {
						return;
					}
					memoryCache.put(url, bitmap);
					handler.post(new Runnable() {
						public void run() {
							if (url.equals(view.getTag())) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** Drops the pictures kept in memory. */
	public void clearLoad() {
		memoryCache.evictAll();
	}
}
