/*
 * Holds a sync status, an optional error message and a paging token. The status is stored as an
 * int and turned into a Status through Status.getEnum each time it is read.
 */
package com.welvanex.android.common.Responses;

import com.welvanex.android.constant.enums.Status;

public class SyncResponse {
    /**
     * Starts as the FAILED value, so an instance whose status is never set reads as failed.
     */
    private int status = Status.FAILED.getValue();
    private ErrorMessage errorMessage;

    private String pagingToken;

    public Status getStatus() {
        return Status.getEnum(status);
    }

    public void setStatus(Status status) {
        this.status = status.getValue();
    }

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getPagingToken() {
        return pagingToken;
    }

    public void setPagingToken(String pagingToken) {
        this.pagingToken = pagingToken;
    }
}
