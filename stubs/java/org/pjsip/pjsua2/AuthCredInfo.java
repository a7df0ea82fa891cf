// Stand-in for org.pjsip.pjsua2.AuthCredInfo of the native pjsua2 SIP stack (not served): one
// set of digest credentials.
package org.pjsip.pjsua2;

public class AuthCredInfo {
  final String scheme;
  final String realm;
  final String username;
  final int dataType;
  final String data;

  public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
    this.scheme = scheme;
    this.realm = realm;
    this.username = username;
    this.dataType = dataType;
    this.data = data;
  }
}
