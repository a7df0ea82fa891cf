/*
 * Runs a PJSIP (pjsua2) SIP stack on Android for a SIP service. It loads the native library,
 * builds one shared endpoint with UDP, TLS and TCP transports, and registers a single account. To
 * register, it walks a stack of server configurations one at a time through an availability check
 * that reports back to the listener callbacks here. A successful registration result stores the
 * working config in successSIPConfig, which later call and buddy URIs use. When every config has
 * failed, a repeating alarm is armed. Most call, DTMF, ringback and audio methods need the
 * endpoint that sipStart creates, and the endpoint, account, receiver and config fields are
 * static, so every instance shares them.
 */
package com.welvanex.android.iplumcore.sip.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.welvanex.android.iplumcore.WelvaNexCore;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.security.PlumTrustStore;
import com.welvanex.android.iplumcore.sip.api.SIPConfiguration;
import com.welvanex.android.iplumcore.sip.api.SipCallSession;
import com.welvanex.android.iplumcore.sip.api.SipCallSessionImpl;
import com.welvanex.android.iplumcore.sip.entity.PlumAccount;
import com.welvanex.android.iplumcore.sip.entity.PlumCall;
import com.welvanex.android.iplumcore.sip.entity.PlumEndpoint;
import com.welvanex.android.iplumcore.sip.media.MediaManager;
import com.welvanex.android.iplumcore.sip.utils.PlumLogWriter;
import com.welvanex.android.iplumcore.util.DeviceUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AccountRegConfig;
import org.pjsip.pjsua2.AudDevManager;
import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.AudioMediaPlayer;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.CodecInfoVector2;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.IpChangeParam;
import org.pjsip.pjsua2.LogConfig;
import org.pjsip.pjsua2.MediaConfig;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.OnTransportStateParam;
import org.pjsip.pjsua2.SipHeader;
import org.pjsip.pjsua2.SipHeaderVector;
import org.pjsip.pjsua2.SipTxOption;
import org.pjsip.pjsua2.TlsConfig;
import org.pjsip.pjsua2.ToneDesc;
import org.pjsip.pjsua2.ToneDescVector;
import org.pjsip.pjsua2.ToneGenerator;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.UaConfig;
import org.pjsip.pjsua2.pjmedia_srtp_use;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_transport_type_e;
import org.pjsip.pjsua2.pjsua_call_flag;
import org.pjsip.pjsua2.pjsua_sip_timer_use;

public class SipServiceHelper implements CheckSipConfigurationAvailable.SipConfigurationAvailableListener {

    /**
     * Each constructor call overwrites this; the static alarm methods take their Context from it,
     * so a helper must exist before they run.
     */
    public static SipService service = null;
    /**
     * Created in sipStart and set to null by destroyFailedEndpoint and cleanPjsua; most methods
     * test endPointCreated rather than this field before using it.
     */
    private static PlumEndpoint endpoint;
    /**
     * Created once by sipStart and bound to this helper through initService; cleanPjsua stops it
     * and sets it back to null, so the next sipStart builds a fresh one.
     */
    static UAStateReceiver userAgentReceiver;
    PlumLogWriter logWriter;

    /**
     * The single account; null means none has been added. onSipConfigAvailable creates it when
     * null and otherwise modifies it in place with the newly chosen config.
     */
    private static PlumAccount sipAccount;

    /**
     * True after System.loadLibrary succeeded, which makes loadSipStack return at once; cleanPjsua
     * clears it.
     */
    private boolean hasSipStack = false;
    /**
     * Set only after libStart succeeds, and cleared by cleanPjsua; it is the guard most call,
     * media and account methods check first.
     */
    private boolean endPointCreated = false;
    /**
     * Set before each create, modify or setRegistration call and reset when that call throws;
     * while it is true, setAccountRegistration(true) does not send another registration.
     */
    private static boolean accountRegStarted;
    /**
     * One flag shared by the tone and the wav ringback, so either start does nothing while the
     * other is marked as playing.
     */
    private static boolean isRingBackOn;

    /**
     * Id of the call held because a cellular call went off-hook; null means nothing to resume when
     * the cellular line goes idle.
     */
    private Integer hasBeenHoldByGSM = null;
    /**
     * Ringer mode saved before silencing the phone for a ringing cellular call; null means there
     * is nothing to restore.
     */
    private Integer hasBeenChangedRingerMode = null;
    /**
     * Volatile because the busy retry runs from the main looper while other calls may come from
     * other threads; it keeps a second network change from starting while one is handled.
     */
    private volatile boolean isHandlingIpChange = false;
    /**
     * Configs still to try; the top entry is tried next. populateSipConfigStack replaces the whole
     * stack, discarding any untried entries.
     */
    private Stack<SIPConfiguration> sipConfigs;
    /**
     * Config of the last registration that returned 200; call and buddy URIs are built from its
     * address, port and transport.
     */
    private static SIPConfiguration successSIPConfig;
    /**
     * Config last handed to the account whose registration result is still pending; a 200 result
     * moves it into successSIPConfig.
     */
    private static SIPConfiguration currentSIPConfig;

    private ToneGenerator tonegen;
    private AudioMediaPlayer audioMediaPlayer;
    MediaManager mediaManager;

    static {
            // Runs once when the class loads, so the stored working config from settings can be
            // placed on top of the very first stack.
            successSIPConfig = WelvaNexCore.getSettings().getSuccessSIPConfig();
            currentSIPConfig = null;
    }
    /**
     * Request code of the retry alarm's PendingIntent; the start and stop methods must use the
     * same code and action for cancel to find the alarm.
     */
    private static final int Alarm_RegisterSIP = 10;
    /**
     * SIP response codes that onSipRegistrationStatusChanged switches on; 503 and 408 send the
     * walk to the next config, and 200 records success.
     */
    private final int NOTREACHABLE = 503;
    private final int TIMEOUT = 408;
    private final int SUCCESS = 200;
    /**
     * Milliseconds added per ',' (pause) and per ';' (wait) when a DTMF string is split; for
     * example ",;" adds 300 + 2000 = 2300 ms.
     */
    private static final int DTMF_TONE_PAUSE_LENGTH = 300;
    private static final int DTMF_TONE_WAIT_LENGTH = 2000;
    private static final String TAG = "SipServiceHelper";
    /**
     * Delay before the single retry of an IP change that PJSIP rejected as busy.
     */
    private static final int IP_CHANGE_RETRY_DELAY_MS = 1500;

    /**
     * Created on the first delayed DTMF send and reused for all calls, so every pending send runs
     * from the one timer thread.
     */
    private Timer tasksTimer;
    /**
     * Both maps are keyed by call id and hold at most one pending task and one pending digit
     * string per call; a later put for the same call replaces the earlier entry.
     */
    private final SparseArray<TimerTask> dtmfTasks = new SparseArray<>(5);
    private final SparseArray<String> dtmfToAutoSend = new SparseArray<>(5);


    SipServiceHelper(SipService paramSipService)
    {
        service = paramSipService;
    }

    public static PlumEndpoint getEndpoint() {
        return endpoint;
    }

    public static UAStateReceiver getUAStateReceiver() {
        return userAgentReceiver;
    }

    static SIPConfiguration getSuccessSIPConfig() {
        return successSIPConfig;
    }

    public static void setAccountRegStarted(boolean accountRegStarted) {
        SipServiceHelper.accountRegStarted = accountRegStarted;
    }
    /* Load PjSip from native C code. */
    boolean loadSipStack()
    {
        // Returns true at once once loaded; otherwise it tries System.loadLibrary and records the
        // outcome in hasSipStack. A missing native library surfaces as UnsatisfiedLinkError and
        // yields false, so sipStart stops before touching any pjsua2 class.
        Log.log(Log.INFO, TAG, "loadSipStack hasSipStack = " + hasSipStack);
        if (hasSipStack) return true;

        boolean stat = false;

        try {
            System.loadLibrary("pjsua2");
            Log.log(Log.DEBUG, TAG, "Sip Stack Loaded..");
            hasSipStack = true;
            stat = true;
        } catch (UnsatisfiedLinkError e) {
            Log.logError(TAG, "Unable to load library.", e);
            hasSipStack = false;

        } catch (Exception ex) {
            Log.logError(TAG, "loadSipStack", ex);
        }

        return stat;
    }

