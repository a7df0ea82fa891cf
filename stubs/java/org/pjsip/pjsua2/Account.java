// Stand-in for org.pjsip.pjsua2.Account of the native pjsua2 SIP stack (not served). It keeps the
// account's configuration and registration state; each REGISTER is answered by the registrar that
// Network plays (200 unless a test chose another answer for that host), and onRegStarted and
// onRegState arrive on the stack's worker thread, as they would from pjsua.
package org.pjsip.pjsua2;

public class Account {
  /** How long a registrar takes to answer a REGISTER, in milliseconds. */
  static final long REGISTER_DELAY_MS = 30;

  private int id = -1;
  private Endpoint endpoint;
  private AccountConfig config;
  private boolean valid;
  private int regStatus;
  private boolean regActive;
  /** Numbers the REGISTER requests, so that only the answer to the latest one is applied. */
  private int regRequest;

  /** Adds the account to the stack and, when it has a registrar, registers it. */
  public void create(AccountConfig cfg) throws Exception {
    Endpoint ep = Endpoint.running();
    if (!cfg.regConfig.registrarUri.isEmpty()) {
      ep.checkTarget(cfg.regConfig.registrarUri);
    }
    synchronized (this) {
      if (valid) {
        throw new Exception("create: account already created (PJ_EEXISTS)");
      }
      endpoint = ep;
      config = cfg;
      valid = true;
    }
    id = ep.addAccount(this);
    if (!cfg.regConfig.registrarUri.isEmpty()) {
      register(true);
    }
  }

  /** Replaces the configuration and registers again with it. */
  public void modify(AccountConfig cfg) throws Exception {
    Endpoint ep = checkValid();
    if (!cfg.regConfig.registrarUri.isEmpty()) {
      ep.checkTarget(cfg.regConfig.registrarUri);
    }
    synchronized (this) {
      config = cfg;
    }
    if (!cfg.regConfig.registrarUri.isEmpty()) {
      register(true);
    }
  }

  /** Registers (renew true) or unregisters (renew false) with the configured registrar. */
  public void setRegistration(boolean renew) throws Exception {
    Endpoint ep = checkValid();
    String registrar;
    synchronized (this) {
      registrar = config.regConfig.registrarUri;
    }
    if (registrar.isEmpty()) {
      throw new Exception("setRegistration: account has no registrar (PJ_EINVALIDOP)");
    }
    ep.checkTarget(registrar);
    register(renew);
  }

  public synchronized boolean isValid() {
    return valid && endpoint.isStarted();
  }

  public AccountInfo getInfo() throws Exception {
    checkValid();
    synchronized (this) {
      return new AccountInfo(regStatus);
    }
  }

  public int getId() {
    return id;
  }

  /** Removes the account from the stack; no callback follows. */
  public void delete() {
    Endpoint ep;
    synchronized (this) {
      ep = endpoint;
      valid = false;
      regActive = false;
      regRequest++;
    }
    if (ep != null) {
      ep.removeAccount(this);
    }
  }

  public void onRegStarted(OnRegStartedParam prm) {
  }

  public void onRegState(OnRegStateParam prm) {
  }

  public void onIncomingCall(OnIncomingCallParam prm) {
  }

  public void onInstantMessage(OnInstantMessageParam prm) {
  }

  public void onInstantMessageStatus(OnInstantMessageStatusParam prm) {
  }

  /* ---- used by the other classes of the stand-in ---- */

  synchronized boolean isRegistered() {
    return valid && regActive;
  }

  /** The stack went down: the account is gone without an unregistration. */
  synchronized void drop() {
    valid = false;
    regActive = false;
    regRequest++;
  }

  /**
   * Sends a REGISTER (renew) or an unregistration: onRegStarted first, then, once the registrar
   * has answered, the new registration state and onRegState with its code.
   */
  void register(final boolean renew) {
    final int request;
    final String registrar;
    final long timeoutSec;
    final Endpoint ep;
    synchronized (this) {
      request = ++regRequest;
      registrar = config.regConfig.registrarUri;
      timeoutSec = config.regConfig.timeoutSec;
      ep = endpoint;
    }
    ep.post(() -> {
      synchronized (this) {
        if (!valid || request != regRequest) {
          return;
        }
      }
      onRegStarted(new OnRegStartedParam(renew));
      ep.connect(registrar);
    }, 0);
    ep.post(() -> {
      int code = renew ? Network.registrarAnswer(Endpoint.hostOf(registrar)) : pjsip_status_code.PJSIP_SC_OK;
      long expiration;
      synchronized (this) {
        if (!valid || request != regRequest) {
          return;
        }
        regStatus = code;
        regActive = renew && code / 100 == 2;
        expiration = regActive ? timeoutSec : 0;
      }
      ep.log(4, "Registration with " + registrar + ": " + code + " " + Network.reason(code));
      onRegState(new OnRegStateParam(0, code, Network.reason(code), expiration));
    }, REGISTER_DELAY_MS);
  }

  private Endpoint checkValid() throws Exception {
    synchronized (this) {
      if (!valid) {
        throw new Exception("account is not valid (PJ_EINVAL)");
      }
    }
    return Endpoint.running();
  }
}
