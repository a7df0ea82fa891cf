// Stand-in for org.pjsip.pjsua2.BuddyConfig of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class BuddyConfig {
  private String uri = "";

  public String getUri() {
    return uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }
}
