package com.welvanex.android.iplumcore.logger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvanex.android.iplumcore.BuildConfig;
import com.welvanex.android.iplumcore.WelvaNexCore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Control logging system
 */
public abstract class Log
{
  public static final int ALL            =   1;
  public static final int VERBOSE        =   2;
  public static final int DEBUG          =   3;
  public static final int INFO           =   4;
  public static final int WARN           =   5;
  public static final int ERROR          =   6;
  public static final int FATAL          =   7;

  /**
   * The array is indexed directly by level, so it needs FATAL+1 slots. Index 0 stays null.
   */
  private static String[] _makeLogLabels ()
  {
    String[] labels = new String[FATAL+1];
    labels[ALL]             = " a: ";
    labels[VERBOSE]         = " v: ";
    labels[DEBUG]           = " d: ";
    labels[INFO]            = " i: ";
    labels[WARN]            = " w: ";
    labels[ERROR]           = " e: ";
    labels[FATAL]           = " f: ";
    return labels;
  }

  private static String[] _logLevelLabels = _makeLogLabels();
  private static String getLogLabel (int level)
  {
    String label = _logLevelLabels[level];
    if (label != null) return label;
    else               return " " + level + ": ";
  }


  /**
   * A message passes only if its level is strictly above this. So the default ALL drops ALL-level
   * messages and keeps VERBOSE and above.
   */
  private static int             _minLogLevel   = ALL;
  /**
   * True only for the release build type. It silences every ILogger, but not the Crashlytics
   * report in logError.
   */
  private static boolean	disableAllLogs = !BuildConfig.BUILD_TYPE.equals("release") ? false : true;

  private static Vector<ILogger> _allLoggers    = new Vector<ILogger>();

  public static boolean shouldLog()
  {
      if(!disableAllLogs)
          return true;
      else
          return false;
  }

  ///	Function logs the message in the platform system log.
  ///	@param logLevel log level to use.  Only messages that are greater than
  ///	the current minimum log level will be logged.
  ///	@param tag tag identifying the source of the message
  ///	@param str text of the message to log
  public static void log (int logLevel, String tag,  String str)
  {
      if (str == null) return; // prevent null exceptions
      // Strict comparison: with the minimum at WARN, a WARN message is dropped and an ERROR
      // message passes.
      if (_minLogLevel >= logLevel) return;

      if (tag == null) tag = "unknown";

      int nLoggers = Log._allLoggers.size();
      if (nLoggers < 1 || disableAllLogs) return;

      for (int i = 0; i < nLoggers; i++) {
          Log._allLoggers.elementAt(i).log(logLevel, tag, str);
      }
  }

  public static void logError(String tag, String str, Throwable t)
  {
    if (str == null) return; // prevent null exceptions
    // When the minimum is ERROR or FATAL, the error is dropped entirely, Crashlytics report
    // included.
    if (_minLogLevel >= Log.ERROR) return;

    if (tag == null) tag = "unknown";

    int nLoggers = Log._allLoggers.size();
    // With no loggers registered, nothing reaches Crashlytics either.
    if (nLoggers < 1) return;

    // Release builds skip the local loggers but still report to Crashlytics.
    if (!disableAllLogs) {
        for (int i = 0; i < nLoggers; i++) {
            Log._allLoggers.elementAt(i).logError(tag, str, t);
        }
    }
    // Send the exception to firebase crashlytics
    logCrashlyticsException(new HashMap<String, String>(), t);
  }

  /**
   * Same as logError above, except that params become extra Crashlytics custom keys. params must
   * not be null.
   */
  public static void logError(String tag, String str, HashMap<String, String> params, Throwable t)
  {
    if (str == null) return; // prevent null exceptions
    if (_minLogLevel >= Log.ERROR) return;

    if (tag == null) tag = "unknown";

    int nLoggers = Log._allLoggers.size();
    if (nLoggers < 1) return;

    if (!disableAllLogs) {
        for (int i = 0; i < nLoggers; i++) {
            Log._allLoggers.elementAt(i).logError(tag, str, t);
        }
    }
    // Send the exception to firebase crashlytics
    logCrashlyticsException(params, t);

  }

  /**
   * Attaches user, device and locale details from WelvaNexCore settings to each report. Before init
   * these are empty strings.
   */
  private static void logCrashlyticsException(HashMap<String, String> params, Throwable t) {

      FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
      crashlytics.setUserId(WelvaNexCore.getSettings().getUserID());
      crashlytics.setCustomKey("ClientID", WelvaNexCore.getSettings().getClientID());
      crashlytics.setCustomKey("UserID", WelvaNexCore.getSettings().getUserID());
      crashlytics.setCustomKey("Username", WelvaNexCore.getSettings().getUserName());
      crashlytics.setCustomKey("DeviceID", WelvaNexCore.getSettings().getDeviceID());
      crashlytics.setCustomKey("DisplayLanguage", Locale.getDefault().getISO3Language());
      crashlytics.setCustomKey("DisplayCountry", Locale.getDefault().getCountry());


      // Add parameters as custom keys
      for (Map.Entry<String, String> entry : params.entrySet()) {
          crashlytics.setCustomKey(entry.getKey(), entry.getValue());
      }

      // Record the exception
      crashlytics.recordException(t);
  }

  //==================================
  ///	Function sets the minimum level of output that should be
  ///	logged by the logging system.  Any messages at or below
  ///	this level are filtered out.
  ///	@param level the minimum logging level
  public static void setMinLogLevel (int level) {
      // Levels outside ALL..FATAL are ignored and the previous minimum stays.
      if (level < ALL || level > FATAL) return;
      _minLogLevel = level;
  }

  ///	Function adds a new logger object to the logging system.
  ///	Once added, this logger will start recieving log output.
  ///	@param newLogger new logger to add to the logging system
  public static void addLogger (ILogger newLogger) {
    // Duplicates are rejected by equals, so one logger never receives a message twice.
    if (!Log._allLoggers.contains(newLogger))
    	Log._allLoggers.addElement(newLogger);
  }

  ///	Function removes a logger object from the logging system.
  ///	After calling this function, newLogger will not output log
  ///	info.
  ///	@param newLogger logger object to be removed.
  public static void removeLogger (ILogger newLogger) {
    if (Log._allLoggers.contains(newLogger))
    	Log._allLoggers.remove(newLogger);
  }
}
