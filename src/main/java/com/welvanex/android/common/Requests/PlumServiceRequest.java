package com.welvanex.android.common.Requests;

import com.welvanex.android.common.SettingsManager;

//
// JSON payload base class
//


/**
 *  PlumServiceRequest is the base class for all requests against a PlumService web service.
 *
 */
public class PlumServiceRequest extends BaseRequest {

    /**
     * Device Id
     */
    private String deviceID = "";

    /**
     * Constructor
     */
    public PlumServiceRequest() {

        super.newRequest();

        // Read from app settings when the request is built, so it holds whatever id was stored at
        // that moment.
        this.deviceID = SettingsManager.getInstance().getAppSettings().getDeviceID();

    }

    @Override
    public void newRequest() {
        new PlumServiceRequest();
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

}
