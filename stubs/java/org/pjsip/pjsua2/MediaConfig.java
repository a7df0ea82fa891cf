// Stand-in for org.pjsip.pjsua2.MediaConfig of the native pjsua2 SIP stack (not served): media
// settings of the endpoint (kept, not used: the stand-in carries no audio).
package org.pjsip.pjsua2;

public class MediaConfig {
  long ecOptions;
  long ecTailLen = 200;

  public void setEcOptions(long ecOptions) {
    this.ecOptions = ecOptions;
  }

  public void setEcTailLen(long ecTailLen) {
    this.ecTailLen = ecTailLen;
  }
}
