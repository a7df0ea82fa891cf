/*
 * Shows an upload's progress on a ProgressBar and reports its end to an UploadResultListener by S3
 * key. Each callback finds the record beginUpload stored under the transfer id, hands its key to
 * the listener and removes it.
 */
package com.welvanex.android.aws;

import android.view.View;
import android.widget.ProgressBar;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.ConvertUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class UploadListener implements TransferListener 
{
	private WeakReference<ProgressBar> pBar;
	private UploadResultListener listener;
	public UploadListener(ProgressBar pBarA,UploadResultListener listener) 
	{
		// Weak reference so the bar's screen can go away while the upload runs; every use checks
		// get().
		this.pBar=new WeakReference<ProgressBar>(pBarA);
		if (pBarA!=null && pBar.get()!=null) pBar.get().setVisibility(View.VISIBLE);
		this.listener=listener;
	}

	  @Override
	    public void onError(int id, Exception e) 
	  {
	    	Log.log(Log.DEBUG, "UploadListener ", "onError");
	    	Iterator<HashMap<String,Object>> iter=AwsUtils.getTransferRecordMaps().iterator();
			
			while (iter.hasNext())
			{
				HashMap<String,Object> record=iter.next();
				if (ConvertUtils.cInt(record.get(AwsUtils.ID))==id)
				{
					// The listener must be non-null here; the progress bar stays visible on error.
					listener.onUploadError(ConvertUtils.cStr(record.get(AwsUtils.KEY)));
					iter.remove();
				}
			}
	    }

	    @Override
	    public void onProgressChanged(int id, long current, long total) 
	    {
	    	// Same percentage as DownloadListener, for example 300 of 1200 bytes gives 25.
	    	int done = (int) Math.round(current * 100.0 / total);
	    	if (pBar!=null && pBar.get()!=null) pBar.get().setProgress(done);
	    }

	    @Override
	    public void onStateChanged(int id, TransferState state) 
	    {
	    	Log.log(Log.DEBUG,"UploadListener","onStateChanged " + state.toString());
	        if (TransferState.COMPLETED==(state))  
	        {
	        	 Iterator<HashMap<String,Object>> iter=AwsUtils.getTransferRecordMaps().iterator();
	      	   		while (iter.hasNext())
	      	   		{
	      	   			HashMap<String,Object> record=iter.next();
	      	   			if (ConvertUtils.cInt(record.get(AwsUtils.ID))==id)
	      	   			{
	      	   				// The listener is told before the record is removed and before the bar
	      	   				// is hidden.
	      	   				listener.onUploadComplete(ConvertUtils.cStr(record.get(AwsUtils.KEY)));
	      	   				iter.remove();
	      	   			}
	      	   		}
	        	if (pBar!=null && pBar.get()!=null) pBar.get().setVisibility(View.GONE);
	        }
	    }
}
