/*
 * Receives a download's outcome, identified by the S3 key of its transfer.
 */
package com.welvanex.android.aws;

public interface DownloadResultListener {
	
	public void onDownloadComplete(String key,String path,String cipherKey);
	
	public void onDownloadError(String key);
	
}
