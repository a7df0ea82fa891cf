// Stand-in for org.pjsip.pjsua2.AccountConfig of the native pjsua2 SIP stack (not served): the
// account's identity, credentials, registration, call, NAT and media settings.
package org.pjsip.pjsua2;

public class AccountConfig {
  String idUri = "";
  final AccountRegConfig regConfig = new AccountRegConfig();
  final AccountSipConfig sipConfig = new AccountSipConfig();
  final AccountCallConfig callConfig = new AccountCallConfig();
  final AccountNatConfig natConfig = new AccountNatConfig();
  final AccountMediaConfig mediaConfig = new AccountMediaConfig();

  public void setIdUri(String idUri) {
    this.idUri = idUri;
  }

  public AccountRegConfig getRegConfig() {
    return regConfig;
  }

  public AccountSipConfig getSipConfig() {
    return sipConfig;
  }

  public AccountCallConfig getCallConfig() {
    return callConfig;
  }

  public AccountNatConfig getNatConfig() {
    return natConfig;
  }

  public AccountMediaConfig getMediaConfig() {
    return mediaConfig;
  }
}