    /* Initializes the SIP stack. Should not be called during active dialog*/
    boolean sipStart() {
        // Builds the endpoint in a fixed order: create, configure logging, user agent and media,
        // init, add transports, set codec priorities, then start. A failure in create, init or
        // start destroys or abandons the endpoint and returns false. Transport and codec failures
        // are only logged, so the endpoint can start with fewer transports.
        Log.log(Log.INFO, TAG, "Thread: sipStart " + Thread.currentThread().getName());
        Log.log(Log.INFO, TAG, "hasSipStack = " + hasSipStack);
        boolean stat = false;

        // Loads the stack again after a stop; does nothing while it is loaded.
        if (!loadSipStack()) return false;

        // Create Receiver
        if (userAgentReceiver == null) {
            Log.log(Log.DEBUG, TAG, "create ua receiver");
            // Built once and kept across starts until cleanPjsua drops it, so the tracked calls
            // survive repeated sipStart calls.
            userAgentReceiver = new UAStateReceiver();
            userAgentReceiver.initService(this);
        }
        if (mediaManager == null) {
            mediaManager = new MediaManager(service);
        }
        // Runs on every sipStart, even when the endpoint already exists.
        mediaManager.startService();

        // A fresh start has no tone playing, so either ringback start may build a new player.
        isRingBackOn = false;

        if (!endPointCreated) {
            endpoint = new PlumEndpoint();

            try {
                // Create endpoint
                endpoint.libCreate();
                stat = true;
                Log.log(Log.INFO, TAG, "End point Created.");
            } catch (Exception ex) {
                Log.logError(TAG, "endpoint libCreate", ex);
                return false;
            }

            // One TransportConfig is shared by all three transports; port 0 lets the system pick a
            // local port for each.
            TransportConfig transportConfig = new TransportConfig();

            //Only for client
            transportConfig.setPort(0);

            // Add SSL context
            TlsConfig tlsConfig = new TlsConfig();
            // When the returned path is empty, the TLS config is never attached, and the transport
            // keeps its default TLS settings.
            String path = PlumTrustStore.getRootCAPemFile(service);
            if (!path.isEmpty()) {
                tlsConfig.setCaListFile(path);
                transportConfig.setTlsConfig(tlsConfig);
            }

            EpConfig ep_cfg = new EpConfig();
            LogConfig logConfig = ep_cfg.getLogConfig();
            // All three log levels are set to zero; whatever the library still emits goes through
            // the PlumLogWriter held in logWriter.
            logConfig.setLevel(0);
            logConfig.setConsoleLevel(0);
            logConfig.setMsgLogging(0);
            logWriter = new PlumLogWriter();
            logConfig.setWriter(logWriter);
            // strip the CR and newline decorations
            logConfig.setDecor(logConfig.getDecor() & ~0x180L);

            UaConfig u_cfg = ep_cfg.getUaConfig();
            // The User-Agent header carries the full pjsua2 version string reported by libVersion.
            u_cfg.setUserAgent("welvaNex " + endpoint.libVersion().getFull());
            // With 32 worker threads and mainThreadOnly off, pjsua2 calls can arrive from many
            // threads, which is why the methods entered from outside threads call
            // libRegisterThread before touching the library.
            u_cfg.setThreadCnt(32);
            u_cfg.setMainThreadOnly(false);

            MediaConfig mediaConfig = ep_cfg.getMedConfig();
            // Echo cancellation options are set to 0 with a 200 ms tail length.
            mediaConfig.setEcOptions(0);
            mediaConfig.setEcTailLen(200); //msec

            try {
                // After a failed libInit the endpoint is destroyed and deleted, and
                // endPointCreated stays false, so a later sipStart builds a new one.
                endpoint.libInit(ep_cfg);
            } catch (Exception e) {
                destroyFailedEndpoint();
                return false;
            }

            try {
                // Each transport is created in its own try block, so if UDP fails, TLS and TCP are
                // still attempted.
                endpoint.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, transportConfig);
            } catch (Exception e) {
                Log.logError(TAG, "Endpoint UDP transportCreate error " + e.toString(), e);
            }

            try {
                endpoint.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TLS, transportConfig);
            } catch (Exception e) {
                Log.logError(TAG, "Endpoint TLS transportCreate error " + e.toString(), e);
            }

