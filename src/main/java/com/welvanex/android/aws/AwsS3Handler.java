/*
 * Encrypts a file off the main thread and then starts its S3 upload, while downloads go straight
 * to AwsUtils. addToUploadQueue starts a one-shot AsyncTask: doInBackground encrypts the file with
 * CryptoUtils and swaps the reference to the encrypted copy, and onPostExecute passes that copy to
 * AwsUtils.beginUpload.
 */
package com.welvanex.android.aws;

import android.os.AsyncTask;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.CryptoUtils;

import java.io.File;

public class AwsS3Handler 
  {
	private static final int TASK_MAP_CAPACITY = 100;
	private static final String TAG = "AwsS3UploadHanlder";
	
	/*
	 * Encrypts the file in the background and then hands the
	 * encrypted file to the transfer utility for upload.
	 */
	public void addToUploadQueue(UploadListener listener, String bucket,String key,File file,String CipherKey)
		{
		new OperationaddToUploadQueue(listener, bucket, key, file,CipherKey).execute("");
		}

	public void addToDownloadQueue(String bucket, String key,String filePath,String CipherKey,DownloadListener listener)
		{
		AwsUtils.beginDownload(WelvaNex.getAppContext(),listener, bucket, key, filePath,CipherKey);
		}

	private class OperationaddToUploadQueue extends AsyncTask<String, Void, String> 
		{
		private UploadListener uploadListener;
		private String bucket;
		private String key;
		private File file;
		private String CipherKey;
		
		public OperationaddToUploadQueue(UploadListener uploadListener, String bucket,String key,File file,String CipherKey) {
			this.bucket = bucket;
			this.key = key;
			this.file = file;
			this.CipherKey = CipherKey;
			this.uploadListener = uploadListener;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				
				CryptoUtils.encryptFile(file,null, CipherKey,false);
				// The upload sends the encrypted copy at the path CryptoUtils derives, not the
				// file the caller passed in.
				file = new File(CryptoUtils.getEncPath(file.getAbsolutePath()));
			} catch (Exception e) {
			      Log.logError(TAG,"encryptFile Err: "+ e.getStackTrace(), e);
			      // A null file makes beginUpload show a toast and return, so a failed encryption
			      // starts no upload.
			      file = null;
			}
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// Runs on the main thread after doInBackground has finished, which the toast in
			// beginUpload needs.
			AwsUtils.beginUpload(WelvaNex.getAppContext(),uploadListener,bucket,key,file);

		}

	}


  }
