/*
 * Sends one JSON POST per call and returns the response body decoded as UTF-8. The request carries
 * the encoded ContextDTO string as the "ApplicationContext" header. A status other than 200, or an
 * IOException, ends in a JHException. The connection is disconnected whenever it was opened.
 */
package com.jh.net;

import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JHHttpClient {
	/** Posts the JSON body with the session header and returns the answer's body. */
	public String request(String url, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connect may take 10 s and each read 20 s before an IOException, which becomes a
			// JHException.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			connection.setRequestProperty("ApplicationContext", ContextDTO.getEncodedString());
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new JHException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (java.io.IOException e) {
			throw new JHException(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
