// Stand-in for org.pjsip.pjsua2.ToneDesc of the native pjsua2 SIP stack (not served): one tone of
// a ToneGenerator cadence.
package org.pjsip.pjsua2;

public class ToneDesc {
  short freq1;
  short freq2;
  short onMsec;
  short offMsec;

  public void setFreq1(short freq1) {
    this.freq1 = freq1;
  }

  public void setFreq2(short freq2) {
    this.freq2 = freq2;
  }

  public void setOn_msec(short onMsec) {
    this.onMsec = onMsec;
  }

  public void setOff_msec(short offMsec) {
    this.offMsec = offMsec;
  }
}
