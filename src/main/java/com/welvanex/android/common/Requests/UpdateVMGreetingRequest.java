/*
 * Carries a custom-greeting flag, an integer amazonregion, a bucket name and a file name for a
 * PlumServiceRequest. The constructor calls newRequest on the base and stores all four arguments
 * unchanged, and the getters and setters read or replace them.
 */
package com.welvanex.android.common.Requests;

public class UpdateVMGreetingRequest extends PlumServiceRequest {
    private boolean isCustomGreeting;
    private int amazonregion;
    private String bucket;
    private String file;

    public UpdateVMGreetingRequest(boolean isCustomGreeting, int amazonregion, String bucket, String file) {
        super.newRequest();
        this.isCustomGreeting = isCustomGreeting;
        this.amazonregion = amazonregion;
        this.bucket = bucket;
        this.file = file;
    }

    /**
     * The boolean getter takes the field's own name, isCustomGreeting, while setCustomGreeting
     * writes that field.
     */
    public boolean isCustomGreeting() {
        return isCustomGreeting;
    }

    public void setCustomGreeting(boolean customGreeting) {
        isCustomGreeting = customGreeting;
    }

    public int getAmazonregion() {
        return amazonregion;
    }

    public void setAmazonregion(int amazonregion) {
        this.amazonregion = amazonregion;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

}
