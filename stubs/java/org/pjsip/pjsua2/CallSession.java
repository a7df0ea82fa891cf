// Part of the stand-in for the native pjsua2 SIP stack (not served): one call slot of the stack,
// with the INVITE session's state, the last status code, the media status and what the far end
// received (headers, DTMF digits). Every change of state or media is told to the bound Call on
// the stack's worker thread.
package org.pjsip.pjsua2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class CallSession {
  /** How long the far end takes to ACK an answer, in milliseconds. */
  static final long ACK_DELAY_MS = 20;

  final Endpoint endpoint;
  final int role;
  final String remoteUri;
  final String callIdString = UUID.randomUUID().toString();
  /** Headers of the INVITE, as the far end received them. */
  final Map<String, String> headers = new LinkedHashMap<>();
  final StringBuilder dtmf = new StringBuilder();
  final AudioMedia audio = new AudioMedia();
  int id = -1;
  int state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
  int lastStatusCode;
  int mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
  boolean mediaNegotiated;
  /** A final answer was given (incoming) or received (outgoing). */
  boolean answered;
  long confirmedAt;
  CallSetting setting = new CallSetting();
  /** The Java object the application bound to this call; it receives the callbacks. */
  Call call;
  boolean released;

  CallSession(Endpoint endpoint, int role, String remoteUri) {
    this.endpoint = endpoint;
    this.role = role;
    this.remoteUri = remoteUri;
  }

  synchronized CallInfo info() throws Exception {
    if (released) {
      throw new Exception("call " + id + " no longer exists (PJ_EINVAL)");
    }
    CallMediaInfoVector media = new CallMediaInfoVector();
    if (mediaNegotiated) {
      media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_AUDIO, mediaStatus));
    }
    long duration = state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED ? System.currentTimeMillis() - confirmedAt : 0;
    return new CallInfo(id, role, state, lastStatusCode, remoteUri, callIdString, new TimeVal(duration), media,
        setting.copy());
  }

  synchronized boolean isActive() {
    return !released && state != pjsip_inv_state.PJSIP_INV_STATE_NULL
        && state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
  }

  synchronized boolean hasMedia() {
    return isActive() && mediaNegotiated;
  }

  synchronized Media media(long index) {
    return hasMedia() && index == 0 ? audio : null;
  }

  /** Binds the application's Call object; later callbacks go to it. */
  synchronized void bind(Call target) {
    call = target;
  }

  synchronized void unbind(Call target) {
    if (call == target) {
      call = null;
    }
  }

  /**
   * Moves to a new state and tells the bound Call; to be run on the worker thread. A call that
   * ended in the meantime stays ended.
   */
  void toState(int newState, int code) {
    Call target;
    synchronized (this) {
      if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
        return;
      }
      state = newState;
      if (code != 0) {
        lastStatusCode = code;
      }
      if (newState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
        confirmedAt = System.currentTimeMillis();
      }
      target = call;
    }
    if (target != null) {
      target.onCallState(new OnCallStateParam());
    }
  }

  /** Sets the media status after an offer/answer and tells the bound Call; on the worker thread. */
  void toMedia(int status) {
    Call target;
    synchronized (this) {
      if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
        return;
      }
      mediaNegotiated = true;
      mediaStatus = status;
      target = call;
    }
    if (target != null) {
      target.onCallMediaState(new OnCallMediaStateParam());
    }
  }

  /**
   * Ends the call with the code at once; DISCONNECTED is told on the worker thread and the slot is
   * freed after it. False when the call had already ended.
   */
  boolean end(int code) {
    if (!disconnect(code)) {
      return false;
    }
    endpoint.post(this::deliverEnd, 0);
    return true;
  }

  /** As end, with DISCONNECTED told on the calling thread (used while the stack shuts down). */
  void endNow(int code) {
    disconnect(code);
    deliverEnd();
  }

  private synchronized boolean disconnect(int code) {
    if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED || released) {
      return false;
    }
    state = pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    lastStatusCode = code;
    mediaNegotiated = false;
    mediaStatus = pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE;
    audio.disconnectAll();
    return true;
  }

  private void deliverEnd() {
    Call target;
    synchronized (this) {
      if (released) {
        return;
      }
      target = call;
    }
    if (target != null) {
      target.onCallState(new OnCallStateParam());
    }
    synchronized (this) {
      released = true;
    }
    endpoint.release(this);
  }

  /**
   * The code this side ends the call with: 200 (BYE) once answered, 487 for an outgoing call still
   * ringing (CANCEL), and for an incoming call not yet answered the code asked for, 603 by default.
   */
  synchronized int localHangupCode(int asked) {
    if (state == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING || state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
      return pjsip_status_code.PJSIP_SC_OK;
    }
    if (role == pjsip_role_e.PJSIP_ROLE_UAC) {
      return pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED;
    }
    return asked >= 300 ? asked : pjsip_status_code.PJSIP_SC_DECLINE;
  }

  /**
   * The code the call ends with when the far end hangs up: 200 (BYE) once answered, 487 when it
   * cancels its own INVITE, 603 when it declines ours.
   */
  synchronized int remoteHangupCode() {
    if (state == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING || state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
      return pjsip_status_code.PJSIP_SC_OK;
    }
    return role == pjsip_role_e.PJSIP_ROLE_UAS ? pjsip_status_code.PJSIP_SC_REQUEST_TERMINATED
        : pjsip_status_code.PJSIP_SC_DECLINE;
  }
}
