/*
 * Carries backup-plan state as six booleans with getters and setters. Three say which backups are
 * on (plan, text, business contacts) and three steer popups. Nothing here ties the flags together,
 * so a caller may set a popup flag while its backup flag is false.
 */
package com.welvanex.android.common.Responses;

public class BackupPlanSettings {

	private boolean isBackupPlan = false;
	private boolean isTextBackup = false;
	private boolean isBusinessContactsBackup = false;

	private boolean showTextBackupPopup = false;
	private boolean showBusinessContactsBackupPopup = false;
	/**
	 * Unlike the other five flags this one starts true, so a new instance reports the popup's X as
	 * hidden until setHideBusinessContactsBackupPopupX(false) is called.
	 */
	private boolean hideBusinessContactsBackupPopupX = true;

	public boolean isBackupPlan() {
		return isBackupPlan;
	}

	public void setBackupPlan(boolean isBackupPlan) {
		this.isBackupPlan = isBackupPlan;
	}

	public boolean isTextBackup() {
		return isTextBackup;
	}

	public void setTextBackup(boolean isTextBackup) {
		this.isTextBackup = isTextBackup;
	}

	public boolean isBusinessContactsBackup() {
		return isBusinessContactsBackup;
	}

	public void setBusinessContactsBackup(boolean isBusinessContactsBackup) {
		this.isBusinessContactsBackup = isBusinessContactsBackup;
	}

	public boolean isShowTextBackupPopup() {
		return showTextBackupPopup;
	}

	public void setShowTextBackupPopup(boolean showTextBackupPopup) {
		this.showTextBackupPopup = showTextBackupPopup;
	}

	public boolean isShowBusinessContactsBackupPopup() {
		return showBusinessContactsBackupPopup;
	}

	public void setShowBusinessContactsBackupPopup(
			boolean showBusinessContactsBackupPopup) {
		this.showBusinessContactsBackupPopup = showBusinessContactsBackupPopup;
	}

	public boolean isHideBusinessContactsBackupPopupX() {
		return hideBusinessContactsBackupPopupX;
	}

	public void setHideBusinessContactsBackupPopupX(
			boolean hideBusinessContactsBackupPopupX) {
		this.hideBusinessContactsBackupPopupX = hideBusinessContactsBackupPopupX;
	}
}
