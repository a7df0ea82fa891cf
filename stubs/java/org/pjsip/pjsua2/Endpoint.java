// Stand-in for org.pjsip.pjsua2.Endpoint of the native pjsua2 SIP stack (not served). It keeps the
// library's state in memory (created, initialised, started; transports, codecs, registered
// threads, accounts, call slots, sound device) and delivers the stack's callbacks on its own worker
// thread, in the order the stack would. Nothing goes over a network and no audio flows: the far
// side is played by Network.
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Endpoint {
  /** PJSUA_MAX_CALLS: call ids run from 0 to 3 and are reused once a call is over. */
  static final int MAX_CALLS = 4;

  /** The endpoint of this process, as pjsua2 keeps one; accounts, calls and Network reach it here. */
  static volatile Endpoint current;

  private final Object lock = new Object();
  private boolean created;
  private boolean initialized;
  private boolean started;
  private ScheduledExecutorService worker;
  private final Set<Thread> registeredThreads =
      Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Thread, Boolean>()));
  private EpConfig config = new EpConfig();
  private final List<Integer> transports = new ArrayList<>();
  private final Map<String, Short> codecs = new LinkedHashMap<>();
  private final List<Account> accounts = new ArrayList<>();
  private final CallSession[] calls = new CallSession[MAX_CALLS];
  private final Set<String> connections = new HashSet<>();
  private final AudDevManager audDevManager = new AudDevManager();
  private int nextAccountId;

  public Endpoint() {
    current = this;
  }

  public void libCreate() throws Exception {
    synchronized (lock) {
      if (created) {
        throw new Exception("libCreate: library already created (PJ_EEXISTS)");
      }
      worker = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(() -> {
          // Threads the stack creates are known to it, as pjsua's worker threads are.
          registeredThreads.add(Thread.currentThread());
          runnable.run();
        }, "pjsua_worker");
        thread.setDaemon(true);
        return thread;
      });
      registeredThreads.add(Thread.currentThread());
      codecs.clear();
      for (String codec : new String[] {"opus/48000/1", "G722/16000/1", "PCMU/8000/1", "PCMA/8000/1"}) {
        codecs.put(codec, (short) 128);
      }
      created = true;
    }
  }

  public void libInit(EpConfig cfg) throws Exception {
    synchronized (lock) {
      if (!created || initialized) {
        throw new Exception("libInit: library not created or already initialised (PJ_EINVALIDOP)");
      }
      config = cfg;
      initialized = true;
    }
  }

  public int transportCreate(int type, TransportConfig cfg) throws Exception {
    synchronized (lock) {
      if (!initialized) {
        throw new Exception("transportCreate: library not initialised (PJ_EINVALIDOP)");
      }
      if (type != pjsip_transport_type_e.PJSIP_TRANSPORT_UDP && type != pjsip_transport_type_e.PJSIP_TRANSPORT_TCP
          && type != pjsip_transport_type_e.PJSIP_TRANSPORT_TLS) {
        throw new Exception("transportCreate: unsupported transport type " + type + " (PJSIP_EUNSUPTRANSPORT 171060)");
      }
      transports.add(type);
      return transports.size() - 1;
    }
  }

  public CodecInfoVector2 codecEnum2() throws Exception {
    synchronized (lock) {
      if (!initialized) {
        throw new Exception("codecEnum2: library not initialised (PJ_EINVALIDOP)");
      }
      CodecInfoVector2 list = new CodecInfoVector2();
      for (String codec : codecs.keySet()) {
        list.add(new CodecInfo(codec));
      }
      return list;
    }
  }

  /** As pjmedia does, the id selects every codec whose id starts with it, ignoring case. */
  public void codecSetPriority(String codecId, short priority) throws Exception {
    synchronized (lock) {
      if (!initialized) {
        throw new Exception("codecSetPriority: library not initialised (PJ_EINVALIDOP)");
      }
      boolean found = false;
      for (Map.Entry<String, Short> codec : codecs.entrySet()) {
        if (codec.getKey().toLowerCase(Locale.ROOT).startsWith(codecId.toLowerCase(Locale.ROOT))) {
          codec.setValue(priority);
          found = true;
        }
      }
      if (!found) {
        throw new Exception("codecSetPriority: no codec " + codecId + " (PJ_ENOTFOUND)");
      }
    }
  }

  public void libStart() throws Exception {
    synchronized (lock) {
      if (!initialized) {
        throw new Exception("libStart: library not initialised (PJ_EINVALIDOP)");
      }
      started = true;
    }
    log(3, "pjsua started, user agent " + config.uaConfig.userAgent);
  }

  public Version libVersion() {
    return new Version("2.14-standin");
  }

  /**
   * Shuts the library down as pjsua_destroy does: pending work is dropped, live calls are hung up
   * (their DISCONNECTED callback runs on the calling thread) and every account goes away.
   */
  public void libDestroy() throws Exception {
    ScheduledExecutorService stopped;
    List<CallSession> live = new ArrayList<>();
    List<Account> gone;
    synchronized (lock) {
      if (!created) {
        return;
      }
      created = false;
      initialized = false;
      started = false;
      stopped = worker;
      worker = null;
      for (int i = 0; i < MAX_CALLS; i++) {
        if (calls[i] != null) {
          live.add(calls[i]);
        }
      }
      gone = new ArrayList<>(accounts);
      accounts.clear();
      transports.clear();
      connections.clear();
    }
    stopped.shutdownNow();
    if (!Thread.currentThread().getName().equals("pjsua_worker")) {
      stopped.awaitTermination(1, TimeUnit.SECONDS);
    }
    for (CallSession session : live) {
      session.endNow(session.localHangupCode(0));
    }
    for (Account account : gone) {
      account.drop();
    }
    log(3, "pjsua destroyed");
  }

  public void delete() {
    try {
      libDestroy();
    } catch (Exception e) {
      // Already down.
    }
    if (current == this) {
      current = null;
    }
  }

  public boolean libIsThreadRegistered() {
    return registeredThreads.contains(Thread.currentThread());
  }

  public void libRegisterThread(String name) throws Exception {
    synchronized (lock) {
      if (!created) {
        throw new Exception("libRegisterThread: library not created (PJ_EINVALIDOP)");
      }
    }
    registeredThreads.add(Thread.currentThread());
  }

  /**
   * The device changed network: with shutdownTransport the TCP and TLS connections are dropped and
   * connect again, and every registered account registers again.
   */
  public void handleIpChange(IpChangeParam param) throws Exception {
    List<Account> registered = new ArrayList<>();
    synchronized (lock) {
      if (!started) {
        throw new Exception("handleIpChange: library not started (PJ_EINVALIDOP)");
      }
      if (param.shutdownTransport) {
        connections.clear();
      }
      for (Account account : accounts) {
        if (account.isRegistered()) {
          registered.add(account);
        }
      }
    }
    for (Account account : registered) {
      account.register(true);
    }
  }

  public void hangupAllCalls() {
    for (CallSession session : liveCalls()) {
      session.end(session.localHangupCode(0));
    }
  }

  public AudDevManager audDevManager() {
    return audDevManager;
  }

  /** Called when a TCP or TLS connection to a server comes up or goes down. */
  public void onTransportState(OnTransportStateParam prm) {
  }

  /* ---- used by the other classes of the stand-in ---- */

  /** The running endpoint, or an exception as pjsua gives when the library is not started. */
  static Endpoint running() throws Exception {
    Endpoint endpoint = current;
    if (endpoint == null || !endpoint.isStarted()) {
      throw new Exception("pjsua is not running (PJ_EINVALIDOP)");
    }
    return endpoint;
  }

  boolean isStarted() {
    synchronized (lock) {
      return started;
    }
  }

  /** Runs a step of the stack on the worker thread after the delay; dropped once the library is down. */
  void post(Runnable step, long delayMs) {
    ScheduledExecutorService executor;
    synchronized (lock) {
      executor = worker;
    }
    if (executor == null) {
      return;
    }
    try {
      executor.schedule(() -> {
        try {
          step.run();
        } catch (Throwable t) {
          // A callback that throws must not stop the stack's thread.
          log(1, "callback failed: " + t);
          t.printStackTrace();
        }
      }, delayMs, TimeUnit.MILLISECONDS);
    } catch (RejectedExecutionException e) {
      // The library is being destroyed.
    }
  }

  /** Hands a line to the application's LogWriter when its level is within the configured one. */
  void log(int level, String msg) {
    LogWriter writer = config.logConfig.writer;
    if (writer != null && level <= config.logConfig.level) {
      writer.write(new LogEntry(msg));
    }
  }

  int addAccount(Account account) {
    synchronized (lock) {
      accounts.add(account);
      return nextAccountId++;
    }
  }

  void removeAccount(Account account) {
    synchronized (lock) {
      accounts.remove(account);
    }
  }

  /** The account an incoming request is for: the first one that is registered. */
  Account registeredAccount() {
    synchronized (lock) {
      for (Account account : accounts) {
        if (account.isRegistered()) {
          return account;
        }
      }
      return null;
    }
  }

  /** Puts a call in the lowest free slot and returns its id, or -1 when all slots are taken. */
  int allocate(CallSession session) {
    synchronized (lock) {
      for (int i = 0; i < MAX_CALLS; i++) {
        if (calls[i] == null) {
          calls[i] = session;
          return i;
        }
      }
      return -1;
    }
  }

  void release(CallSession session) {
    synchronized (lock) {
      if (session.id >= 0 && session.id < MAX_CALLS && calls[session.id] == session) {
        calls[session.id] = null;
      }
    }
  }

  CallSession callSession(int id) {
    synchronized (lock) {
      return id >= 0 && id < MAX_CALLS ? calls[id] : null;
    }
  }

  List<CallSession> liveCalls() {
    List<CallSession> live = new ArrayList<>();
    synchronized (lock) {
      for (CallSession session : calls) {
        if (session != null) {
          live.add(session);
        }
      }
    }
    return live;
  }

  /**
   * Checks a SIP URI as the stack does before sending to it: a host must be present and the
   * transport it names (UDP when none) must have been created.
   */
  void checkTarget(String uri) throws Exception {
    if (uri == null || !uri.startsWith("sip:") || hostOf(uri).isEmpty()) {
      throw new Exception("invalid SIP URI " + uri + " (PJSIP_EINVALIDURI)");
    }
    int type = transportOf(uri);
    synchronized (lock) {
      if (!transports.contains(type)) {
        throw new Exception("no transport for " + uri + " (PJSIP_EUNSUPTRANSPORT 171060)");
      }
    }
  }

  /** A request over TCP or TLS opens a connection the first time; the stack reports it. */
  void connect(String uri) {
    int type = transportOf(uri);
    if (type == pjsip_transport_type_e.PJSIP_TRANSPORT_UDP) {
      return;
    }
    String name = type == pjsip_transport_type_e.PJSIP_TRANSPORT_TLS ? "TLS" : "TCP";
    String remote = hostAndPort(uri);
    synchronized (lock) {
      if (!connections.add(name + " " + remote)) {
        return;
      }
    }
    onTransportState(new OnTransportStateParam(name, pjsip_transport_state.PJSIP_TP_STATE_CONNECTED, 0, remote));
  }

  /** The host of "sip:[user@]host[:port][;params]", or of a URI in angle brackets. */
  static String hostOf(String uri) {
    String hostPort = hostAndPort(uri);
    int colon = hostPort.lastIndexOf(':');
    return colon >= 0 ? hostPort.substring(0, colon) : hostPort;
  }

  private static String hostAndPort(String uri) {
    String rest = uri;
    int open = rest.indexOf('<');
    if (open >= 0) {
      int close = rest.indexOf('>', open);
      rest = rest.substring(open + 1, close > open ? close : rest.length());
    }
    if (rest.startsWith("sip:")) {
      rest = rest.substring(4);
    }
    int at = rest.indexOf('@');
    if (at >= 0) {
      rest = rest.substring(at + 1);
    }
    int semicolon = rest.indexOf(';');
    if (semicolon >= 0) {
      rest = rest.substring(0, semicolon);
    }
    return rest.endsWith(":") ? rest.substring(0, rest.length() - 1) : rest;
  }

  /** The transport a URI asks for with ";transport=", UDP when it names none; -1 when unknown. */
  static int transportOf(String uri) {
    String lower = uri.toLowerCase(Locale.ROOT);
    int at = lower.indexOf(";transport=");
    if (at < 0) {
      return pjsip_transport_type_e.PJSIP_TRANSPORT_UDP;
    }
    String name = lower.substring(at + ";transport=".length()).split("[;>]", 2)[0];
    switch (name) {
      case "udp":
        return pjsip_transport_type_e.PJSIP_TRANSPORT_UDP;
      case "tcp":
        return pjsip_transport_type_e.PJSIP_TRANSPORT_TCP;
      case "tls":
        return pjsip_transport_type_e.PJSIP_TRANSPORT_TLS;
      default:
        return -1;
    }
  }
}
