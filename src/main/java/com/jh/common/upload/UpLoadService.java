/*
 * Uploads a local file in a task queued on ConcurrenceExcutor: it reads all the bytes,
 * Base64-encodes them and posts them as JSON with the file name to the image upload URL. The reply
 * must carry code 1 and a url field. The listener then gets the byte count as both total and
 * uploaded size, followed by the path and url; on failure it gets the path and a JHException
 * carrying the error text.
 */
package com.jh.common.upload;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/** Uploads files to the platform's image service. */
public class UpLoadService {
	private static final UpLoadService instance = new UpLoadService();

	public static UpLoadService getInstance() {
		return instance;
	}

	/** Uploads the file in the background; the listener gets the sizes and the stored file's URL. */
	public void executeUploadTask(final String localPath, final String fileName, final UploadListener listener) {
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			float size;
			String url;

			@Override
			public void doTask() throws JHException {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try {
					FileInputStream in = new FileInputStream(localPath);
					byte[] buffer = new byte[4096];
					// Stops at read's -1 end-of-file result.
					for (int n; (n = in.read(buffer)) > 0;) {
						bytes.write(buffer, 0, n);
					}
					in.close();
				} catch (IOException e) {
					throw new JHException(e);
				}
				// The size is the byte count held as a float, e.g. a 5000-byte file reports
				// 5000.0.
				size = bytes.size();
				JsonObject request = new JsonObject();
				request.addProperty("name", fileName);
				// NO_WRAP keeps the Base64 text on one line, without a newline every 76
				// characters.
				request.addProperty("data", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
				JsonObject result = GsonUtil.parseMessage(
						new JHHttpClient().request(PublicUrls.uploadImage(), request.toString()), JsonObject.class);
				if (result.get("code").getAsInt() != 1) {
					throw new JHException(result.get("message").getAsString());
				}
				url = result.get("url").getAsString();
			}

			@Override
			public void success() {
				listener.setUpAllSize(size);
				listener.setUploadedSize(size);
				listener.success(localPath, url);
			}

			@Override
			public void fail(String errorMessage) {
				listener.failed(localPath, new JHException(errorMessage));
			}
		});
	}
}
