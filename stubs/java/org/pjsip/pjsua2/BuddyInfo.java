// Stand-in for org.pjsip.pjsua2.BuddyInfo of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class BuddyInfo {
  private final int subState;
  private final PresenceStatus presStatus;

  BuddyInfo(int subState, PresenceStatus presStatus) {
    this.subState = subState;
    this.presStatus = presStatus;
  }

  public int getSubState() {
    return subState;
  }

  public PresenceStatus getPresStatus() {
    return presStatus;
  }
}
