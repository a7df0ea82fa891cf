/*
 * Carries the values for a cert upgrade request: dbName, companyInfoID, phoneID, an app version, a
 * platform string and a CSR string. Unlike the other request classes here, it does not extend
 * PlumServiceRequest and calls no newRequest. The constructor fills appVersion from AppUtils using
 * the WelvaNex app context and sets platform to android.
 */
package com.welvanex.android.common.Requests;

import com.welvanex.android.WelvaNex;
import com.welvanex.android.util.AppUtils;

public class UpgradePlumCertRequest {
    private String dbName;
    private int companyInfoID;
    private int phoneID;
    private String appVersion = "";
    /**
     * Platform starts as android and the constructor assigns the same value again, so it stays
     * android unless setPlatform changes it.
     */
    private String platform = "android";
    private String csr = "";

    public UpgradePlumCertRequest(String dbName, int companyInfoID, int phoneID, String csr) {
        this.dbName = dbName;
        this.companyInfoID = companyInfoID;
        this.phoneID = phoneID;
        // The version is looked up at construction rather than passed in, so it reflects the
        // installed app at that moment.
        this.appVersion = AppUtils.getCurrentAppVersion(WelvaNex.getAppContext());
        this.csr = csr;
        platform = "android";
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getCompanyInfoID() {
        return companyInfoID;
    }

    public void setCompanyInfoID(int companyInfoID) {
        this.companyInfoID = companyInfoID;
    }

    /**
     * getPhoneId and setPhoneId are the accessors for the phoneID field, just as getCSR and setCSR
     * serve csr.
     */
    public int getPhoneId() {
        return phoneID;
    }

    public void setPhoneId(int phoneID) {
        this.phoneID = phoneID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCSR() {
        return csr;
    }

    public void setCSR(String CSR) {
        this.csr = CSR;
    }

}
