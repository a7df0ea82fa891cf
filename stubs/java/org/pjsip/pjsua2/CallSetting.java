// Stand-in for org.pjsip.pjsua2.CallSetting of the native pjsua2 SIP stack (not served): media
// counts and flags of a call.
package org.pjsip.pjsua2;

public class CallSetting {
  long flag;
  long audioCount = 1;
  long videoCount;

  public void setFlag(long flag) {
    this.flag = flag;
  }

  public void setAudioCount(long audioCount) {
    this.audioCount = audioCount;
  }

  public void setVideoCount(long videoCount) {
    this.videoCount = videoCount;
  }

  CallSetting copy() {
    CallSetting copy = new CallSetting();
    copy.flag = flag;
    copy.audioCount = audioCount;
    copy.videoCount = videoCount;
    return copy;
  }
}
