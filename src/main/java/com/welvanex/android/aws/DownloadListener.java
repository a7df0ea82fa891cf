/*
 * Reports an S3 download's progress and outcome to the screen that started it and, in its
 * no-argument form, records the finished file in the database. Views are held through
 * WeakReferences and checked on each use, so a dismissed screen does not stop the callbacks. Each
 * callback finds its record in AwsUtils.getTransferRecordMaps by transfer id, reads the key, path
 * and cipher key stored by beginDownload, and removes the record when done.
 */
package com.welvanex.android.aws;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.constant.UriCategory;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.ProgressWheel;
import com.welvanex.android.util.ConvertUtils;
import com.welvanex.android.util.IOUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class DownloadListener implements TransferListener {
	private static final String TAG = "DownloadListener";
	private boolean updateDatabase = false;
	private WeakReference<ProgressWheel> pBar;
	private WeakReference<FrameLayout> downloadImg;
	private WeakReference<ImageView> thumbnailImg;
	private String guid;
	private DownloadResultListener downloadResultListener;
	

	
	public DownloadListener(ProgressWheel pBarA,FrameLayout downloadImgV,ImageView img,String guid,DownloadResultListener listener) 
	{
		this.pBar=new WeakReference<ProgressWheel>(pBarA);
		if (pBar!=null && pBar.get()!=null)
			pBar.get().setVisibility(View.VISIBLE);
		this.downloadImg=new WeakReference<FrameLayout>(downloadImgV);
		this.thumbnailImg=new WeakReference<ImageView>(img);
		this.guid=guid;
		this.downloadResultListener=listener;
	}
	
	/**
	 * No views and no result listener; completed downloads are written to the database instead.
	 */
	public DownloadListener() 
	{
		this.updateDatabase = true;
	}
	  @Override
	    public void onError(int id, Exception e) 
	  {
	    	Log.log(Log.DEBUG, "onError ", "onError");
		  Iterator<HashMap<String,Object>> iter=AwsUtils.getTransferRecordMaps().iterator();
			while (iter.hasNext())
			{
				HashMap<String,Object> record=iter.next();

				if (ConvertUtils.cInt(record.get(AwsUtils.ID))==id)
				{
					// Only the view-based constructor sets downloadImg, so the no-argument form
					// reports no error; otherwise the download button is shown again.
					if (downloadImg!=null)
					{
						this.downloadResultListener.onDownloadError(ConvertUtils.cStr(record.get(AwsUtils.KEY)));
					}

					iter.remove();
					if (downloadImg != null && downloadImg.get() != null) {
						downloadImg.get().setVisibility(View.VISIBLE);
						ImageButton imageButton = (ImageButton) downloadImg.get().findViewById(R.id.imageDownload);
						if (downloadImg != null) {
							imageButton.setVisibility(View.VISIBLE);
						}
					}
				}
			}
	      
	    }

	    @Override
	    public void onProgressChanged(int id, long current, long total) 
	    {
	    	// Percent of bytes done, for example 512 of 2048 bytes gives 25.
	    	int done = (int) Math.round(current * 100.0 / total);
	    	if (pBar!=null && pBar.get()!=null) {
				pBar.get().setProgress(done);
			}
	    }

	    @Override
	    public void onStateChanged(int id, TransferState state) 
	    {
	    	Log.log(Log.DEBUG,TAG,"onStateChanged " + state.toString());
	        // Only COMPLETED is handled; other states are logged and ignored.
	        if (TransferState.COMPLETED==(state))  
	        {
	            String key=null;
	            String localPath=null;
	            String CipherKey=null;
	            try {

					// Remove the ProgressBar and download image after the download completes
					if (pBar != null && pBar.get() != null) {
						pBar.get().setVisibility(View.GONE);
					}

					if (downloadImg != null && downloadImg.get() != null) {
						downloadImg.get().setVisibility(View.GONE); //Set the download icon to visibility gone
					}
					Iterator<HashMap<String, Object>> iter = AwsUtils.getTransferRecordMaps().iterator();
					while (iter.hasNext()) {
						HashMap<String, Object> record = iter.next();

						if (ConvertUtils.cInt(record.get(AwsUtils.ID)) == id) {
							key = ConvertUtils.cStr(record.get(AwsUtils.KEY));
							localPath = ConvertUtils.cStr(record.get(AwsUtils.PATH));
							CipherKey = ConvertUtils.cStr(record.get(AwsUtils.CIPHER));
							// Thumbnail, database and result callback each have their own try, so
							// a failure in one still lets the next run and the record be removed.
							try {
								//Apply the thumnail to the Image View
								if (thumbnailImg != null
										&& thumbnailImg.get() != null) {
									WelvaNex.getImageHandler().getThumbnail(guid,localPath, CipherKey, thumbnailImg.get(), 2,key,true,false);
								}
							} catch (Exception e) {
								Log.logError(TAG,"Error WelvaNex.getImageHandler().getThumbnail with img . Err = " + e.getMessage(),e);
							}
							try {
								// Only the no-argument constructor sets updateDatabase, and all
								// three values must be non-null before the path is saved.
								if (updateDatabase && key != null && localPath != null && CipherKey != null) {
									WelvaNex.getDBUtil().setLocalPathofAttachment(key, localPath, CipherKey);
									UriCategory uriCategory = IOUtils.getUriCatgeory(localPath);
									if (uriCategory == UriCategory.PHOTO
											|| uriCategory == UriCategory.VIDEO) {
										// Thumbnails are saved only for files IOUtils classifies
										// as photo or video.
										WelvaNex.getImageHandler().saveThumbnail(localPath, CipherKey,key);//Use the key as the thumbnail id
									}
								}
							} catch (Exception e) {
								Log.logError(TAG,"Error WelvaNex.getImageHandler() save thumbnail and localpath . Err = " + e.getMessage(),e);
							}
							// The no-argument constructor leaves this null, so only the view-based
							// form gets the callback.
							if (downloadResultListener != null)
								downloadResultListener.onDownloadComplete(key, localPath, CipherKey);
							// Dropping the record here ends tracking of this transfer; onError
							// does the same.
							iter.remove();
						}
					}
				}
	            catch(Exception e)
				{
					Log.logError(TAG, "Error onDownloadComplete. Err = " + e.getMessage(), e);
				}
	        }
	    }
	
}
