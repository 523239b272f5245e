package com.jh.common.upload;

/** Hears of an upload on the main thread. */
public interface UploadListener {
	void setUpAllSize(float allSize);

	void setUploadedSize(float uploadedSize);

	void success(String filePath, String uploadSrc);

	void failed(String filePath, Exception e);
}
