// Stand-in for org.pjsip.pjsua2.CodecInfo of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class CodecInfo {
  private final String codecId;

  CodecInfo(String codecId) {
    this.codecId = codecId;
  }

  public String getCodecId() {
    return codecId;
  }
}
