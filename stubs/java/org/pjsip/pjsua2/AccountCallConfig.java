// Stand-in for org.pjsip.pjsua2.AccountCallConfig of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class AccountCallConfig {
  int timerUse = pjsua_sip_timer_use.PJSUA_SIP_TIMER_OPTIONAL;
  long timerSessExpiresSec = 1800;

  public void setTimerUse(int timerUse) {
    this.timerUse = timerUse;
  }

  public void setTimerSessExpiresSec(long timerSessExpiresSec) {
    this.timerSessExpiresSec = timerSessExpiresSec;
  }
}
