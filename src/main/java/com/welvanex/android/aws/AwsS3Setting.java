/*
 * Single shared holder that reads S3 settings from SettingsManager and builds the S3 client from
 * the stored access and secret keys. Each getter re-reads the settings, so changed values show up
 * on the next call without rebuilding this object.
 */
package com.welvanex.android.aws;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.welvanex.android.common.SettingsManager;
import com.welvanex.android.util.ConvertUtils;

public class AwsS3Setting {
	private static AwsS3Setting instance = null;
    private AmazonS3 s3Client = null;
    
	/**
	 * Synchronized so two threads calling this for the first time at once cannot create two
	 * instances.
	 */
	public static synchronized AwsS3Setting getInstance() 
	{
		if (instance == null) {
			instance = new AwsS3Setting();
		}
		return instance;
	}
	
	private AwsS3Setting() {
	}

	public String getBucket() {
		return (SettingsManager.getInstance().getPlumSettings().getMessageSettings().getS3bucket());
	}

	/**
	 * Builds folder/ExNum/fileName; for example folder "msgs", ExNum 42 and "a.jpg" give
	 * "msgs/42/a.jpg", the key AwsUtils later matches by substring.
	 */
	public String getKey(String fileName) {
		return SettingsManager.getInstance().getPlumSettings().getMessageSettings().getS3foldername()+"/"+  SettingsManager.getInstance().getPlumSettings().getExNum() + "/" +fileName;
	}

	public String getAccessKey() {
		return (SettingsManager.getInstance().getPlumSettings().getMessageSettings().getS3accesskey());
	}
	
	public String getSecretKey() {
		return (SettingsManager.getInstance().getPlumSettings().getMessageSettings().getS3secretkey());
	}
	
	public String getAmazonRegion() {
		return ConvertUtils.cStr(SettingsManager.getInstance().getPlumSettings().getMessageSettings().getAmazonregion());
	}
	
	/**
	 * Same folder/ExNum pattern as getKey but without a file name, passed through
	 * ConvertUtils.cStr.
	 */
	public String getVMFolder() {
		return ConvertUtils.cStr(SettingsManager.getInstance().getPlumSettings().getMessageSettings().getS3VMfoldername()+"/"+  SettingsManager.getInstance().getPlumSettings().getExNum());
	}
	
	/**
	 * Each call builds a new client and replaces s3Client. The region is set to US_EAST_1 here,
	 * not read from getAmazonRegion. The system property welvanex.s3.endpoint points the client
	 * at another S3 service, addressed path-style; Amazon's stays the default.
	 */
	public AmazonS3 getAmazonS3Client()
    {
		// Credentials are read from settings at this moment, so a client built earlier keeps the
		// keys it was built with.
		s3Client = new AmazonS3Client(
    			new BasicAWSCredentials(
    					getAccessKey(), 
    					getSecretKey()));
		Region region = Region.getRegion(Regions.US_EAST_1);
		s3Client.setRegion(region );
		String endpoint = System.getProperty("welvanex.s3.endpoint");
		if (endpoint != null) {
			s3Client.setEndpoint(endpoint);
			s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
		}
       
        return s3Client;	
    }
}
