// Stand-in for org.pjsip.pjsua2.LogConfig of the native pjsua2 SIP stack (not served): log
// levels, decoration flags and the writer that receives the stack's log lines.
package org.pjsip.pjsua2;

public class LogConfig {
  /** pjsua's defaults: level 5, console level 4, message logging on. */
  long level = 5;
  long consoleLevel = 4;
  long msgLogging = 1;
  /** PJ_LOG_HAS_TIME | MICRO_SEC | SENDER | NEWLINE | CR | INDENT | THREAD_SWC. */
  long decor = 0x01 | 0x02 | 0x04 | 0x80 | 0x100 | 0x1000 | 0x4000;
  LogWriter writer;

  public void setLevel(long level) {
    this.level = level;
  }

  public void setConsoleLevel(long consoleLevel) {
    this.consoleLevel = consoleLevel;
  }

  public void setMsgLogging(long msgLogging) {
    this.msgLogging = msgLogging;
  }

  public long getDecor() {
    return decor;
  }

  public void setDecor(long decor) {
    this.decor = decor;
  }

  public void setWriter(LogWriter writer) {
    this.writer = writer;
  }
}
