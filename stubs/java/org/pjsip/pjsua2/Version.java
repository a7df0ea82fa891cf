// Stand-in for org.pjsip.pjsua2.Version of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class Version {
  private final String full;

  Version(String full) {
    this.full = full;
  }

  public String getFull() {
    return full;
  }
}
