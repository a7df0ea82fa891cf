// Stand-in for org.pjsip.pjsua2.SendInstantMessageParam of the native pjsua2 SIP stack (not
// served): the body of a SIP MESSAGE.
package org.pjsip.pjsua2;

public class SendInstantMessageParam {
  String content = "";
  String contentType = "text/plain";

  public void setContent(String content) {
    this.content = content;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }
}
