// Stand-in for org.pjsip.pjsua2.CallOpParam of the native pjsua2 SIP stack (not served): the
// parameters of a call operation (make, answer, hang up, hold, re-INVITE).
package org.pjsip.pjsua2;

public class CallOpParam {
  CallSetting opt = new CallSetting();
  int statusCode;
  long options;
  SipTxOption txOption = new SipTxOption();

  public CallSetting getOpt() {
    return opt;
  }

  public void setOpt(CallSetting opt) {
    this.opt = opt;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public void setOptions(long options) {
    this.options = options;
  }

  public void setTxOption(SipTxOption txOption) {
    this.txOption = txOption;
  }
}
