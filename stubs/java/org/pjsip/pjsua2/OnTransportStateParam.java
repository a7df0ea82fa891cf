// Stand-in for org.pjsip.pjsua2.OnTransportStateParam of the native pjsua2 SIP stack (not served):
// a connection-oriented transport (TCP, TLS) that connected or went down.
package org.pjsip.pjsua2;

public class OnTransportStateParam {
  private final String type;
  private final int state;
  private final int lastError;
  private final String remote;

  OnTransportStateParam(String type, int state, int lastError, String remote) {
    this.type = type;
    this.state = state;
    this.lastError = lastError;
    this.remote = remote;
  }

  /** "TCP" or "TLS". */
  public String getType() {
    return type;
  }

  /** One of pjsip_transport_state. */
  public int getState() {
    return state;
  }

  public int getLastError() {
    return lastError;
  }

  @Override
  public String toString() {
    return "OnTransportStateParam{type=" + type + ", state=" + state + ", lastError=" + lastError
        + ", remote=" + remote + "}";
  }
}
