// Stand-in for org.pjsip.pjsua2.SipHeader of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class SipHeader {
  String hName = "";
  String hValue = "";

  public void setHName(String hName) {
    this.hName = hName;
  }

  public void setHValue(String hValue) {
    this.hValue = hValue;
  }
}
