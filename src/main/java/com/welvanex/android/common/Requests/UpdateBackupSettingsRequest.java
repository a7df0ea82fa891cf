package com.welvanex.android.common.Requests;

public class UpdateBackupSettingsRequest extends PlumServiceRequest {

    // <editor-fold defaultstate="collapsed" desc="Member Variables">

    /**
     * Indicates whether texts should be backed up for dependent accounts.
     */
    private boolean isTextBackup = false;

    /**
     * Indicates whether business contacts should be backed up for dependent accounts.
     */
    private boolean isBusinessContactsBackup = false;

    // </editor-fold>

    /**
     * Constructor
     *
     * @param isTextBackup Indicates whether texts should be backed up for dependent accounts.
     * @param isBusinessContactsBackup Indicates whether business contacts should be backed up for dependent accounts.
     */
    public UpdateBackupSettingsRequest(boolean isTextBackup, boolean isBusinessContactsBackup) {

        super.newRequest();

        // Text backup comes first and business contacts second. Both are booleans, so swapped
        // arguments compile without error.
        this.isTextBackup = isTextBackup;
        this.isBusinessContactsBackup = isBusinessContactsBackup;

    }

    // <editor-fold defaultstate="collapsed" desc="Getters/Setters">

    public boolean isTextBackup() {
        return isTextBackup;
    }

    /**
     * The setter drops the is prefix of the field: the field isTextBackup is set by setTextBackup.
     */
    public void setTextBackup(boolean textBackup) {
        isTextBackup = textBackup;
    }

    public boolean isBusinessContactsBackup() {
        return isBusinessContactsBackup;
    }

    public void setBusinessContactsBackup(boolean businessContactsBackup) {
        isBusinessContactsBackup = businessContactsBackup;
    }

    // </editor-fold>

}
