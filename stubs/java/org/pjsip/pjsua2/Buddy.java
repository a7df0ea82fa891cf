// Stand-in for org.pjsip.pjsua2.Buddy of the native pjsua2 SIP stack (not served): a remote party
// of an account. The stand-in subscribes to no presence, so the buddy's subscription stays NULL;
// instant messages go to the far end (Network), which accepts them, and the answer arrives as the
// account's onInstantMessageStatus on the stack's worker thread.
package org.pjsip.pjsua2;

public class Buddy {
  /** How long the far end takes to answer a MESSAGE, in milliseconds. */
  static final long MESSAGE_DELAY_MS = 30;

  private Account account;
  private String uri;

  public void create(Account acc, BuddyConfig cfg) throws Exception {
    Endpoint.running();
    if (acc == null || !acc.isValid()) {
      throw new Exception("create: invalid account (PJ_EINVAL)");
    }
    if (cfg.getUri() == null || !cfg.getUri().startsWith("sip:") || Endpoint.hostOf(cfg.getUri()).isEmpty()) {
      throw new Exception("create: invalid buddy URI " + cfg.getUri() + " (PJSIP_EINVALIDURI)");
    }
    account = acc;
    uri = cfg.getUri();
  }

  public BuddyInfo getInfo() throws Exception {
    if (account == null) {
      throw new Exception("getInfo: buddy not created (PJ_EINVAL)");
    }
    return new BuddyInfo(pjsip_evsub_state.PJSIP_EVSUB_STATE_NULL,
        new PresenceStatus(pjsua_buddy_status.PJSUA_BUDDY_STATUS_UNKNOWN, ""));
  }

  public void sendInstantMessage(SendInstantMessageParam prm) throws Exception {
    Endpoint endpoint = Endpoint.running();
    final Account acc = account;
    if (acc == null || !acc.isValid()) {
      throw new Exception("sendInstantMessage: buddy not created or account gone (PJ_EINVAL)");
    }
    endpoint.checkTarget(uri);
    final String to = uri;
    final String body = prm.content;
    endpoint.post(() -> acc.onInstantMessageStatus(
        new OnInstantMessageStatusParam(pjsip_status_code.PJSIP_SC_OK, to, body)), MESSAGE_DELAY_MS);
  }

  public void delete() {
    account = null;
  }

  public void onBuddyState() {
  }
}
