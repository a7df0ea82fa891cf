/*
 * Carries only a paging token, empty by default, along with the device ID from PlumServiceRequest.
 */
package com.welvanex.android.common.Requests;

public class SyncMessageLogsRequest extends PlumServiceRequest {

    private String pagingToken="";

    public SyncMessageLogsRequest() {

    }

    public String getPagingToken() {
        return pagingToken;
    }

    public void setPagingToken(String pagingToken) {
        this.pagingToken = pagingToken;
    }

}
