/*
 * Sends an action-log ID and its status to the server, along with the device ID that the implicit
 * PlumServiceRequest constructor fills in first.
 */
package com.welvanex.android.common.Requests;

public class AcknowledgeServerRequest extends PlumServiceRequest {

    /**
     * The id of the action from log
     */
    public long actionLogID = 0;

    /**
     * The status of the action.
     */
    private String actionStatus = "";

    /**
     * The field defaults of 0 and an empty string are always replaced here, so a null actionStatus
     * passed in stays null.
     */
    public AcknowledgeServerRequest(long actionLogID, String actionStatus) {
        super.newRequest();
        this.actionLogID = actionLogID;
        this.actionStatus = actionStatus;
    }

    public long getActionLogID() {
        return actionLogID;
    }

    public void setActionLogID(long actionLogID) {
        this.actionLogID = actionLogID;
    }

    public String getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(String actionStatus) {
        this.actionStatus = actionStatus;
    }
}
