// Stand-in for org.pjsip.pjsua2.TransportConfig of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class TransportConfig {
  long port;
  TlsConfig tlsConfig = new TlsConfig();

  public void setPort(long port) {
    this.port = port;
  }

  public void setTlsConfig(TlsConfig tlsConfig) {
    this.tlsConfig = tlsConfig;
  }
}
