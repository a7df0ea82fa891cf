// Stand-in for org.pjsip.pjsua2.LogEntry of the native pjsua2 SIP stack (not served): one log
// line handed to the LogWriter.
package org.pjsip.pjsua2;

public class LogEntry {
  private final String msg;

  LogEntry(String msg) {
    this.msg = msg;
  }

  public String getMsg() {
    return msg;
  }
}
