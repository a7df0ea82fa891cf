// Stand-in for org.pjsip.pjsua2.TlsConfig of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class TlsConfig {
  String caListFile = "";

  public void setCaListFile(String caListFile) {
    this.caListFile = caListFile;
  }
}
