// Stand-in for org.pjsip.pjsua2.EpConfig of the native pjsua2 SIP stack (not served): the
// endpoint configuration handed to Endpoint.libInit.
package org.pjsip.pjsua2;

public class EpConfig {
  final LogConfig logConfig = new LogConfig();
  final UaConfig uaConfig = new UaConfig();
  final MediaConfig medConfig = new MediaConfig();

  public LogConfig getLogConfig() {
    return logConfig;
  }

  public UaConfig getUaConfig() {
    return uaConfig;
  }

  public MediaConfig getMedConfig() {
    return medConfig;
  }
}
