// Stand-in for org.pjsip.pjsua2.Call of the native pjsua2 SIP stack (not served). A Call object is
// bound to one of the stack's call slots (CallSession); operations change the slot's INVITE
// session as pjsua would and the state and media callbacks arrive on the stack's worker thread:
// an outgoing call goes CALLING, EARLY (180), media ACTIVE, CONFIRMED once the far end (Network)
// answers; an answered incoming call goes CONNECTING, media ACTIVE, CONFIRMED; either ends with
// DISCONNECTED. No audio flows.
package org.pjsip.pjsua2;

public class Call {
  /** How long the callee rings before its answer is due, in milliseconds. */
  static final long RING_DELAY_MS = 50;

  private final Account account;
  private int id;
  private CallSession session;
  /** The call this object was bound to has ended and the object was deleted. */
  private boolean terminated;

  /** Binds to the stack's call with this id, or to no call yet when the id is -1. */
  public Call(Account acc, int call_id) {
    this.account = acc;
    this.id = call_id;
    Endpoint endpoint = Endpoint.current;
    if (call_id >= 0 && endpoint != null) {
      session = endpoint.callSession(call_id);
      if (session != null) {
        session.bind(this);
      }
    }
  }

  public int getId() {
    return id;
  }

  public CallInfo getInfo() throws Exception {
    return session("getInfo").info();
  }

  public boolean isActive() {
    CallSession s = session;
    return s != null && s.isActive();
  }

  public boolean hasMedia() {
    CallSession s = session;
    return s != null && s.hasMedia();
  }

  /** The media port of the stream with that index, or null when there is none. */
  public Media getMedia(long med_idx) {
    CallSession s = session;
    return s == null ? null : s.media(med_idx);
  }

