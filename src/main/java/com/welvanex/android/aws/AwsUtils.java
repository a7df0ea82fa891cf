/*
 * Starts and cancels S3 transfers through one lazily built TransferUtility and keeps a shared list
 * of records that map each transfer id to its S3 key and, for downloads, the local path and cipher
 * key. beginUpload and beginDownload add a record and attach the listener; the listeners look
 * their record up by id when a transfer finishes or fails and then drop it, while deleteFile and
 * cancelDownload find records by key to cancel or clean up transfers. Records are plain HashMaps
 * keyed by the KEY, ID, PATH, CIPHER and MESSAGEID constants.
 */
package com.welvanex.android.aws;

import android.content.Context;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.util.ConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AwsUtils 
{
	private static volatile ArrayList<HashMap<String, Object>> transferRecordMaps;
	private static final String TAG = "AwsUtils";
	public static final String KEY = "key";
	public static final String ID = "id";
	public static final String PATH = "path";
	public static final String CIPHER = "cipher";
	public static final String MESSAGEID = "messageId";

	/**
	 * Built once on first use; the S3 client inside it keeps the credentials that were read at
	 * that time.
	 */
	private static TransferUtility sTransferUtility;
	
	public static TransferUtility getTransferUtility() 
	{
		if (sTransferUtility == null) {
			// Sets up the SDK's network-loss handler before the utility is built.
			TransferNetworkLossHandler.getInstance(WelvaNex.getAppContext());
			sTransferUtility = TransferUtility.builder()
					.context(WelvaNex.getAppContext())
					.s3Client(AwsS3Setting.getInstance().getAmazonS3Client())
					.build();
		}

		return sTransferUtility;
	}
	
	public static void beginUpload(Context context,UploadListener listener, String bucket,String key,File file) 
	{
		// A failed encryption in AwsS3Handler arrives here as null; no record is added and no
		// transfer starts.
		if (file == null) {

			Toast.makeText(context, "Could not find the filepath of the selected file",
					Toast.LENGTH_LONG).show();
			return;
		}
		TransferObserver observer = AwsUtils.getTransferUtility().upload(bucket, key, file);
		// Remember the transfer id so the listener can map it back to the key
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The record goes in before the listener is attached, so a callback for this id can find
		// it.
		AwsUtils.fillMapUpload(map, observer.getId(), key);
		AwsUtils.getTransferRecordMaps().add(map);
		observer.setTransferListener(listener);
	}
	
    public static void beginDownload(Context context, DownloadListener listener,String bucket,String key,String path,String CipherKey) 
    {
		TransferObserver observer = AwsUtils.getTransferUtility().download(bucket, key, new File(path));

    	// Without a listener the download still runs but gets no record, so cancelDownload cannot
    	// find it by key.
    	if (listener!=null )
    	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		AwsUtils.fillMapDownload(map, observer.getId(), key, path,CipherKey);
		AwsUtils.getTransferRecordMaps().add(map);
		observer.setTransferListener(listener);
    	}
    }
    
    public static void beginDownloadVM(String bucket,String key,String path,String cipherKey,String messageId) 
    {
    	AwsUtils.getTransferUtility().download(bucket, key, new File(path));
    }
    
    public static void deleteFile(Context context, String key) 
    {
    	boolean delete;
    	
    	Iterator iter = AwsUtils.getTransferRecordMaps().iterator();
		while (iter.hasNext()) {
			HashMap<String,Object> record = (HashMap<String, Object>) iter.next();
			String tempkey = ConvertUtils.cStr(record.get(KEY));

			// Substring match: key "a.jpg" also matches a record holding "msgs/42/a.jpg", so
			// several records can be hit.
			if (tempkey.contains(key)) 
			{
				int id=ConvertUtils.cInt(record.get(ID));
				delete=false;
				Iterator transfers=AwsUtils.getTransferUtility().getTransfersWithType(TransferType.UPLOAD).iterator();
				while (transfers.hasNext())
				{
					TransferObserver ob=(TransferObserver) transfers.next();
					if (ob.getId()==id)
					{
						// Finished uploads stay in the list and only lose their transfer record;
						// unfinished ones are cancelled.
						if (ob.getState()==TransferState.COMPLETED)
						{
							delete=true;
						}
						else
						{
							AwsUtils.getTransferUtility().cancel(id);	
						}	
					}
				}
				if (delete)
					{
						AwsUtils.getTransferUtility().deleteTransferRecord(ConvertUtils.cInt(record.get(ID)));
					}
					else
					{
						// Also reached when no upload transfer has this id; removal goes through
						// the iterator so the loop can continue.
						iter.remove();
					}
			}
		}
    }

 	public static boolean cancelDownload(Context context,String key) 
 	{
 		// An attachment whose local path is already stored counts as downloaded, so no transfer is
 		// touched.
 		if(WelvaNex.getDBUtil().isLocalPathofAttachmentSet(key)){
 			return true;
 		}
 		else {
			boolean delete = false;
			Iterator<HashMap<String, Object>> recordMapsIterator = getTransferRecordMaps().iterator();
			while (recordMapsIterator.hasNext()) {
				HashMap<String, Object> record = recordMapsIterator.next();
				String tempkey = ConvertUtils.cStr(record.get(KEY));

				if (tempkey.contains(key)) {
					int id = ConvertUtils.cInt(record.get(ID));
					Iterator transfers = getTransferUtility().getTransfersWithType(TransferType.DOWNLOAD).iterator();
					while (transfers.hasNext()) {
						TransferObserver ob = (TransferObserver) transfers.next();
						if (ob.getId() == id) {
							if (ob.getState() == TransferState.COMPLETED) {
								// Returns true if any matching download already completed;
								// unfinished matches are cancelled and their records dropped.
								delete = true;
							} else {
								getTransferUtility().cancel(id);
								recordMapsIterator.remove();
							}
						}
					}
				}
			}

			return delete;
		}
    }

	  public static void fillMapVMDownload(Map<String, Object> map,int id, String key,String path,String CipherKey,String guid) 
	    {
	        map.put(ID, id);
	        map.put(KEY, key);
	        map.put(CIPHER, CipherKey);
	        map.put(PATH, path);
	        map.put(MESSAGEID, guid);
	    }
	  
	  public static void fillMapDownload(Map<String, Object> map,int id, String key,String path,String CipherKey) 
	    {
	        map.put(ID, id);
	        map.put(KEY, key);
	        map.put(CIPHER, CipherKey);
	        map.put(PATH, path);
	    }
	  
	  public static void fillMapUpload(Map<String, Object> map,int id, String key) 
	    {
	        map.put(ID, id);
	        map.put(KEY, key);
	    }
	  

	  public static ArrayList<HashMap<String, Object>> getTransferRecordMaps(){
	        if (transferRecordMaps == null){
	        	transferRecordMaps = new ArrayList<HashMap<String, Object>>();
	        }
	        return transferRecordMaps;
	    }
}
