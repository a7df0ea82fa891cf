// Stand-in for org.pjsip.pjsua2.IpChangeParam of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class IpChangeParam {
  boolean restartListener = true;
  boolean shutdownTransport = true;

  public void setRestartListener(boolean restartListener) {
    this.restartListener = restartListener;
  }

  public void setShutdownTransport(boolean shutdownTransport) {
    this.shutdownTransport = shutdownTransport;
  }
}
