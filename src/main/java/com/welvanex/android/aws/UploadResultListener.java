/*
 * Receives an upload's outcome, identified by the S3 key of its transfer.
 */
package com.welvanex.android.aws;

public interface UploadResultListener {

	public void onUploadComplete(String key);
	
	public void onUploadError(String key);
	
}
