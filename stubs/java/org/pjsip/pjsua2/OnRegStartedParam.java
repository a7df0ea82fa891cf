// Stand-in for org.pjsip.pjsua2.OnRegStartedParam of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class OnRegStartedParam {
  private final boolean renew;

  OnRegStartedParam(boolean renew) {
    this.renew = renew;
  }

  /** True for a registration, false for an unregistration. */
  public boolean getRenew() {
    return renew;
  }
}
