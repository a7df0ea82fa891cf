// Stand-in for org.pjsip.pjsua2.AccountNatConfig of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class AccountNatConfig {
  boolean iceEnabled;

  public void setIceEnabled(boolean iceEnabled) {
    this.iceEnabled = iceEnabled;
  }
}
