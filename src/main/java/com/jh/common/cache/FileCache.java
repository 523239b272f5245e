package com.jh.common.cache;

import android.content.Context;

import java.io.File;

/** Files the app keeps, one cache folder per kind. */
public class FileCache {
	public enum FileEnum {
		IMAGE
	}

	private static FileCache instance;
	private final Context context;

	private FileCache(Context context) {
		this.context = context;
	}

	public static synchronized FileCache getInstance(Context context) {
		if (instance == null) {
			instance = new FileCache(context.getApplicationContext());
		}
		return instance;
	}

	/** The absolute path of the file in its kind's folder, which is made if missing. */
	public String getLocalFileAbsoluteName(String fileName, FileEnum type) {
		File dir = new File(context.getCacheDir(), type.name().toLowerCase());
		dir.mkdirs();
		return new File(dir, fileName).getAbsolutePath();
	}
}