  /** Sends an INVITE to the URI; the far end is played by Network. */
  public void makeCall(String dst_uri, CallOpParam prm) throws Exception {
    Endpoint endpoint = Endpoint.running();
    if (session != null) {
      throw new Exception("makeCall: this Call already has a call (PJ_EINVALIDOP)");
    }
    if (account == null || !account.isValid()) {
      throw new Exception("makeCall: invalid account (PJ_EINVAL)");
    }
    endpoint.checkTarget(dst_uri);
    CallSession s = new CallSession(endpoint, pjsip_role_e.PJSIP_ROLE_UAC, "<" + dst_uri + ">");
    s.setting = prm.opt.copy();
    for (SipHeader header : prm.txOption.headers) {
      s.headers.put(header.hName, header.hValue);
    }
    s.state = pjsip_inv_state.PJSIP_INV_STATE_CALLING;
    int slot = endpoint.allocate(s);
    if (slot < 0) {
      throw new Exception("makeCall: too many calls (PJ_ETOOMANY)");
    }
    synchronized (s) {
      s.id = slot;
    }
    s.bind(this);
    session = s;
    id = slot;
    Network.add(s);
    endpoint.connect(dst_uri);

    endpoint.post(() -> s.toState(pjsip_inv_state.PJSIP_INV_STATE_CALLING, 0), 0);
    endpoint.post(() -> s.toState(pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_status_code.PJSIP_SC_RINGING),
        RING_DELAY_MS);
    final int answer = Network.calleeAnswer();
    endpoint.post(() -> {
      synchronized (s) {
        if (s.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
          return;
        }
        s.answered = true;
      }
      if (answer / 100 == 2) {
        s.toMedia(pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE);
        s.toState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, pjsip_status_code.PJSIP_SC_OK);
      } else {
        s.end(answer);
      }
    }, RING_DELAY_MS + Network.answerDelay());
  }

  /**
   * Answers an incoming call: a provisional code (1xx) rings, 2xx accepts it, any other code
   * refuses it.
   */
  public void answer(CallOpParam prm) throws Exception {
    final CallSession s = session("answer");
    int code = prm.statusCode;
    synchronized (s) {
      if (s.role != pjsip_role_e.PJSIP_ROLE_UAS || s.answered
          || s.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
        throw new Exception("answer: call " + id + " cannot be answered (PJSIP_ESESSIONSTATE)");
      }
      if (code < 100 || code > 699) {
        throw new Exception("answer: invalid status code " + code + " (PJ_EINVAL)");
      }
      if (code >= 200) {
        s.answered = true;
      }
    }
    if (code < 200) {
      s.endpoint.post(() -> s.toState(pjsip_inv_state.PJSIP_INV_STATE_EARLY, code), 0);
    } else if (code < 300) {
      s.endpoint.post(() -> {
        s.toState(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, pjsip_status_code.PJSIP_SC_OK);
        s.toMedia(pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE);
      }, 0);
      s.endpoint.post(() -> s.toState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, 0), CallSession.ACK_DELAY_MS);
    } else {
      s.end(code);
    }
  }

  /** Ends the call: BYE once answered, CANCEL while ringing out, the given refusal otherwise. */
  public void hangup(CallOpParam prm) throws Exception {
    CallSession s = session("hangup");
    if (!s.end(s.localHangupCode(prm.statusCode))) {
      throw new Exception("hangup: call " + id + " already terminated (PJSIP_ESESSIONTERMINATED 171140)");
    }
  }

  /** Puts the call on hold with a re-INVITE; the media status becomes LOCAL_HOLD. */
  public void setHold(CallOpParam prm) throws Exception {
    CallSession s = confirmed("setHold");
    s.endpoint.post(() -> s.toMedia(pjsua_call_media_status.PJSUA_CALL_MEDIA_LOCAL_HOLD), 0);
  }

  /** Sends a re-INVITE; with PJSUA_CALL_UNHOLD in the setting's flags the call leaves hold. */
  public void reinvite(CallOpParam prm) throws Exception {
    CallSession s = confirmed("reinvite");
    boolean unhold = (prm.opt.flag & pjsua_call_flag.PJSUA_CALL_UNHOLD) != 0;
    s.endpoint.post(() -> {
      int status;
      synchronized (s) {
        status = unhold ? pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE : s.mediaStatus;
      }
      s.toMedia(status);
    }, 0);
  }

  /** Sends the digits as DTMF events (RFC 2833); the far end keeps them. */
  public void dialDtmf(String digits) throws Exception {
    CallSession s = session("dialDtmf");
    if (!s.hasMedia()) {
      throw new Exception("dialDtmf: call " + id + " has no media (PJ_EINVALIDOP)");
    }
    if (digits == null || !digits.matches("[0-9*#A-Da-d]+")) {
      throw new Exception("dialDtmf: invalid digits " + digits + " (PJ_EINVAL)");
    }
    synchronized (s) {
      s.dtmf.append(digits);
    }
  }

  public String dump(boolean with_media, String indent) throws Exception {
    CallInfo info = getInfo();
    StringBuilder text = new StringBuilder();
    text.append(indent).append("Call ").append(info.getId()).append(": ")
        .append(info.getRole() == pjsip_role_e.PJSIP_ROLE_UAC ? "to " : "from ").append(info.getRemoteUri())
        .append(", state ").append(info.getStateText()).append(", last code ").append(info.getLastStatusCode())
        .append(", Call-ID ").append(info.getCallIdString());
    if (with_media) {
      for (CallMediaInfo media : info.getMedia()) {
        text.append('\n').append(indent).append("  audio, status ").append(media.getStatus());
      }
    }
    return text.toString();
  }

  /** Unbinds the object; a call still active is hung up without further callbacks. */
  public void delete() {
    CallSession s = session;
    session = null;
    if (s != null) {
      s.unbind(this);
      if (s.isActive()) {
        s.end(s.localHangupCode(0));
      }
      terminated = true;
    }
  }

  public void onCallState(OnCallStateParam prm) {
  }

  public void onCallMediaState(OnCallMediaStateParam prm) {
  }

  private CallSession session(String operation) throws Exception {
    CallSession s = session;
    if (s == null) {
      throw new Exception(terminated ? operation + ": call " + id + " already terminated (PJSIP_ESESSIONTERMINATED 171140)"
          : operation + ": no call (PJ_EINVAL)");
    }
    return s;
  }

  private CallSession confirmed(String operation) throws Exception {
    CallSession s = session(operation);
    synchronized (s) {
      if (s.state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
        throw new Exception(operation + ": call " + id + " is not confirmed (PJSIP_ESESSIONSTATE)");
      }
    }
    return s;
  }
}
