// Stand-in for org.pjsip.pjsua2.AccountInfo of the native pjsua2 SIP stack (not served): a
// snapshot of an account's registration.
package org.pjsip.pjsua2;

public class AccountInfo {
  private final int regStatus;

  AccountInfo(int regStatus) {
    this.regStatus = regStatus;
  }

  /** The status code of the last registration answer; 0 before any answer came. */
  public int getRegStatus() {
    return regStatus;
  }
}
