package com.welvanex.android.common.Responses;

/**
 * Error body of the service, {ErrorCode, ErrorDescription}. Enroll replies extend it, so a reply
 * carries its error next to its data; an empty or null ErrorCode means no error.
 */
public class ErrorMessage {

    private String ErrorCode;

    /**
     * Text meant for the user.
     */
    private String ErrorDescription;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorDescription() {
        return ErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        ErrorDescription = errorDescription;
    }
}
