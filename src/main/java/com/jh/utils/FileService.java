/*
 * Appends text to socketinfos.txt in the app's external files folder, or in internal storage when
 * that folder is unavailable. Each call opens the file in append mode, writes UTF-8 bytes and
 * closes it even if the write fails.
 */
package com.jh.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The app's files on the storage: the log of the received socket messages. */
public class FileService {
	public static final String SOCKET_INFOS = "socketinfos.txt";
	private final Context context;

	public FileService(Context context) {
		this.context = context;
	}

	public void saveSocketInfosToSD(String info) throws IOException {
		File dir = context.getExternalFilesDir(null);
		FileOutputStream out = new FileOutputStream(new File(dir == null ? context.getFilesDir() : dir, SOCKET_INFOS), true);
		try {
			out.write(info.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
