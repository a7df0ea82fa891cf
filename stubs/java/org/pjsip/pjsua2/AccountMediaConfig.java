// Stand-in for org.pjsip.pjsua2.AccountMediaConfig of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class AccountMediaConfig {
  int srtpUse = pjmedia_srtp_use.PJMEDIA_SRTP_DISABLED;

  public void setSrtpUse(int srtpUse) {
    this.srtpUse = srtpUse;
  }
}