            try {
                endpoint.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, transportConfig);
            } catch (Exception e) {
                Log.logError(TAG, "Endpoint TCP transportCreate error " + e.toString(), e);
            }

            try {
                // Priority 0 disables a codec in pjsua, so this loop turns off every codec the
                // library lists. The next step then raises only opus mono at 48 kHz to 255; any
                // other codec stays off.
                CodecInfoVector2 codecs = endpoint.codecEnum2();
                for (int j=0; j < codecs.size(); j++)
                {
                    String codecName = codecs.get(j).getCodecId();
                    endpoint.codecSetPriority(codecName, (short) 0);
                }
            } catch(Exception e) {
                Log.logError(TAG, "endpoint.codecEnum", e);
            }
            try {
                // only opus is enabled
                endpoint.codecSetPriority("opus/48000/1" , (short) 255);
            }catch(Exception e) {
                Log.logError(TAG, "endpoint.codecSetPriority", e);
            }
            try {
                // libStart is the last step that can fail; when it fails, the endpoint is
                // destroyed and false is returned.
                endpoint.libStart();
                stat = true;
                Log.log(Log.INFO, TAG, "End point started.");
            } catch (Exception e) {
                Log.logError(TAG, "endpoint.libstart", e);
                destroyFailedEndpoint();
                return false;
            }

            // Set only after every required step succeeded, so the flag means the endpoint is
            // created and started.
            endPointCreated = true;

            Log.log(Log.INFO, TAG, "End Point created");

            return true;
        }

        // Reached only when the endpoint already existed; stat is still false here, so a second
        // sipStart reports false without changing the endpoint.
        return stat;
    }

    /**
     * Releases an endpoint whose init or start failed: libDestroy first, then the Java wrapper.
     * delete runs even if libDestroy throws, and the static field is cleared.
     */
    private void destroyFailedEndpoint() {
        try {
            endpoint.libDestroy();
        } catch (Exception e) {
            Log.logError(TAG, "destroyFailedEndpoint endpoint.libDestroy", e);
        }
        endpoint.delete();
        endpoint = null;
    }

    /**
     * Non-forced stop: refuses and returns false while a call is in progress.
     */
    boolean sipStop() {
        return sipStop(false);
    }

    /**
     * force skips the active-call check; restartSipStack uses it so that a stack in a broken state
     * is torn down even during a call. It returns true whenever it does not refuse, including when
     * no endpoint exists.
     */
    boolean sipStop(boolean force) {
        Log.log(Log.DEBUG, TAG, ">> SIP STOP << force=" + force);

        // do not stop sip stack if there is a call in progress
        if (!force) {
            SipCallSession activeCall = getActiveCallInProgress();
            if (activeCall != null) {
                Log.log(Log.ERROR, TAG, "We have a call in progress... DO NOT STOP !!!");
                return false;
            }
        }

        if (endPointCreated) {
            cleanPjsua();
        }

        return true;
    }

    /**
     * Tears down in dependency order: the account, the call receiver, the media manager and the
     * ringback objects first, then the flags, and last the library itself. Each step catches its
     * own exceptions so the later steps still run.
     */
    private void cleanPjsua()
    {
        Log.log(Log.DEBUG, TAG, "Destroying...");

        // Unregister and drop the account
        try {
            Log.log(Log.DEBUG, TAG, "deleting account...");
            if (sipAccount != null) {
                // An unregistration is sent only when the last registration status is 200;
                // otherwise the account reference is just dropped.
                if (getAccountStatus() == SUCCESS)
                    sipAccount.setRegistration(false);
                sipAccount = null;
            }
        } catch (Exception ex) {
            Log.logError(TAG, "cleanPjsua deleting account...", ex);
        }

        if (userAgentReceiver != null) {
            userAgentReceiver.stopService();
            userAgentReceiver = null;
        }

        if (mediaManager != null) {
            mediaManager.stopService();
            mediaManager = null;
        }

        if (tonegen != null) {
            try {
                tonegen.stop();
            } catch (Exception e) {
                Log.logError(TAG, "cleanPjsua tonegen.stop()", e);
            }
            tonegen.delete();
            tonegen = null;
            isRingBackOn = false;
        }

        if (audioMediaPlayer != null) {
            try {
                audioMediaPlayer.delete();
            } catch (Exception e) {
                Log.logError(TAG, "cleanPjsua tonegen.stop()", e);
            }
            audioMediaPlayer = null;
            isRingBackOn = false;
        }

        // Clearing hasSipStack makes the next loadSipStack call System.loadLibrary again. Loading
        // an already loaded library is ignored by the runtime. The next start probes the configs
        // afresh, so none counts as just tried.
        endPointCreated = false;
        // Clearing accountRegStarted lets the next setAccountRegistration(true) register again
        // after a restart.
        hasSipStack = false;
        accountRegStarted = false;
        currentSIPConfig = null;

        try {
            // libDestroy runs after every wrapper above has been released; endpoint.delete follows
            // even if it throws.
            endpoint.libDestroy();
        } catch (Exception e) {
            Log.logError(TAG, "cleanPjsua endpoint.libDestroy...", e);
        }

        endpoint.delete();
        endpoint = null;

        Runtime.getRuntime().gc();

        Log.log(Log.DEBUG, TAG, "sipservice stopped.");
    }

    /**
     * Each step runs only if the previous one succeeded: a forced stop, a library load, a start,
     * and then addAccount, which runs only when a data connection is reported. Without data, the
     * endpoint is rebuilt but no account is added.
     */
    void restartSipStack() {
        sipStop(true);
        boolean stat = loadSipStack();
        if (stat) {
            stat = sipStart();
            if (stat && DeviceUtils.IsDataSvcAvailable(service))
                addAccount();
        }
    }

    /**
     * Entry for an ordinary network change; it is subject to the in-progress guard.
     */
    void handleNetworkChange() {
        handleNetworkChange(false);
    }

    /**
     * Tells pjsua about an IP change with listener restart and transport shutdown both off, and
     * re-adds the account if none exists. A busy error gets exactly one delayed retry; an
     * out-of-memory or unsupported-transport error restarts the whole stack. Other errors are only
     * logged.
     */
    private void handleNetworkChange(boolean isRetry) {
        if (!endPointCreated) {
            Log.log(Log.DEBUG, TAG, "handleNetworkChange: endpoint not created, skipping");
            return;
        }
        if (isHandlingIpChange && !isRetry) {
            Log.log(Log.INFO, TAG, "handleNetworkChange: already in progress, skipping");
            return;
        }

        // Left true unless a retry is scheduled; in that case isHandlingIpChange stays set until
        // the retry finishes, so ordinary network changes arriving in between are skipped.
        boolean clearFlag = true;
        try {
            isHandlingIpChange = true;
            Log.log(Log.INFO, TAG, "endpoint handleNetworkChange" + (isRetry ? " (retry)" : ""));
            IpChangeParam ipChangeParam = new IpChangeParam();
            ipChangeParam.setRestartListener(false);
            ipChangeParam.setShutdownTransport(false);
            endpoint.handleIpChange(ipChangeParam);
            // re-add the account if it was dropped
            if (sipAccount == null)
                addAccount();
        } catch (Exception ex) {
            String errorMsg = ex.getMessage();
            Log.logError(TAG, "handleNetworkChange error", ex);
            if (errorMsg != null) {
                if (errorMsg.contains("PJSIP_EBUSY") || errorMsg.contains("171001")) {
                    if (!isRetry) {
                        // PJSIP is busy, retry after a delay
                        clearFlag = false;
                        Log.log(Log.INFO, TAG, "handleNetworkChange: PJSIP busy, will retry in " + IP_CHANGE_RETRY_DELAY_MS + "ms");
                        // The retry runs on the main looper 1500 ms later with isRetry true, which
                        // lets it pass the in-progress guard that this call left set.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> handleNetworkChange(true), IP_CHANGE_RETRY_DELAY_MS);
                        return;
                    } else {
                        Log.log(Log.INFO, TAG, "handleNetworkChange: PJSIP still busy after retry, giving up");
                    }
                } else if (errorMsg.contains("PJ_ENOMEM")) {
                    restartSipStack();
                } else if (errorMsg.contains("PJSIP_EUNSUPTRANSPORT") || errorMsg.contains("171060")) {
                    // Required transport (TLS/TCP/UDP) no longer available after network change
                    Log.log(Log.WARN, TAG, "handleNetworkChange: Transport not available, restarting SIP stack");
                    restartSipStack();
                }
            }
        } finally {
            // Runs on every exit, including the early return after scheduling a retry, which is
            // why the flag decides whether to clear.
            if (clearFlag) {
                isHandlingIpChange = false;
            }
        }
    }

    /**
     * Needs a created endpoint. It rebuilds the config stack with any stored working config on top
     * and starts probing the first candidate. connected only checks that service is set.
     */
    void addAccount()
    {

        if(!endPointCreated) {
            Log.log(Log.ERROR, TAG, "Sip Library not initialized, nothing can be done");
            return; //nothing to do if this is false
        }

        boolean connected = ((service != null) && true);

        if(connected) {
            populateSipConfigStack();
            getAvailableSipConfig();
        }

    }

    /**
     * Unlike addAccount, it forgets the working and pending configs first, so probing restarts
     * from the plain sorted order. It probes only when a data connection is reported.
     */
    void modifyAccount() {

        if(!endPointCreated) {
            Log.log(Log.ERROR, TAG, "Sip Library not initialized, nothing can be done");
            return; //nothing to do if this is false
        }

        boolean connected = ((service != null) && true);

        if(connected) {
            resetSipConfigStack();
            if (DeviceUtils.IsDataSvcAvailable(service))
                getAvailableSipConfig();
        }
    }

    /**
     * Clearing successSIPConfig before the rebuild means no config is held back for the top of the
     * stack.
     */
    private void resetSipConfigStack() {
        Log.log(Log.DEBUG, TAG, "resetSipConfigStack");
        successSIPConfig = null;
        currentSIPConfig = null;
        populateSipConfigStack();
    }

    //get the built-in sip configurations and put them in a stack list
    private synchronized void populateSipConfigStack() {
        // Because each push lands on top, the last config pushed is popped first. Example: sorted
        // list A, B, C, with B at successSIPConfig's priority, pushes A, C, then B, so the pops
        // are B, C, A. Configs are matched by priority alone.
        Log.log(Log.DEBUG, TAG, "populateSipConfigStack");
        SIPConfiguration toRemoveSIPConfig = null;

        // first, check if the current successSIPConfig is in the list of configs to use
        List<SIPConfiguration> configList = WelvaNexCore.getSettings().getSIPConfigurations();
            // List.sort reorders the list returned by getSIPConfigurations in place, using the
            // reverse of SIPConfiguration's natural ordering.
            configList.sort(Collections.reverseOrder()); //sorting from the highest priority to the lowest
        // Only tells whether a working config exists. If several configs share its priority, each
        // overwrites toRemoveSIPConfig, so only the last of them is pushed and the earlier ones
        // stay out of the stack.
        boolean isSuccessSIPConfigInList = false;
        if (successSIPConfig != null) {
            isSuccessSIPConfigInList = true;
        }

        sipConfigs = new Stack<>();
        for (SIPConfiguration sip : configList) {
            if (isSuccessSIPConfigInList && sip.getPriority() == successSIPConfig.getPriority()) {
                //do not add it to the stack now but rather put it at the end - will be first in the stack
                toRemoveSIPConfig = sip;
            } else {
                //add the config in the stack
                sipConfigs.push(sip);
            }
        }

        if (toRemoveSIPConfig != null) {
            sipConfigs.push(toRemoveSIPConfig);
        }

        Log.log(Log.DEBUG, TAG, "populateSipConfigStack new stack = " + sipConfigs.toString());

    }


    /**
     * Runs when every config has failed. It arms the repeating alarm and refills the stack with
     * successSIPConfig cleared, so the next attempt walks the stack from the top. currentSIPConfig
     * stays the config the account was last given, so a re-registration of that account that
     * succeeds records it as the working one.
     */
    private void setRegistrationRetryTimeout() {
        startRegistrationRetryTimer();
        successSIPConfig = null;
        populateSipConfigStack();
    }

    /**
     * Pops the next candidate; if it equals the config just handed to the account, it is skipped
     * and the following one is taken. Example: with B on top and currentSIPConfig equal to B, B is
     * dropped and the entry below it is checked. An empty stack arms the retry alarm and refills
     * the stack instead.
     */
    private void getAvailableSipConfig() {
        //get the top item
        SIPConfiguration sipConfig = getNextSIPConfig();

        if (sipConfig != null && sipConfig.equals(currentSIPConfig)) {
            sipConfig = getNextSIPConfig();
        }

        if (sipConfig != null) {
            CheckSipConfigurationAvailable sipCfg = new CheckSipConfigurationAvailable(sipConfig, this);
            // The check gets this helper as its listener, and the walk continues through
            // onSipConfigAvailable or onSipConfigFailed.
            sipCfg.execute();
        } else {
            //when stack is exhausted, wait before repeating
            setRegistrationRetryTimeout();
        }
    }

    /**
     * Synchronized on the same monitor as populateSipConfigStack, so a pop never interleaves with
     * a rebuild. Returns null when the stack is empty or was never built.
     */
    private synchronized SIPConfiguration getNextSIPConfig() {
        SIPConfiguration sipConfig = null;
        try {
            if (sipConfigs != null && !sipConfigs.isEmpty()) {
                sipConfig = sipConfigs.pop();
            }
        } catch (Exception e) {
            Log.logError(TAG, "getNextSIPConfig error", e);
        }
        if (sipConfig != null) {
            Log.log(Log.DEBUG, TAG, "getNextSIPConfig config = " + sipConfig);
        }

        return sipConfig;
    }

    /**
     * Registers the calling thread with pjsua if needed, then points the account at the config
     * that passed the check. A thrown error is only logged; the walk does not move on from here,
     * only a later 503 or 408 registration result does.
     */
    @Override
    public void onSipConfigAvailable(SIPConfiguration sipConfig) {

        if (endpoint != null && !endpoint.libIsThreadRegistered()) {
            try {
                endpoint.libRegisterThread(Thread.currentThread().getName());
            } catch (Exception e) {
                Log.logError(TAG, "onSipConfigAvailable libRegisterThread error", e);
            }
        }

        try {
            Log.log(Log.DEBUG,TAG, "onSipConfigAvailable new available config = " + sipConfig.toString());

            //set config
            currentSIPConfig = sipConfig;
            AccountConfig accConfig = getSipAccountConfig(sipConfig);

            // The first success creates the account; later ones reuse it, so a single account
            // object exists at any time.
            if (sipAccount == null) {
                Log.log(Log.INFO,TAG, "onSipConfigAvailable - current sipAccount is null - add account");
                sipAccount = addSipAccount(accConfig);
            } else {
                Log.log(Log.INFO,TAG, "onSipConfigAvailable - current sipAccount is not null - modify account");
                modifySipAccount(sipAccount, accConfig);
            }
        } catch (Exception e) {
            Log.logError(TAG, "onSipConfigAvailable error", e);
        }
    }

    /**
     * Advances to the next candidate, or arms the retry alarm when none are left.
     */
    @Override
    public void onSipConfigFailed(SIPConfiguration sipConfig) {
        Log.log(Log.DEBUG, TAG, "onSipConfigFailed config = " + sipConfig.toString());

        getAvailableSipConfig();
    }


    private AccountConfig getSipAccountConfig(SIPConfiguration sipConfig)
    {
        AccountConfig accConfig = new AccountConfig();
        if(service != null) {
            String extension = WelvaNexCore.getSettings().getSipExtension();
            String password = WelvaNexCore.getSettings().getSipPassword();
            accConfig.setIdUri("sip:" + extension + "@" + sipConfig.getSipIPAddress()
                    + ":" + sipConfig.getPort());
            // Session timers are always used, with a 90-second expiry.
            accConfig.getCallConfig().setTimerUse(pjsua_sip_timer_use.PJSUA_SIP_TIMER_ALWAYS);
            accConfig.getCallConfig().setTimerSessExpiresSec(90);//sec
            AuthCredInfoVector credInfo = accConfig.getSipConfig().getAuthCreds();
            credInfo.clear();
            // The realm "*" lets the one credential answer a digest challenge from any realm.
            credInfo.add(new AuthCredInfo("Digest" , "*", extension, 0, password));
            accConfig.getSipConfig().setAuthCreds(credInfo);


            //set up the account registration information
            AccountRegConfig regCfg = accConfig.getRegConfig();
            String sipRegistrarURI = "sip:" + sipConfig.getSipIPAddress() + ":" + sipConfig.getPort() + ";transport=" + sipConfig.getTransport();

            Log.log(Log.DEBUG, TAG, "sipRegistrarURI = " + sipRegistrarURI);

            regCfg.setRegistrarUri(sipRegistrarURI);
            // Registration expires after 600 seconds, and the account's calls are dropped when
            // registration fails.
            regCfg.setTimeoutSec(600);//sec
            regCfg.setDropCallsOnFail(true);

            // Sip header
            SipHeaderVector hvec = new SipHeaderVector();
            // These two headers are added to the registration request only, not to calls.
            hvec.add(newSipHeader("sipversion", "1"));
            hvec.add(newSipHeader("deviceid", WelvaNexCore.getSettings().getDeviceID()));
            regCfg.setHeaders(hvec);

            accConfig.getNatConfig().setIceEnabled(false);

            // SRTP becomes optional only when the transport string equals "TLS" exactly; every
            // other transport string gets SRTP disabled.
            if (sipConfig.getTransport().equals("TLS")) {
                accConfig.getMediaConfig().setSrtpUse(pjmedia_srtp_use.PJMEDIA_SRTP_OPTIONAL);
                return accConfig;
            } // else
            accConfig.getMediaConfig().setSrtpUse(pjmedia_srtp_use.PJMEDIA_SRTP_DISABLED);
        }
        return accConfig;
    }

    /**
     * Returns the last registration status code, such as 200, or -1 when there is no valid account
     * or the query throws.
     */
    int getAccountStatus()
    {
        int status = -1;

        try {
            if ( (sipAccount != null) && sipAccount.isValid() ) {
                status = sipAccount.getInfo().getRegStatus();
                Log.log(Log.INFO,TAG, "Account status = " + status);
            }
        } catch (Exception e) {
            Log.logError(TAG, "getAccountStatus error", e);
        }

        return status;
    }

    private SipHeader newSipHeader(String headerName, String headerValue)
    {
        SipHeader sh = new SipHeader();
        sh.setHName(headerName);
        sh.setHValue(headerValue);
        return sh;
    }

    /**
     * The flag is raised before create, and reset if create throws. A failed create returns null,
     * so sipAccount stays null and the next available config tries to add it again.
     */
    private PlumAccount addSipAccount(AccountConfig accConfig)
    {
        PlumAccount sipAcc = new PlumAccount() ;
        try {
            accountRegStarted = true;
            sipAcc.create(accConfig);
        } catch (Exception e) {
            Log.logError(TAG, "addSipAccount", e);
            sipAcc = null;
            accountRegStarted = false;
        }
        return sipAcc;
    }

    /**
     * The parameter shadows the static field. An out-of-memory failure restarts the stack. A
     * failure whose message is null makes requireNonNull throw from inside this catch, and
     * onSipConfigAvailable then logs it.
     */
    private void modifySipAccount(PlumAccount sipAccount, AccountConfig accConfig)
    {
        if(sipAccount != null)
        {
            try {
                accountRegStarted = true;
                sipAccount.modify(accConfig);
            } catch (Exception e) {
                Log.logError(TAG, "modifySipAccount", e);
                accountRegStarted = false;
                if (Objects.requireNonNull(e.getMessage()).contains("PJ_ENOMEM")) {
                    restartSipStack();
                }
            }
        }
    }


    /**
     * Synchronized so that registering and unregistering never overlap. true re-registers an
     * existing account or adds one; false unregisters, then deletes the account and sets the field
     * to null, so the next true goes through addAccount.
     */
    synchronized void setAccountRegistration(boolean registration) {

        if(!endPointCreated) {
            Log.log(Log.ERROR, TAG, "SIP library not initialized, nothing can be done");
            return;
        }

        if (endpoint != null && !endpoint.libIsThreadRegistered()) {
            try {
                endpoint.libRegisterThread(Thread.currentThread().getName());
            }catch(Exception e) {
                Log.logError(TAG, "setAccountRegistration error", e);
            }
        }

        if(sipAccount != null)
        {
            if (registration)
            {
                Log.log(Log.DEBUG,TAG, "Account already added to stack, reregister");
                Log.log(Log.DEBUG, TAG, "accountRegStarted = " + accountRegStarted);
                // Skips a new registration while one is already marked as started, for example
                // right after create or modify.
                if (!accountRegStarted) {
                    try {
                        accountRegStarted = true;
                        sipAccount.setRegistration(true);
                    } catch (Exception ex) {
                        Log.log(Log.WARN, TAG, "account set registration: " + android.util.Log.getStackTraceString(ex));
                        Log.log(Log.WARN, TAG, "account set registration error message: " + ex.getMessage());
                        accountRegStarted = false;
                        if (ex.getMessage() != null) {
                            if (ex.getMessage().contains("PJ_ENOMEM")) {
                                restartSipStack();
                            }
                        }
                    }
                }
            } else {
                Log.log(Log.DEBUG,TAG, "Account already added to stack, unregister");
                Log.log(Log.DEBUG, TAG, "Delete account !!");
                try {
                    sipAccount.setRegistration(false);
                } catch (Exception ex) {
                    Log.log(Log.WARN, TAG, "account set registration false: " + android.util.Log.getStackTraceString(ex));
                }
                // The account is deleted even when the unregistration threw.
                sipAccount.delete();
                sipAccount = null;
            }
        }
        else
        {
            Log.log(Log.WARN,TAG, "Account not added to stack, add account");
            if (registration) {
                addAccount();
            } else {
                //in this case, we are trying to unregister an unexisting account
                Log.log(Log.WARN,TAG, "Ask to unregister an unexisting account !!");
            }
        }
    }

    /*
     * start periodic registration timer to retry to contact the sip server
     */
    private static void startRegistrationRetryTimer() {
        // The interval from settings is in minutes. Example: 5 gives 5 × 60 × 1000 = 300000 ms, so
        // the first alarm fires 300000 ms from now and then repeats at that interval. The long
        // casts keep the product from overflowing int. RTC_WAKEUP wakes the device, and the same
        // action and request code make a new call replace the existing alarm.
        try {
            Log.log(Log.DEBUG, TAG, "startRegistrationRetryTimer");

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis() +
                    ((long)WelvaNexCore.getSettings().getSipRegistrationTimerMin() * 60L * 1000L));

            Intent intent = new Intent("com.welvanex.android.iplumcore.service.REGISTRATION_TIMER");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(service,
                    Alarm_RegisterSIP,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                    ((long)WelvaNexCore.getSettings().getSipRegistrationTimerMin() * 60L * 1000L),
                    pendingIntent);

        } catch (Exception e) {
            Log.logError(TAG, "startRegistrationRetryTimer err = " + e.getMessage(), e);
        }
    }

    /**
     * Rebuilds a PendingIntent with the same action and request code so AlarmManager.cancel
     * matches the one set in startRegistrationRetryTimer.
     */
    private static void stopRegistrationRetryTimer() {
        try {
            Log.log(Log.DEBUG, TAG, "stopRegistrationRetryTimer");

            AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent("com.welvanex.android.iplumcore.service.REGISTRATION_TIMER");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(service, Alarm_RegisterSIP,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.cancel(pendingIntent);

        } catch (Exception e) {
            Log.logError(TAG, "stopRegistrationRetryTimer err = " + e.getMessage(), e);
        }
    }

    /**
     * 503 and 408 move to the next config, but only when a data connection is reported. 200 stores
     * the pending config as the working one, stops the retry alarm, and refills the stack with it
     * on top. Any other code is ignored.
     */
    void onSipRegistrationStatusChanged(OnRegStateParam paramOnRegStateParam, int pjsipAccountId)
    {
        Log.log(Log.DEBUG, TAG, "onSipRegistrationStatusChanged for pjsipAccountId = " + pjsipAccountId);

        if (paramOnRegStateParam != null) {
            int status = paramOnRegStateParam.getCode();

            Log.log(Log.DEBUG, TAG, "onSipRegistrationStatusChanged status code = " + status + ", reason = " + paramOnRegStateParam.getReason());

            switch (status) {
                case NOTREACHABLE :
                case TIMEOUT :
                    if (DeviceUtils.IsDataSvcAvailable(service)) {
                        //failed
                        getAvailableSipConfig();
                    }

                    break;
                case SUCCESS :
                    // A 200 with no pending config, such as a periodic re-registration, keeps the
                    // existing working config.
                    if(currentSIPConfig != null) {
                        successSIPConfig = currentSIPConfig;
                    }
                    currentSIPConfig = null;

                    if (successSIPConfig != null) {
                        Log.log(Log.DEBUG,TAG, "successSIPConfig - " + successSIPConfig.toString());

                    } else {
                        Log.log(Log.DEBUG,TAG, "successSIPConfig is null");
                    }

                    stopRegistrationRetryTimer();
                    populateSipConfigStack();

                    break;
            }
        }

    }

    /**
     * Restarts only when all three conditions hold: a TLS or TCP transport, a state of 1, 2 or 3,
     * and lastError 470006. The restart goes through the service rather than calling
     * restartSipStack here directly.
     */
    void onTransportStateChanged(OnTransportStateParam tparam)
    {
        Log.log(Log.DEBUG, TAG, "onTransportStateChanged for transport = "
                + tparam.getType() + "; state = " + tparam.getState() + "; lastError = " + tparam.getLastError() + ";");

        // if a TLS or TCP transport is no longer connected with error 470006, restart SIP stack
        if ( (tparam.getType().equals("TLS") || tparam.getType().equals("TCP")) &&
                (tparam.getState() == 1 || tparam.getState() == 2 || tparam.getState() == 3)
                && (tparam.getLastError() == 470006)
        ) {
            Log.log(Log.DEBUG, TAG, "onTransportStateChanged restart sip stack");
            service.restartSipStack();

        }
    }

    /**
     * A null destination or a missing endpoint triggers sipStart and returns false even when the
     * start succeeds, so the caller has to try again. true means pjsua accepted the outgoing call,
     * not that it was answered.
     */
    boolean makeCall(String destUri, boolean isRecord)
    {
        boolean stat = false;

        Log.log(Log.INFO, TAG, "Thread: Make call " + Thread.currentThread().getName());

        if ((destUri == null) || !endPointCreated) {
            Log.log(Log.INFO,TAG, "End point is not created. Restart sip library");
            sipStart();
            return false;
        }

        if (sipAccount == null) {
            Log.log(Log.WARN, TAG, "No account available, call not placed");
            return false;
        }
        // -1 because no pjsua call id exists until makeCall runs.
        PlumCall sipCall = new PlumCall(sipAccount, -1);
        Log.log(Log.INFO,TAG, "Making Call : this one got id" +  sipCall.getId());
        CallOpParam callopPrm = new CallOpParam();
        // The recording header is added to the call request only when asked for.
        if (isRecord) {
            SipHeader sh = new SipHeader();
            sh.setHName("X-recording");
            sh.setHValue("1");
            SipHeaderVector hvec = new SipHeaderVector();
            hvec.add(sh);
            SipTxOption st = new SipTxOption();
            st.setHeaders(hvec);
            callopPrm.setTxOption(st);
        }
        CallSetting opt = callopPrm.getOpt();
        // One audio stream and no video per call.
        opt.setAudioCount(1);
        opt.setVideoCount(0);

        String sipIP = (successSIPConfig == null ? "" : successSIPConfig.getSipIPAddress());
        String sipPort = (successSIPConfig == null ? "" : successSIPConfig.getPort());
        String sipTransport = (successSIPConfig == null ? "" : successSIPConfig.getTransport());
        String callURI = "sip:" + destUri + "@" +  sipIP + ":" + sipPort + ";transport=" + sipTransport;

        Log.log(Log.INFO,TAG, "Calling URI: " + callURI);

        try {
            sipCall.makeCall(callURI, callopPrm);

            stat = true;

        } catch (Exception e) {
            Log.logError(TAG, "Error in calling..." + e.getMessage(), e);
        }

        return stat;
    }

    /**
     * Uses the working config for the buddy URI, or a default SIPConfiguration when there is none.
     * Returns null without an endpoint or an account.
     */
    Buddy addBuddy(String extension){

        if(!endPointCreated)
            return null;
        SIPConfiguration sipConfig = new SIPConfiguration();
        if (successSIPConfig != null) {
            sipConfig = successSIPConfig;
        }

        String callURI = "sip:" + extension+ "@" + sipConfig.getSipIPAddress()
                + ":" + sipConfig.getPort() + ";transport=" + sipConfig.getTransport();

        BuddyConfig cfg = new BuddyConfig();
        cfg.setUri(callURI);

        if (sipAccount != null) {
            return sipAccount.addBuddy(cfg);
        }
        return null;
    }

    /**
     * Returns an empty array, never null, when the stack or receiver is down.
     */
    public SipCallSession[] getCalls()
    {
        if(endPointCreated && userAgentReceiver != null)
            return userAgentReceiver.getCalls();
        else return new SipCallSession[0];
    }

    SipCallSession getCallInfo(int callId)
    {
        if(endPointCreated && userAgentReceiver != null)
            return userAgentReceiver.getCallInfo(callId);
        else return null;
    }

    //Make sure to hook onCallState before using it
    void callHangup(int callId)
    {
        // Hangs up only when the tracked session's call carries the requested id. A mismatch or an
        // unknown id hangs up every call instead. A confirmed or connecting call ends with 200;
        // anything else is declined with 603.
        if(endPointCreated) {
            Log.log(Log.INFO, TAG, "Thread: Hangup call " + Thread.currentThread().getName());

            // to ensure that we have the right call, check that the local call id we track is the one asked to hang-up
            SipCallSessionImpl callInfo = userAgentReceiver.getCallInfo(callId);
            if (callInfo != null) {
                PlumCall call = callInfo.getSipCall();


                if (call == null) {
                    Log.log(Log.INFO, TAG, "Call is null");
                }

                Log.log(Log.INFO, TAG, "Call id sent " + callId);
                if (call != null)
                    Log.log(Log.INFO, TAG, "Call id Stored " + call.getId());


                    if (call != null && call.getId() == callId) {
                        CallOpParam callopPrm = new CallOpParam();

                        Log.log(Log.INFO, TAG, "Call id Hanging up");
                        try {

                            int callState = callInfo.getCallState();

                            if (callState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED ||
                                    callState == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING) {
                                // hangup established call - send "OK"
                                Log.log(Log.INFO, TAG, "Hangup established call with OK");
                                callopPrm.setStatusCode(200);
                            } else {
                                // hangup unanswered call - send "Decline"
                                Log.log(Log.INFO, TAG, "Decline unanswered call");
                                callopPrm.setStatusCode(603);
                                // The local disconnect below reports the decline, so a declined
                                // incoming call is not logged as missed.
                                callInfo.setLastStatusCode(603);
                            }

                            // Without a data connection, no SIP message is sent, but the local
                            // session is still marked disconnected and handed to the receiver.
                            if (DeviceUtils.IsDataSvcAvailable(service)) {
                                call.hangup(callopPrm);
                            }
                            callInfo.setCallState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
                            userAgentReceiver.disconnectCall(callInfo);

                        } catch (Exception ex) {
                            Log.log(Log.INFO, TAG, "callHangup Error: " + ex.getMessage());
                            // Error 171140 means the native invite session is already terminated
                            // while our local SipCallSession still thinks it's active.
                            if (ex.getMessage() != null && ex.getMessage().contains("171140")) {
                                Log.log(Log.INFO, TAG, "Native call already terminated (171140). Cleaning up local session.");
                                callInfo.setCallState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
                                userAgentReceiver.disconnectCall(callInfo);
                            } else {
                                Log.logError(TAG, "callHangup", ex);
                                // Any other hangup failure falls back to ending every call on the
                                // endpoint.
                                endpoint.hangupAllCalls();
                            }
                    }

                } else {
                    // if the call ID we track doesn't match the one asked to hang-up, something is wrong. Try to hang-up all
                    endpoint.hangupAllCalls();
                }
            } else {
                // if we don't have a ref for this call, something is wrong.
                endpoint.hangupAllCalls();
            }
        }
        else {
            // No endpoint: nothing to hang up, so it tries to bring the stack up.
            Log.log(Log.DEBUG, TAG, "Sip service did not start. Restarting service");
            sipStart();
        }
    }



    /**
     * Answers with 200 only when the tracked session's call id matches; otherwise nothing happens.
     * Without an endpoint, it tries sipStart instead.
     */
    void callAnswer(int callId)
    {
        if(endPointCreated) {
            Log.log(Log.DEBUG, TAG, "Thread name: Answer call" + Thread.currentThread().getName());

            SipCallSessionImpl callInfo = userAgentReceiver.getCallInfo(callId);
            if (callInfo != null) {
                PlumCall call = callInfo.getSipCall();

                if (call != null && call.getId() == callId) {
                    CallOpParam callopPrm = new CallOpParam();
                    callopPrm.setStatusCode(200);
                    try {
                        Log.log(Log.INFO, TAG, "Call Answered");
                        call.answer(callopPrm);
                    } catch (Exception ex) {
                        Log.logError(TAG, "Error in answering call" + ex.getMessage(), ex);
                    }
                }
            }
        }
        else {
            Log.log(Log.INFO, TAG, "End point is not created. Restart the service");
            sipStart();
        }
    }

    /**
     * Holds the call only when its id matches the tracked session; the options value 2 is passed
     * to setHold unchanged.
     */
    void callHold(int callID)
    {
        if(endPointCreated) {
            SipCallSessionImpl callInfo = userAgentReceiver.getCallInfo(callID);
            PlumCall sipCall = callInfo.getSipCall();
            if (sipCall != null && sipCall.getId() == callID) {
                CallOpParam prm = new CallOpParam();
                prm.setOptions(2);
                try {
                    sipCall.setHold(prm);
                } catch (Exception ex) {
                    Log.logError(TAG, "callHold", ex);
                }
            }
        }
    }

    /**
     * Returns pjsua's dump text for the call, or an empty string if dump throws.
     */
    String dumpCallInfo(int callID)
    {
        String dumpInfo = "";
        SipCallSessionImpl callInfo = userAgentReceiver.getCallInfo(callID);
        PlumCall sipCall = callInfo.getSipCall();
        try {
            dumpInfo = sipCall.dump(true, "");
        } catch (Exception ex) {
            Log.logError(TAG, "dumpCallInfo", ex);
        }
        return dumpInfo;
    }


    /**
     * null when the stack or receiver is down, which lets sipStop go ahead.
     */
    private SipCallSession getActiveCallInProgress()
    {
        if(endPointCreated && userAgentReceiver != null)
            return userAgentReceiver.getActiveCallInProgress();
        else return null;
    }

    /**
     * Delegates straight to the media manager, with no endpoint check.
     */
    void getAudioFocus(boolean hasFocus) {
        mediaManager.getMediaFocus(hasFocus);
    }

    /**
     * These three routing calls do nothing unless both the endpoint and the media manager exist.
     */
    void setSpeakerphoneOn(boolean on) {
        if(endPointCreated)
        {
            if(mediaManager != null) {
                mediaManager.setSpeakerphoneOn(on);
            }
        }
    }

    void setMicrophoneMute(boolean on) {
        if(endPointCreated)
        {
            if(mediaManager != null) {
                mediaManager.setMicrophoneMute(on);
            }
        }
    }

    void setBluetoothOn(boolean on) {
        if(endPointCreated)
        {
            if(mediaManager != null) {
                mediaManager.setBluetoothOn(on);
            }
        }
    }

    /**
     * Adjusts the receive level of the first audio stream found in the active call. Example: media
     * [video, audio] uses index 1. Returns quietly when there is no receiver, no active call, no
     * call object, or no audio stream.
     */
    void confAdjustRxLevel(float level) {

        // if no userAgentReceiver, then we can't do anything
        if (userAgentReceiver == null) {
            Log.log(Log.WARN, TAG, "userAgentReceiver is null, cannot adjust Rx level");
            return;
        }

        SipCallSessionImpl activeCallInProgress = userAgentReceiver.getActiveCallInProgress();
        if (activeCallInProgress == null)
            return;

        PlumCall plumCall = activeCallInProgress.getSipCall();
        if (plumCall == null)
            return;

        try {
            // Get the updated call info to access media
            AudioMedia am = null;
            CallMediaInfoVector cmiv = plumCall.getInfo().getMedia();
            for (int mediaIdx = 0; mediaIdx < cmiv.size(); mediaIdx++) {
                if (cmiv.get(mediaIdx).getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO) { // audio media
                    am = AudioMedia.typecastFromMedia(plumCall.getMedia(mediaIdx));
                    break; // only need one audio media object for the call. don't need to do it for every one found.
                }
            }
            // If no audio media found for the call
            if (am == null)
                return;

            am.adjustRxLevel(level);
        } catch (Exception e) {
            Log.logError(TAG, "confAdjustRxLevel", e);
        }
    }

    void removeCallFromList(int callid) {
        userAgentReceiver.removeCallOnDisconnect(callid);
    }


    /**
     * A non-idle cellular state stops ringing. With an ongoing SIP call, off-hook holds it and
     * releases the sound devices, while ringing silences the ringer and plays the call-waiting
     * tone. Going idle restores the capture device, re-invites the held call and restores the
     * saved ringer mode.
     */
    public void onGSMStateChanged(int gStatus, String incomingNumber) {

        if (gStatus != TelephonyManager.CALL_STATE_IDLE) { // Off or Ringing Call

            if (mediaManager != null) {
                mediaManager.stopRingAndUnfocus();
            }
        }

        if (gStatus != TelephonyManager.CALL_STATE_IDLE) { // Off or Ringing Call - do not give up here

            if(userAgentReceiver != null)
            {
                SipCallSession currentCall = userAgentReceiver.getActiveCallOngoing();
                if(currentCall != null)
                {
                    AudioManager am;
                    //Due to changed policy above 30
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                        am = (AudioManager) service.createAttributionContext("audio").getSystemService(Context.AUDIO_SERVICE);
                    } else {
                        am = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
                    }
                    if (gStatus == TelephonyManager.CALL_STATE_OFFHOOK) {
                        // Force current call idle
                        int currCallID = currentCall.getCallId();
                        // Saved so that the idle branch knows which call to resume.
                        hasBeenHoldByGSM = currCallID;
                        callHold(currCallID);
                        // Put capture / playback device to null
                        AudDevManager audDevManager = endpoint.audDevManager();
                        // Releasing the capture and playback devices lets the cellular call use
                        // the audio hardware.
                        audDevManager.setNoDev();
                        am.setMode(AudioManager.MODE_IN_CALL);
                    } else {
                        // The ringer mode is saved before silencing, so the idle branch can
                        // restore the exact previous mode.
                        hasBeenChangedRingerMode = am.getRingerMode();
                        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);

                        if (mediaManager != null) {
                            //Assure that the incall tone become mute
                            mediaManager.playInCallTone(MediaManager.TONE_CALL_WAITING);
                        }

                    }
                }
                // Reached for any non-idle state once a receiver exists, even with no ongoing
                // call, so the restore steps below run only when idle or when no receiver exists.
                return;
            }
        }

        // Runs only when the endpoint still exists; otherwise hasBeenHoldByGSM stays set until a
        // later idle state finds the endpoint up.
        if (hasBeenHoldByGSM != null && endPointCreated) {
            // Put capture / playback device again
            AudDevManager audDevManager = endpoint.audDevManager();
            try {
                // Device 0 is reattached for capture; the playback device is not set here.
                audDevManager.setCaptureDev(0);
            } catch (Exception ex) {
                Log.logError(TAG, "onGSMStateChanged audDevManager.setCaptureDev", ex);
            }
            // Give back active call
            callReinvite(hasBeenHoldByGSM,true);
            hasBeenHoldByGSM = null;
        }

        if(hasBeenChangedRingerMode != null) {

            AudioManager am;
            //Due to changed policy above 30
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                am = (AudioManager) service.createAttributionContext("audio").getSystemService(Context.AUDIO_SERVICE);
            } else {
                am = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
            }
            am.setRingerMode(hasBeenChangedRingerMode);
            hasBeenChangedRingerMode = null;
        }
    }

    /**
     * Sends a re-INVITE with the call's current settings plus the UNHOLD flag. Returns 0 when it
     * was sent and -1 for no endpoint, an unknown or mismatched id, or a failed re-INVITE. If
     * reading the settings fails, the re-INVITE still goes out with default parameters.
     */
    int callReinvite(int currCallID, boolean unhold) {
        // Force current call to give up
        if (endPointCreated) {
            SipCallSessionImpl callInfo = userAgentReceiver.getCallInfo(currCallID);
            if (callInfo == null) return -1;
            PlumCall sipCall = callInfo.getSipCall();
            if (sipCall != null && sipCall.getId() == currCallID) {
                CallOpParam prm = new CallOpParam();
                try {
                    CallSetting callSetting = sipCall.getInfo().getSetting();
                    callSetting.setFlag(pjsua_call_flag.PJSUA_CALL_UNHOLD);
                    prm.setOpt(callSetting);
                } catch (Exception ex) {
                    Log.logError(TAG, "callReinvite 1 ", ex);
                }

                try {
                    sipCall.reinvite(prm);
                    return 0;

                } catch (Exception ex) {
                    Log.logError(TAG, "callReinvite", ex);
                }
            }
        }
        return -1;
    }

    /**
     * Returns 0 whenever the endpoint exists, even if the key maps to nothing and no tone is sent.
     */
    int sendDtmf(int callID, int keyCode) {
        if(!endPointCreated) return -1;

        String keyPressed = getKeyPressed(keyCode);
        sendDtmf(callID, keyPressed);
        return 0;
    }

    /**
     * Example: KEYCODE_5 gives "5", and POUND and STAR give "#" and "*". Any other key goes
     * through the numeric key map, and a key with no number gives "", which sendDtmf ignores.
     */
    private String getKeyPressed(int keyCode) {
        String keyPressed;

        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            keyPressed = Integer.toString(keyCode - KeyEvent.KEYCODE_0);
        } else {
            if (keyCode == KeyEvent.KEYCODE_POUND) {
                keyPressed = "#";
            } else if (keyCode == KeyEvent.KEYCODE_STAR) {
                keyPressed = "*";
            } else {
                KeyCharacterMap keyCharacterMap = KeyCharacterMap.load(KeyCharacterMap.NUMERIC);
                char number = keyCharacterMap.getNumber(keyCode);
                keyPressed = (number == 0) ? "" : String.valueOf(number);
            }
        }

        return keyPressed;
    }

    /**
     * Sends the digits before the first ',' or ';' at once. Separators directly after them add the
     * delay, and the rest is sent later. Example: "9,,,1" sends "9" now and "1" after 900 ms. Once
     * rest has started, later separators are kept, so "1,2,3" sends "1", then "2,3" after 300 ms,
     * which sends "2" and schedules "3".
     */
    private void sendDtmf(int callID, String keyPressed) {
        Log.log(Log.DEBUG,TAG, "sendDtmf keyPressed = " + keyPressed);
        if(TextUtils.isEmpty(keyPressed))
            return;

        SipCallSessionImpl callInfo = userAgentReceiver.getCallInfo(callID);
        if(callInfo == null)
            return;

        PlumCall call = callInfo.getSipCall();
        // Digits are sent only on an active call that has media.
        if(!call.isActive() || !call.hasMedia()) return;

        String toSend = keyPressed;
        String toAutoSend = "";
        int autoSendTime = 0;

        //If comma separated digits then make it as well a single one
        if (keyPressed.contains(",") || keyPressed.contains(";")) {
            //Exemple: 9,,,1 or 1,, or 1,,2,,,3,,,,4
            toSend = "";
            boolean postComma = false;
            for (int i = 0; i < keyPressed.length(); i++) {
                //Detect any digit between 0,1,#,etc. (,) or (;)
                char currentDigit = keyPressed.charAt(i);
                if ( !postComma) {
                    if (currentDigit == ',' || currentDigit == ';') {
                        autoSendTime += currentDigit == ',' ? DTMF_TONE_PAUSE_LENGTH : DTMF_TONE_WAIT_LENGTH;
                        postComma = true;
                    } else {
                        toSend += currentDigit;
                    }
                } else {
                    if ((currentDigit == ',' || currentDigit == ';') && TextUtils.isEmpty(toAutoSend)) {
                        autoSendTime += currentDigit == ',' ? DTMF_TONE_PAUSE_LENGTH : DTMF_TONE_WAIT_LENGTH;
                    } else {
                        toAutoSend += currentDigit;
                    }
                }
            }
        }

        //Send partial if any
        if(!TextUtils.isEmpty(toSend)) {
            try {
                call.dialDtmf(toSend);
            } catch (Exception e) {
                Log.log(Log.ERROR,TAG, "sendDtmf call.dialDtmf error: " + e.getMessage());
            }
        }
        //Send the rest from the timer
        if( !TextUtils.isEmpty(toAutoSend)) {
            // A new remainder for the same call replaces any pending one, so the earlier task
            // finds the newer string when it fires.
            dtmfToAutoSend.put(callID, toAutoSend);
            if (tasksTimer == null) {
                tasksTimer = new Timer("com.welvanex.android.PlumServiceTasks");
            }
            // The timer thread only hands the send to the service executor, so the pjsua call runs
            // on that executor and not on the timer thread.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {

                    service.getExecutor().execute(new SipService.SipRunnable() {
                        @Override
                        protected void doRun() {
                            Log.log(Log.DEBUG,TAG, "Running pending DTMF send");
                            sendPendingDtmf(call.getId());
                        }
                    });
                }
            };

            dtmfTasks.put(callID, timerTask);

            Log.log(Log.DEBUG,TAG, "Schedule DTMF " + toAutoSend + " in " + autoSendTime);

            tasksTimer.schedule(timerTask, autoSendTime);
        } else {
            // With no remainder left, the call's pending string and task are cleared, for example
            // after the final "3" of "1,2,3" is sent.
            if ( dtmfToAutoSend.get(callID) != null ) {
                dtmfToAutoSend.put(callID, null);
            }
            if ( dtmfTasks.get(callID) != null ) {
                dtmfTasks.put(callID, null);
            }
        }

    }

    /**
     * Does nothing when no string is pending for the call; otherwise the stored remainder goes
     * back through sendDtmf, which may split it again.
     */
    private void sendPendingDtmf(int callId) {
        if (dtmfToAutoSend.get(callId) != null) {
            Log.log(Log.DEBUG,TAG, "DTMF - Send pending dtmf " + dtmfToAutoSend.get(callId) + " for " + callId);
            sendDtmf(callId, dtmfToAutoSend.get(callId));
        }
    }

    /**
     * Runs on the service executor and does nothing while any ringback is marked as playing. It
     * loops a 440 Hz plus 480 Hz tone, 2000 ms on and 4000 ms off, to the playback device. Each
     * step catches its own failure, and the flag is set even when a step failed.
     */
    void startRingback() {
        Log.log(Log.INFO, TAG, "calling startRingback");
        service.getExecutor().execute(new SipService.SipRunnable() {
            @Override
            protected void doRun() {
                Log.log(Log.INFO,TAG, "startRingback -1 isRingBackOn = " + isRingBackOn);

                if (!isRingBackOn) {
                    try {
                        tonegen = new ToneGenerator();
                        tonegen.createToneGenerator();
                    } catch (Exception ex) {
                        Log.logError(TAG, "startRingback createToneGenerator", ex);
                    }

                    ToneDesc tone = new ToneDesc();
                    tone.setFreq1((short) 440);
                    tone.setFreq2((short) 480);
                    tone.setOn_msec((short) 2000);
                    tone.setOff_msec((short) 4000);

                    ToneDescVector tones = new ToneDescVector();
                    tones.add(tone);

                    AudioMedia pb = null;
                    try {
                        pb = endpoint.audDevManager().getPlaybackDevMedia();
                    } catch (Exception ex) {
                        Log.logError(TAG, "startRingback  endpoint.audDevManager().getPlaybackDevMedia", ex);
                    }

                    try {
                        tonegen.play(tones, true);
                    } catch (Exception ex) {
                        Log.logError(TAG, "startRingback  tonegen.play", ex);
                    }

                    try {
                        tonegen.startTransmit(pb);
                    } catch (Exception ex) {
                        Log.logError(TAG, "startRingback  tonegen.startTransmit", ex);
                    }

                    isRingBackOn = true;

                    Log.log(Log.INFO,TAG, "startRingback -2 isRingBackOn = " + isRingBackOn);
                }
            }
        });
    }


    void stopRingback() {
        Log.log(Log.INFO, TAG, "calling stopRingback");
        // The check and the release both happen on the executor, after any start queued before
        // it: stop transmitting, stop, then delete.
        service.getExecutor().execute(new SipService.SipRunnable() {
            @Override
            protected void doRun() {
                if (isRingBackOn) {
                    // The flag is cleared before the release, so a later start builds a new
                    // generator even if the release below throws.
                    isRingBackOn = false;

                    if (tonegen != null) {
                        try {
                            Log.log(Log.INFO,TAG, "tonegen isBusy = " + tonegen.isBusy());
                            tonegen.stopTransmit(endpoint.audDevManager().getPlaybackDevMedia());
                            tonegen.stop();
                            tonegen.delete();
                            tonegen = null;
                        } catch (Exception ex) {
                            Log.logError(TAG, "stopRingback", ex);
                        }
                    }
                }
            }
        }); // performed in bg thread
    }

    /**
     * Plays "file.wav" to the playback device instead of a generated tone, sharing the ringback
     * flag with the tone generator.
     */
    public void startRingback_wav() {
        Log.log(Log.INFO, TAG, "calling startRingback_wav");
        service.getExecutor().execute(new SipService.SipRunnable() {
            @Override
            protected void doRun() {
                Log.log(Log.INFO, TAG, "isRingBackOn = " + isRingBackOn);


                if (!isRingBackOn) {
                    try {
                        audioMediaPlayer = new AudioMediaPlayer();
                        audioMediaPlayer.createPlayer("file.wav");
                    } catch (Exception ex) {
                        Log.logError(TAG, "startRingback createToneGenerator", ex);
                    }

                    AudioMedia pb = null;
                    try {
                        pb = endpoint.audDevManager().getPlaybackDevMedia();
                    } catch (Exception ex) {
                        Log.logError(TAG, "startRingback  endpoint.audDevManager().getPlaybackDevMedia", ex);
                    }

                    try {
                        audioMediaPlayer.startTransmit(pb);
                    } catch (Exception ex) {
                        Log.logError(TAG, "startRingback  tonegen.startTransmit", ex);
                    }

                    isRingBackOn = true;
                }
            }
        });
    }


    /**
     * Unlike stopRingback, it reads and clears the flag on the caller's thread, and only the
     * release of the player runs on the executor.
     */
    public void stopRingback_wav() {

        Log.log(Log.INFO, TAG, "calling stopRingback_wav");
        if(isRingBackOn) {
            isRingBackOn = false;

            if(audioMediaPlayer != null) {
                service.getExecutor().execute(new SipService.SipRunnable() {
                    @Override
                    protected void doRun() {
                        try {
                            audioMediaPlayer.stopTransmit(endpoint.audDevManager().getPlaybackDevMedia());
                            audioMediaPlayer.delete();
                            audioMediaPlayer = null;

                        } catch (Exception ex) {
                            Log.logError(TAG, "stopRingback", ex);
                        }
                    }
                }); // performed in bg thread
            }

        }
    }

    /**
     * Detaches both sound devices. setSnd reattaches only capture device 0, and both do nothing
     * without an endpoint.
     */
    void setNoSnd() {
        if(!endPointCreated) return;
        endpoint.audDevManager().setNoDev();
    }

    void setSnd() {
        if(!endPointCreated) return;

        AudDevManager audDevManager = endpoint.audDevManager();
        try {
            audDevManager.setCaptureDev(0);
        } catch(Exception ex) {
            Log.logError(TAG, "setSnd", ex);
        }

    }
}
