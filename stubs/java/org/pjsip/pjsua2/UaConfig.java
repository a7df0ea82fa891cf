// Stand-in for org.pjsip.pjsua2.UaConfig of the native pjsua2 SIP stack (not served): user-agent
// settings of the endpoint.
package org.pjsip.pjsua2;

public class UaConfig {
  String userAgent = "";
  long threadCnt = 1;
  boolean mainThreadOnly;

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  public void setThreadCnt(long threadCnt) {
    this.threadCnt = threadCnt;
  }

  public void setMainThreadOnly(boolean mainThreadOnly) {
    this.mainThreadOnly = mainThreadOnly;
  }
}
