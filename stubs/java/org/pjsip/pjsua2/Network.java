// Part of the stand-in for the native pjsua2 SIP stack (not served): the network beyond the stack.
// It plays the registrars (each answers a REGISTER with 200 unless another answer was set for its
// host) and the far ends of calls and messages. A run or a test drives the far end through this
// class: an incoming call, an incoming message, the callee's answer to outgoing calls, the count
// of REGISTERs each registrar answered, and each far end's view of its call (state, code, DTMF
// received, hang-up).
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Network {
  private static final Map<String, Integer> registrarAnswers = new HashMap<>();
  private static final Map<String, Integer> registrations = new HashMap<>();
  private static final List<FarEnd> calls = new ArrayList<>();
  private static int calleeAnswer = pjsip_status_code.PJSIP_SC_OK;
  private static long answerDelayMs = 500;

  private Network() {
  }

  /** The registrar on this host answers every REGISTER with the code (200, 401, 408, 503...). */
  public static synchronized void setRegistrarAnswer(String host, int statusCode) {
    registrarAnswers.put(host.toLowerCase(Locale.ROOT), statusCode);
  }

  /** The far end of an outgoing call answers with the code: 200 accepts, 486 is busy, 603 declines. */
  public static synchronized void setCalleeAnswer(int statusCode) {
    calleeAnswer = statusCode;
  }

  /** How long the far end of an outgoing call rings before it answers. */
  public static synchronized void setAnswerDelay(long millis) {
    answerDelayMs = millis;
  }

  /** Back to registrars that accept, callees that accept after 500 ms, and no calls or registrations recorded. */
  public static synchronized void reset() {
    registrarAnswers.clear();
    registrations.clear();
    calls.clear();
    calleeAnswer = pjsip_status_code.PJSIP_SC_OK;
    answerDelayMs = 500;
  }

  /**
   * A call comes in from the URI (e.g. "\"Ann\" <sip:+15550100@sip.example.com>") to the first
   * registered account, which gets onIncomingCall. Returns the far end of that call, or null when
   * the stack runs no registered account. With every call slot taken the stack refuses the call
   * busy (486) itself.
   */
  public static FarEnd incomingCall(String fromUri) {
    Endpoint endpoint = Endpoint.current;
    if (endpoint == null || !endpoint.isStarted()) {
      return null;
    }
    final Account account = endpoint.registeredAccount();
    if (account == null) {
      return null;
    }
    CallSession session = new CallSession(endpoint, pjsip_role_e.PJSIP_ROLE_UAS, fromUri);
    session.state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
    FarEnd farEnd = add(session);
    final int slot = endpoint.allocate(session);
    if (slot < 0) {
      session.state = pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
      session.lastStatusCode = pjsip_status_code.PJSIP_SC_BUSY_HERE;
      session.released = true;
      return farEnd;
    }
    synchronized (session) {
      session.id = slot;
    }
    endpoint.post(() -> {
      if (account.isValid()) {
        account.onIncomingCall(new OnIncomingCallParam(slot));
      } else {
        session.end(pjsip_status_code.PJSIP_SC_DECLINE);
      }
    }, 0);
    return farEnd;
  }

  /**
   * A MESSAGE comes in from the URI to the first registered account, which gets onInstantMessage.
   * False when the stack runs no registered account.
   */
  public static boolean incomingMessage(String fromUri, String body) {
    Endpoint endpoint = Endpoint.current;
    if (endpoint == null || !endpoint.isStarted()) {
      return false;
    }
    final Account account = endpoint.registeredAccount();
    if (account == null) {
      return false;
    }
    endpoint.post(() -> account.onInstantMessage(new OnInstantMessageParam(fromUri, body)), 0);
    return true;
  }

  /** How many REGISTER requests (not unregistrations) the registrar on this host has answered. */
  public static synchronized int registrations(String host) {
    Integer count = registrations.get(host.toLowerCase(Locale.ROOT));
    return count == null ? 0 : count;
  }

  /** The far ends of every call so far, incoming and outgoing, oldest first. */
  public static synchronized List<FarEnd> calls() {
    return new ArrayList<>(calls);
  }

  static synchronized FarEnd add(CallSession session) {
    FarEnd farEnd = new FarEnd(session);
    calls.add(farEnd);
    return farEnd;
  }

  static synchronized int registrarAnswer(String host) {
    registrations.merge(host.toLowerCase(Locale.ROOT), 1, Integer::sum);
    Integer answer = registrarAnswers.get(host.toLowerCase(Locale.ROOT));
    return answer == null ? pjsip_status_code.PJSIP_SC_OK : answer;
  }

  static synchronized int calleeAnswer() {
    return calleeAnswer;
  }

  static synchronized long answerDelay() {
    return answerDelayMs;
  }

  static String reason(int code) {
    switch (code) {
      case 100: return "Trying";
      case 180: return "Ringing";
      case 183: return "Session Progress";
      case 200: return "OK";
      case 202: return "Accepted";
      case 401: return "Unauthorized";
      case 403: return "Forbidden";
      case 404: return "Not Found";
      case 407: return "Proxy Authentication Required";
      case 408: return "Request Timeout";
      case 480: return "Temporarily Unavailable";
      case 486: return "Busy Here";
      case 487: return "Request Terminated";
      case 500: return "Server Internal Error";
      case 503: return "Service Unavailable";
      case 603: return "Decline";
      default: return "Status " + code;
    }
  }

  /** The far end of one call, as the network sees it. */
  public static final class FarEnd {
    private final CallSession session;

    FarEnd(CallSession session) {
      this.session = session;
    }

    /** The stack's id of the call (ids are reused once a call is over). */
    public int getCallId() {
      synchronized (session) {
        return session.id;
      }
    }

    /** Who called (incoming) or the URI that was called (outgoing, in angle brackets). */
    public String getUri() {
      return session.remoteUri;
    }

    public boolean isIncoming() {
      return session.role == pjsip_role_e.PJSIP_ROLE_UAS;
    }

    /** One of pjsip_inv_state. */
    public int getState() {
      synchronized (session) {
        return session.state;
      }
    }

    /** The last status code of the INVITE session: 180 ringing, 200 answered, 486 busy, 603... */
    public int getLastStatusCode() {
      synchronized (session) {
        return session.lastStatusCode;
      }
    }

    /** One of pjsua_call_media_status, as this side set it (LOCAL_HOLD while it holds the call). */
    public int getMediaStatus() {
      synchronized (session) {
        return session.mediaStatus;
      }
    }

    /** The value of a header of the INVITE this side sent, or null. */
    public String getHeader(String name) {
      synchronized (session) {
        return session.headers.get(name);
      }
    }

    /** The DTMF digits received so far. */
    public String getDtmf() {
      synchronized (session) {
        return session.dtmf.toString();
      }
    }

    /** The far end hangs up (BYE), cancels its INVITE or declines ours. False when already over. */
    public boolean hangup() {
      return session.end(session.remoteHangupCode());
    }
  }
}
