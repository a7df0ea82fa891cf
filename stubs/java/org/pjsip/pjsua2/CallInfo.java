// Stand-in for org.pjsip.pjsua2.CallInfo of the native pjsua2 SIP stack (not served): a snapshot
// of a call taken by Call.getInfo().
package org.pjsip.pjsua2;

public class CallInfo {
  private static final String[] STATE_TEXT = {
      "NULL", "CALLING", "INCOMING", "EARLY", "CONNECTING", "CONFIRMED", "DISCONNCTD"};

  private final int id;
  private final int role;
  private final int state;
  private final int lastStatusCode;
  private final String remoteUri;
  private final String callIdString;
  private final TimeVal connectDuration;
  private final CallMediaInfoVector media;
  private final CallSetting setting;

  CallInfo(int id, int role, int state, int lastStatusCode, String remoteUri, String callIdString,
      TimeVal connectDuration, CallMediaInfoVector media, CallSetting setting) {
    this.id = id;
    this.role = role;
    this.state = state;
    this.lastStatusCode = lastStatusCode;
    this.remoteUri = remoteUri;
    this.callIdString = callIdString;
    this.connectDuration = connectDuration;
    this.media = media;
    this.setting = setting;
  }

  public int getId() {
    return id;
  }

  /** One of pjsip_role_e: 0 when this side called, 1 when it was called. */
  public int getRole() {
    return role;
  }

  /** One of pjsip_inv_state. */
  public int getState() {
    return state;
  }

  public String getStateText() {
    return STATE_TEXT[state];
  }

  public int getLastStatusCode() {
    return lastStatusCode;
  }

  public String getRemoteUri() {
    return remoteUri;
  }

  public String getCallIdString() {
    return callIdString;
  }

  /** Time since the call was confirmed; zero before. */
  public TimeVal getConnectDuration() {
    return connectDuration;
  }

  public CallMediaInfoVector getMedia() {
    return media;
  }

  public CallSetting getSetting() {
    return setting;
  }
}
