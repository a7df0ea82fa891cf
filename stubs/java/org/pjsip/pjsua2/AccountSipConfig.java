// Stand-in for org.pjsip.pjsua2.AccountSipConfig of the native pjsua2 SIP stack (not served).
package org.pjsip.pjsua2;

public class AccountSipConfig {
  AuthCredInfoVector authCreds = new AuthCredInfoVector();

  public AuthCredInfoVector getAuthCreds() {
    return authCreds;
  }

  public void setAuthCreds(AuthCredInfoVector authCreds) {
    this.authCreds = authCreds;
  }
}
