// Stand-in for org.pjsip.pjsua2.LogWriter of the native pjsua2 SIP stack (not served): the
// application's sink for the stack's log lines.
package org.pjsip.pjsua2;

public abstract class LogWriter {
  public abstract void write(LogEntry entry);
}
