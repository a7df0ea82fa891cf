/*
 * Describes a voicemail greeting by its s3bucket, amazonregion, s3VMfoldername and file key, and
 * maps it to a local file under the app's greeting save location. The local file name uses only
 * the key's last path segment, so the folder name never changes the local path. isDownloaded and
 * deleteVMGreetingFile check and remove that local file, log any exception and return false.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.util.AppUtils;

import java.io.File;

public class VMGreeting {

    private static final String TAG = "VMGreeting";

    private String vmGreetingFile;
    private String s3bucket;
    private String s3VMfoldername;
    private int amazonregion;

    public VMGreeting() {
    }

    public VMGreeting(String s3bucket, int amazonregion, String s3VMfoldername, String vmGreetingFile) {
        this.s3bucket = s3bucket;
        this.amazonregion = amazonregion;
        this.s3VMfoldername = s3VMfoldername;
        // Keeps only the text after the last '/'. For example, folder "vm" and file "a/b/hi.wav"
        // give "vm/hi.wav". A name with no '/' is used whole, because lastIndexOf returns -1. A
        // null file name throws NullPointerException.
        this.vmGreetingFile = s3VMfoldername + "/" + vmGreetingFile.substring(vmGreetingFile.lastIndexOf("/") + 1);
    }

    public String getS3bucket() {
        return s3bucket;
    }

    public void setS3bucket(String s3bucket) {
        this.s3bucket = s3bucket;
    }

    public int getAmazonregion() {
        return amazonregion;
    }

    public void setAmazonregion(int amazonregion) {
        this.amazonregion = amazonregion;
    }

    public String getS3VMfoldername() {
        return s3VMfoldername;
    }

    public void setS3VMfoldername(String s3VMfoldername) {
        this.s3VMfoldername = s3VMfoldername;
    }

    public String getVmGreetingFileKey() {
        return vmGreetingFile;
    }

    public void setVmGreetingFileKey(String vmGreetingFile) {
        this.vmGreetingFile = vmGreetingFile;
    }

    public boolean isDownloaded() {
        try {
            return this.getVMGreetingFile().exists();
        } catch (Exception e) {
            Log.logError(TAG, "VM Greeting File Downloaded err = " + e.getMessage(), e);
        }
        return false;
    }

    public File getVMGreetingFolder() {
        return new File(getVMGreetingFolderPath());
    }

    /**
     * Takes the last path segment of the key, so "vm/hi.wav" gives "hi.wav".
     */
    public String getVMGreetingFileName() {
        return this.vmGreetingFile.substring(this.vmGreetingFile.lastIndexOf("/") + 1);
    }

    public File getVMGreetingFile() {
        return new File(this.getVMGreetingFilePath());
    }

    public String getVMGreetingFolderPath() {
        return AppUtils.getVMGreetingSaveLocation() + "/";
    }

    public String getVMGreetingFilePath() {
        return getVMGreetingFolderPath() + this.getVMGreetingFileName();
    }

    public boolean deleteVMGreetingFile() {
        boolean deleted = false;
        try {
            // Returns the result of delete when the file exists; a missing file or a caught
            // exception returns false.
            if (this.getVMGreetingFile().exists()) {
                return getVMGreetingFile().delete();
            }
        } catch (Exception e) {
            Log.logError(TAG, "deleteVMGreetingFile err = " + e.getMessage(), e);
        }
        return deleted;
    }


}
