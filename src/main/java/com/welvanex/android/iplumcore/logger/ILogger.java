/*
 * Receiver that Log forwards filtered messages and errors to.
 */
package com.welvanex.android.iplumcore.logger;

public interface ILogger {
  public void log(int level, String tag, String msg);
  public void logError(String tag, String msg, Throwable e);

}
