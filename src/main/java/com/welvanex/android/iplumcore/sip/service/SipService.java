/*
 * Runs a SIP calling stack inside an Android service and exposes it to clients through an
 * ISipService binder. Every binder call that touches the stack is wrapped in a runnable and posted
 * to one process-wide HandlerThread, so all stack work runs in order on that thread while a wake
 * lock is held. Calls that need an answer block the binder thread on a semaphore for up to four
 * seconds and fall back to a default when it times out. onCreate queues the stack start, onDestroy
 * queues the stop, and the static sipServiceHelper plus the volatile status field are the state
 * that the binder, the runnables and the timer receiver share.
 */
package com.welvanex.android.iplumcore.sip.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.welvanex.android.iplumcore.WelvaNexCore;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.iplumcore.sip.api.ISipService;
import com.welvanex.android.iplumcore.sip.api.MediaState;
import com.welvanex.android.iplumcore.sip.api.SIPConfiguration;
import com.welvanex.android.iplumcore.sip.api.SipCallSession;
import com.welvanex.android.iplumcore.sip.utils.SipWakeLock;
import com.welvanex.android.iplumcore.util.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.SendInstantMessageParam;

public class SipService extends Service {

    /**
     * Written on the executor thread by StartRunnable and StopRunnable and read by binder threads
     * through getSipServiceRunningStatus, hence volatile; it starts as STOPPED, not UNKNOWN.
     */
    private volatile int serviceRunningStatus = ServiceState.STOPPED;
    /**
     * Default foreground notification id, replaced by the id passed in the start intent when one
     * is given.
     */
    private int ongoingNotificationId = 500;

    private TelephonyManager telephonyManager;
    private SipWakeLock mWakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created before the first getExecutor call below, because SipServiceExecutor.execute
        // acquires this wake lock for each queued runnable.
        mWakeLock = new SipWakeLock((PowerManager) getSystemService(Context.POWER_SERVICE));
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Logs the JVM architecture, and separately only its first three characters when the
        // property is present.
        String arch = System.getProperty("os.arch");
        Log.log(Log.INFO, TAG, "Architecture Full --- " + arch);
        if (arch != null) {
            String architecture = arch.substring(0, 3);
            Log.log(Log.INFO, TAG, "Architecture --- " + architecture);
        }

        // The stack is not started here; it is queued so loading and starting happen on the
        // executor thread, and onCreate returns at once.
        getExecutor().execute(new StartRunnable());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.log(Log.INFO, TAG, "SipService onStartCommand");
        // Move the service to foreground using the notification passed in the intent.
        if (intent != null) {
            try {
                synchronized (this) {
                    Notification ongoingNotification =
                            intent.getParcelableExtra(INTENT_KEY_NOTIFICATION);
                    if (null != ongoingNotification) {
                        ongoingNotificationId = intent.getIntExtra(
                                INTENT_KEY_NOTIFICATION_ID, ongoingNotificationId);

                        Log.log(Log.INFO, TAG, "Moving the service in Foreground state.");
                        // FOREGROUND_SERVICE_TYPE_MICROPHONE for android 11 and above
                        // type can be anything for android version less than android 11.
                        ServiceCompat.startForeground(this, ongoingNotificationId, ongoingNotification,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE : 0);
                    } else {
                        Log.log(Log.INFO, TAG,
                                        "No notification is passed in the intent. Unable to transition to foreground.");
                    }
                }
            } catch (Exception e) {
                Log.logError(TAG,
                        "Error in moving the service to foreground state: " + e.getMessage(), e);
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which leads
        // back into onCreate and queues a fresh StartRunnable.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.log(Log.INFO, TAG, "SipService onDestroy");
        // The stop is queued, not run inline, so it runs on the executor thread after any tasks
        // already queued; the static executor thread outlives this instance, and super.onDestroy
        // does not wait for the stop.
        getExecutor().execute(new StopRunnable());
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.log(Log.INFO, TAG, "SipService onTaskRemoved");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {

        Log.log(Log.DEBUG, TAG, "SipService onTrimMemory level = " + level);

        // Only logs at the complete trim level; nothing is stopped or released here.
        if (level >= TRIM_MEMORY_COMPLETE) {
            Log.log(Log.WARN, TAG, "Critical memory level - stopping SIP stack");
        }

        super.onTrimMemory(level);
    }

    /**
     * Int constants for the service state held in serviceRunningStatus and returned to clients;
     * STARTING and RUNNING are package-private while UNKNOWN and STOPPED are public.
     */
    public static class ServiceState {
        /**
         * We must always have an int that represent the REAL state of the service
         */
        public static final int UNKNOWN = 0;
        static final int STARTING = 1;
        static final int RUNNING = 2;
        public static final int STOPPED = 3;

        private ServiceState() {
        }

        /**
         * Maps a state to a label; any value other than the three known states, including UNKNOWN,
         * gives "Unknown".
         */
        public static String getDisplayStatus(int status) {
            if (status == ServiceState.RUNNING) {
                return "RUNNING";
            } else if (status == ServiceState.STARTING) {
                return "STARTING";
            } else if (status == ServiceState.STOPPED) {
                return "STOPPED";
            } else {
                return "Unknown";
            }
        }

    }

    /**
     * Base for tasks posted to the executor; run catches any Exception from doRun and only logs
     * it, so a failing task never throws into the Handler.
     */
    public abstract static class SipRunnable implements Runnable {
        public void run() {
            try {
                doRun();
            } catch (Exception e) {
                Log.logError(TAG, "Not done from the same thread", e);
            }
        }

        protected abstract void doRun() throws Exception;
    }

    /**
     * A task whose result is handed back to the thread that queued it; it is an inner class, so
     * the anonymous subclasses in the binder can reach the service's state.
     */
    public abstract class ReturnRunnable extends SipRunnable {

        /**
         * Starts with zero permits, so getResult blocks until doRun has released exactly one.
         */
        private Semaphore runSemaphore = new Semaphore(0);
        private Object resultObject;

        ReturnRunnable() {
        }

        /**
         * Waits up to 4000 ms for doRun; on timeout it returns null while the task may still run
         * later and its result is then discarded, e.g. an executor busy for 5 s makes
         * getAccountStatus return -1. The semaphore release in doRun happens-before a successful
         * tryAcquire, so resultObject written on the executor thread is seen here without
         * volatile.
         */
        public Object getResult() {
            boolean isValidRead = false;
            try {
                isValidRead = runSemaphore.tryAcquire(4000, TimeUnit.MILLISECONDS);
                if (!isValidRead) {
                    Log.log(Log.ERROR, TAG, "Timeout waiting for background task execution.");
                    return null;
                }
            } catch (InterruptedException e) {
                Log.logError(TAG, "Can't acquire run semaphore... problem...", e);
            }
            return resultObject;
        }


        /**
         * The release is in finally so a waiting caller wakes even when runWithReturn throws; in
         * that case the result is null, which callers cannot tell apart from a timeout.
         */
        public void doRun() {
            try {
                resultObject = runWithReturn();
            } catch (Exception e) {
                Log.logError(TAG, "Error inside ReturnRunnable task", e);
                resultObject = null;
            } finally {
                runSemaphore.release();
            }
        }

        protected abstract Object runWithReturn();
    }


    /**
     * Handler bound to the single static looper thread, so every task posted through any instance
     * runs one at a time in posting order.
     */
    public static class SipServiceExecutor extends Handler {

        /**
         * Held weakly so queued messages on the long-lived static thread do not keep a destroyed
         * service alive; when it has been cleared the task still runs but no wake lock is taken or
         * released.
         */
        WeakReference<SipService> handlerService;

        SipServiceExecutor(SipService service) {
            super(createLooper());
            handlerService = new WeakReference<>(service);
        }

        /**
         * The wake lock is acquired per runnable before posting and released in executeInternal
         * after the runnable finishes, so the device stays awake from queueing until completion.
         */
        public void execute(Runnable runnable) {
            SipService service = handlerService.get();
            if (service != null) {
                service.mWakeLock.acquire(runnable);
            }
            Message.obtain(this, 0 /* don't care */, runnable).sendToTarget();
        }

        /**
         * The wake lock is taken now, not when the delay ends, so it is held for the whole delay
         * too; restartSipStack uses this with 2000 ms.
         */
        void executeWithDelay(Runnable runnable, long delay) {
            SipService service = handlerService.get();
            if (service != null) {
                service.mWakeLock.acquire(runnable);
            }
            Message m = Message.obtain(this, 0 /* don't care */, runnable);
            sendMessageDelayed(m, delay);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only Runnable payloads are run; the what field is always 0 and ignored.
            if (msg.obj instanceof Runnable) {
                executeInternal((Runnable) msg.obj);
            } else {
                Log.log(Log.ERROR, TAG, "Cannot handle message");
            }
        }

        /**
         * Catches Throwable, not just Exception, so even an Error does not end the looper thread,
         * and finally always releases the wake lock taken for this runnable in execute or
         * executeWithDelay.
         */
        private void executeInternal(Runnable runnable) {
            try {
                Log.log(Log.INFO, TAG, "Thread: executeInternal " + Thread.currentThread().getName());
                runnable.run();
            } catch (Throwable t) {
                Log.logError(TAG, "run task: " + runnable + t.getMessage(), t);
            } finally {
                SipService service = handlerService.get();
                if (service != null) {
                    service.mWakeLock.release(runnable);
                }
            }
        }
    }

    /**
     * The binder handed to clients in onBind; its methods run on binder threads, and except for
     * the few direct reads they either post work to the executor or post it and wait for the
     * result.
     */
    private final ISipService.Stub binder = new ISipService.Stub() {
        public void sipStop() {
            getExecutor().execute(new StopRunnable());
        }

        public void sipStart() {
            getExecutor().execute(new StartRunnable());
        }

        // Removes the ongoing notification as the service leaves the foreground; the lock taken
        // here is the binder stub, since this inside the anonymous class refers to it.
        @Override
        public void stopForegroundService() {
            Log.log(Log.INFO, TAG, "stopForegroundService");
            try {

                Log.log(Log.INFO, TAG, "Moving service out of the Foreground state.");
                synchronized (this) {
                    stopForeground(/*removeNotification*/true);
                }

            } catch (Exception e) {
                Log.logError(TAG, "Error in moving service out of the foreground state" + e.getMessage(), e);
            }
        }

        // Returns -1 when the helper is absent, when the executor does not answer within 4000 ms,
        // or when the task failed; otherwise the helper's registration status.
        public int getAccountStatus() {
            Log.log(Log.DEBUG, TAG, "sipservice getAccountStatus");
            ReturnRunnable runnable = new ReturnRunnable() {
                @Override
                protected Object runWithReturn() {
                    int regStatus = -1;
                    if (sipServiceHelper != null) {
                        regStatus = sipServiceHelper.getAccountStatus();
                    }

                    Log.log(Log.DEBUG, TAG, "sipservice getAccountStatus " + regStatus);
                    return regStatus;
                }
            };
            getExecutor().execute(runnable);
            Object ret = runnable.getResult();
            if (ret == null) {
                return -1;
            }
            return (Integer) ret;

        }

        // Never returns null: a missing helper, a null config from the helper or a timeout each
        // give an empty SIPConfiguration.
        public SIPConfiguration getRegisteredSipConfig() {
            Log.log(Log.DEBUG, TAG, "sipservice getRegisteredSipConfig");
            ReturnRunnable runnable = new ReturnRunnable() {
                @Override
                protected Object runWithReturn() {
                    SIPConfiguration regSipConfig = new SIPConfiguration();
                    if (sipServiceHelper != null) {
                        regSipConfig = sipServiceHelper.getSuccessSIPConfig();
                    }

                    if (regSipConfig == null) {
                        regSipConfig = new SIPConfiguration();
                    }

                    Log.log(Log.DEBUG, TAG, "sipservice getRegisteredSipConfig " + regSipConfig.toString());
                    return regSipConfig;
                }
            };
            getExecutor().execute(runnable);
            Object ret = runnable.getResult();
            if (ret == null) {
                return new SIPConfiguration();
            }
            return (SIPConfiguration) ret;

        }


        public void handleNetworkChange() {
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        Log.log(Log.INFO, TAG, "service handleNetworkChange");
                        sipServiceHelper.handleNetworkChange();
                    }
                }
            });
        }

        // Runs on the calling binder thread, not the executor, and gives a fresh empty MediaState
        // when the helper or its media manager is missing.
        public MediaState getCurrentMediaState() {
            MediaState currentState = new MediaState();
            if (sipServiceHelper != null && sipServiceHelper.mediaManager != null) {
                currentState = sipServiceHelper.mediaManager.getMediaState();
            }
            return currentState;
        }

        public void setSpeakerphoneOn(final boolean on) {
            Log.log(Log.DEBUG, TAG, "setSpeakerphoneOn " + on);
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        sipServiceHelper.setSpeakerphoneOn(on);
                    }
                }
            });
        }

        // Reads the volatile field directly, so it reflects the last state written by a start or
        // stop task without queueing anything.
        @Override
        public int getSipServiceRunningStatus() {
            return serviceRunningStatus;
        }

        // The claimed flag lets exactly one side win the race after a timeout: either the executor
        // task starts placing the call, or the caller marks it abandoned so the task later returns
        // false without dialling.
        public boolean makeCall(final String callee, final boolean record) {
            Log.log(Log.DEBUG, TAG, "makeCall");
            boolean accepted = true;
            if (sipServiceHelper == null) {
                Log.log(Log.ERROR, TAG, "Can't place call if service not started");
                accepted = false;
            } else {
                // Worked case: the queue is busy past 4000 ms, so getResult gives null; the
                // caller's compareAndSet succeeds, the result stays null and false is returned,
                // and when the task finally runs its own compareAndSet fails so no call is placed.
                final AtomicBoolean claimed = new AtomicBoolean(false);
                ReturnRunnable runnable = new ReturnRunnable() {
                    @Override
                    protected Object runWithReturn() {
                        if (!claimed.compareAndSet(false, true)) {
                            return false;
                        }
                        // Audio focus is requested on the executor thread right before the call is
                        // placed. A failure gives false, so a null result only means a timeout.
                        try {
                            sipServiceHelper.getAudioFocus(false);
                            return sipServiceHelper.makeCall(callee, record);
                        } catch (Exception e) {
                            Log.logError(TAG, "makeCall", e);
                            return false;
                        }
                    }
                };
                getExecutor().execute(runnable);
                Object ret = runnable.getResult();
                // If the caller's compareAndSet fails the task already claimed the call, so a
                // second getResult waits up to another 4000 ms for the permit it will release; a
                // caller can therefore block about 8 s in total.
                if (ret == null && !claimed.compareAndSet(false, true)) {
                    // The task has already started placing the call; wait for its outcome.
                    ret = runnable.getResult();
                }
                if (ret == null) {
                    accepted = false;
                } else {
                    accepted = (Boolean) ret;
                }
            }
            return accepted;
        }

        // Runs directly on the binder thread; with no helper it returns an empty array, never
        // null.
        public SipCallSession[] getCalls() {
            if (sipServiceHelper != null) {
                return sipServiceHelper.getCalls();
            } else {
                return new SipCallSession[0];
            }
        }

        // Returns 0 at once, before the hangup has run on the executor, so the value says nothing
        // about whether the hangup worked.
        public int hangup(final int callId) {
            Log.log(Log.DEBUG, TAG, "hangup callId = " + callId);
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        sipServiceHelper.callHangup(callId);
                    }
                }
            });
            return 0;
        }

        // Gives an empty string on timeout or when no helper exists, and otherwise whatever the
        // helper's dump returns.
        public String getCallInfoDump(final int callId) {
            Log.log(Log.DEBUG, TAG, "getCallInfoDump");
            ReturnRunnable runnable = new ReturnRunnable() {
                @Override
                protected Object runWithReturn() {
                    String dumpCallInfo = "";
                    if (sipServiceHelper != null) {
                        dumpCallInfo = sipServiceHelper.dumpCallInfo(callId);
                    }
                    Log.log(Log.DEBUG, TAG, dumpCallInfo);
                    return dumpCallInfo;
                }
            };
            getExecutor().execute(runnable);
            Object ret = runnable.getResult();
            if (ret == null) {
                return "";
            }
            return (String) ret;
        }

        // Fire and forget: the text is sent as a text/plain instant message through the buddy the
        // helper returns for the number, and nothing is sent when no buddy comes back; failures
        // while sending and while adding the buddy are each caught and logged.
        public void sendMessage(final String msg, final String toNumber) {
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    try {
                        Buddy addBuddy = null;
                        if (sipServiceHelper != null) {
                            Log.log(Log.DEBUG, TAG, "Trying to add buddy " + toNumber);
                            addBuddy = sipServiceHelper.addBuddy(toNumber);
                        }
                        if (addBuddy != null) {
                            Log.log(Log.INFO, TAG, "buddy added, sending message");
                            try {
                                SendInstantMessageParam msgInstantMessageParam = new SendInstantMessageParam();
                                msgInstantMessageParam.setContent(msg);
                                msgInstantMessageParam.setContentType("text/plain");
                                addBuddy.sendInstantMessage(msgInstantMessageParam);
                            } catch (Exception e) {
                                Log.logError(TAG, "sendMessage-1", e);
                            }
                        }
                    } catch (Exception e) {
                        Log.logError(TAG, "sendMessage", e);
                    }
                }
            });
        }

        public void setBluetoothOn(final boolean on) {
            Log.log(Log.DEBUG, TAG, "setBluetoothOn " + on);
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        sipServiceHelper.setBluetoothOn(on);
                    }
                }
            });
        }

        // Runs directly on the binder thread; returns null when the helper does not exist.
        @Override
        public SipCallSession getCallInfo(int callId) {

            if (sipServiceHelper != null) {
                return sipServiceHelper.getCallInfo(callId);
            }
            return null;
        }

        // Like hangup, it returns 0 as soon as the answer is queued, not after the call is
        // answered.
        @Override
        public int answer(final int callId) {
            Log.log(Log.DEBUG, TAG, "answer callId = " + callId);
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        sipServiceHelper.callAnswer(callId);
                    }
                }
            });
            return 0;
        }

        public void setMicrophoneMute(final boolean on) {
            Log.log(Log.DEBUG, TAG, "setMicrophoneMute " + on);
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        sipServiceHelper.setMicrophoneMute(on);
                    }
                }
            });
        }

        @Override
        public void removeCallFromList(final int callId) {
            Log.log(Log.DEBUG, TAG, "removeCallFromList");
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        sipServiceHelper.removeCallFromList(callId);
                    }
                }
            });
        }

        @Override
        public void hold(final int callId) {
            Log.log(Log.DEBUG, TAG, "HOLD");
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        sipServiceHelper.callHold(callId);
                    }
                }
            });
        }


        // Waits for the helper's reinvite result; unhold is passed through, and -1 comes back for
        // a missing helper or a 4000 ms timeout.
        public int reinvite(final int callId, final boolean unhold) {
            Log.log(Log.DEBUG, TAG, "REINVITING");
            ReturnRunnable runnable = new ReturnRunnable() {
                @Override
                protected Object runWithReturn() {
                    int reinvite = -1;
                    if (sipServiceHelper != null) {
                        reinvite = sipServiceHelper.callReinvite(callId, unhold);
                    }
                    return reinvite;
                }
            };
            getExecutor().execute(runnable);
            Object ret = runnable.getResult();
            if (ret == null) {
                return -1;
            }
            return (Integer) ret;
        }

        // Same waiting pattern as reinvite: the helper's result for the key code, or -1 when there
        // is no helper or the executor did not answer in time.
        public int sendDtmf(final int callId, final int keyCode) {
            Log.log(Log.DEBUG, TAG, "Send DTMF keyCode = " + keyCode);
            ReturnRunnable runnable = new ReturnRunnable() {
                @Override
                protected Object runWithReturn() {
                    int dtmfSent = -1;
                    if (sipServiceHelper != null) {
                        dtmfSent = sipServiceHelper.sendDtmf(callId, keyCode);
                    }
                    return dtmfSent;
                }
            };
            getExecutor().execute(runnable);
            Object ret = runnable.getResult();
            if (ret == null) {
                return -1;
            }
            return (Integer) ret;
        }

        public void setNoSnd() {
            Log.log(Log.DEBUG, TAG, "setNoSnd");
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        sipServiceHelper.setNoSnd();
                    }
                }
            });
        }

        public void setSnd() {
            Log.log(Log.DEBUG, TAG, "setSnd");
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        sipServiceHelper.setSnd();
                    }

                }
            });
        }

        public void modifyAccount() {
            Log.log(Log.DEBUG, TAG, "modifyAccount");
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        sipServiceHelper.modifyAccount();
                    }
                }
            });
        }

        // The renew flag is passed to the helper unchanged; the same call with true is also what
        // startSipStack uses when sipStart reports false.
        public void setAccountRegistration(final boolean renew) {

            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        Log.log(Log.INFO, TAG, "calling service - setAccountRegistration renew = " + renew);
                        sipServiceHelper.setAccountRegistration(renew);
                    } else {
                        Log.log(Log.DEBUG, TAG, "sipServiceHelper is null");
                    }
                }
            });
        }

        // Ringtone and do-not-disturb setting are read from the core settings when the task runs,
        // not when startRinger is called.
        public void startRinger() {
            Log.log(Log.DEBUG, TAG, "startRinger");
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        if (sipServiceHelper.mediaManager != null) {
                            sipServiceHelper.mediaManager.startRing(WelvaNexCore.getSettings().getRingtone(), WelvaNexCore.getSettings().isDoNotDisturbForCalls());
                        }
                    }
                }
            });
        }

        public void stopRinger() {
            Log.log(Log.DEBUG, TAG, "stopRinger");
            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        if (sipServiceHelper.mediaManager != null) {
                            sipServiceHelper.mediaManager.stopRingAndUnfocus();
                        }
                    }
                }
            });
        }
    };

    /**
     * Static so every service instance and every SipServiceExecutor share one looper thread for
     * the life of the process.
     */
    static private HandlerThread executorThread;
    /**
     * Static and public, so the helper and its loaded stack outlive a single service instance; it
     * is created lazily by loadSipStack and never cleared in this class.
     */
    public static SipServiceHelper sipServiceHelper;
    private static final String TAG = "SipService";
    /**
     * Created on first use by getExecutor and kept for this instance; every instance posts to the
     * same static thread.
     */
    SipServiceExecutor mExecutor;

    // Intent key to fetch the ongoing notification from the intent passed to the service.
    public static final String INTENT_KEY_NOTIFICATION = "notification";

    // Intent key for the notification id passed along with the notification to the service.
    public static final String INTENT_KEY_NOTIFICATION_ID = "ongoing-notification-id";

    /**
     * Starts the thread only on first use and nothing here ever quits it; HandlerThread.getLooper
     * blocks until the new thread has prepared its looper, so the returned looper is never null
     * for a started thread.
     */
    private static Looper createLooper() {
        if (executorThread == null) {
            executorThread = new HandlerThread("welvaNexService");
            executorThread.start();
        }
        return executorThread.getLooper();
    }

    public SipServiceExecutor getExecutor() {
        if (mExecutor == null) {
            mExecutor = new SipServiceExecutor(this);
        }
        return mExecutor;
    }

    /**
     * Creates the helper once, then returns whether loading the native stack worked; the helper
     * stays assigned even when loading fails.
     */
    private boolean loadSipStack() {
        if (sipServiceHelper == null) {
            sipServiceHelper = new SipServiceHelper(this);
        }
        return sipServiceHelper.loadSipStack();
    }

    /**
     * The recheck after startSipStack leaves the state at STOPPED when startSipStack set it so
     * because loading failed; every other path ends at RUNNING.
     */
    class StartRunnable extends SipRunnable {
        @Override
        protected void doRun() {
            // Status moves to STARTING before the stack starts and to RUNNING once startSipStack
            // returns, unless loading the stack failed.
            serviceRunningStatus = ServiceState.STARTING;
            Log.log(Log.DEBUG, TAG, "ServiceState STARTING");
            startSipStack();
            if (serviceRunningStatus == ServiceState.STARTING) {
                serviceRunningStatus = ServiceState.RUNNING;
                Log.log(Log.DEBUG, TAG, "ServiceState RUNNING");
            }
        }
    }

    /**
     * The state becomes STOPPED after stopSipStack returns, even when the helper's stop returned
     * false.
     */
    class StopRunnable extends SipRunnable {
        @Override
        protected void doRun() {
            stopSipStack();
            serviceRunningStatus = ServiceState.STOPPED;
        }
    }

    /**
     * Loading is tried only while no helper exists; once a helper is assigned, later starts skip
     * straight to sipStart.
     */
    private void startSipStack() {
        Log.log(Log.DEBUG, TAG, "startSipStack");
        if (sipServiceHelper == null) {
            if (!loadSipStack()) {
                serviceRunningStatus = ServiceState.STOPPED;
                return;
            }
        }

        // When sipStart succeeds the account is added, and when it returns false the existing
        // registration is renewed instead; either step is skipped when DeviceUtils reports no data
        // service.
        if (sipServiceHelper.sipStart()) {
            if (DeviceUtils.IsDataSvcAvailable(this)) {
                sipServiceHelper.addAccount();
            }
        } else {
            if (DeviceUtils.IsDataSvcAvailable(this)) {
                sipServiceHelper.setAccountRegistration(true);
            }
        }
        // Reached on every path except a failed load, so the registration timer receiver is
        // registered even when no data service is available.
        registerTimerBroadcasts();
    }

    /**
     * The timer receiver is unregistered only when there is no helper or the helper's sipStop
     * returns true; otherwise it stays registered.
     */
    public void stopSipStack() {
        Log.log(Log.DEBUG, TAG, "Stop sip stack");
        boolean canContinue = true;
        if (sipServiceHelper != null) {
            canContinue = sipServiceHelper.sipStop();
        }
        if (canContinue) {
            unregisterTimerBroadcasts();
        }
    }

    /**
     * Runs the helper's restart 2000 ms later on the executor thread, with the wake lock held for
     * that delay.
     */
    public void restartSipStack() {
        getExecutor().executeWithDelay(new SipRunnable() {
            @Override
            public void doRun() {
                if (sipServiceHelper != null) {
                    Log.log(Log.INFO, TAG, "calling service - restartSipStack");
                    sipServiceHelper.restartSipStack();
                } else {
                    Log.log(Log.DEBUG, TAG, "sipServiceHelper is null");
                }
            }
        }, 2 * 1000);
    }

    /**
     * Returns the helper class's static receiver, so it does not depend on a helper instance
     * existing.
     */
    public UAStateReceiver getUAStateReceiver() {
        return SipServiceHelper.userAgentReceiver;
    }

    /**
     * Uses the TelephonyManager fetched in onCreate, so it is meant for calls made after the
     * service is created.
     */
    public int getGSMCallState() {
        return telephonyManager.getCallState();
    }

    public void confAdjustRxLevel(float level) {
        if (sipServiceHelper != null) {
            sipServiceHelper.confAdjustRxLevel(level);
        }
    }

    private void registerTimerBroadcasts() {
        Log.log(Log.DEBUG, TAG, "registerTimerBroadcasts");
        IntentFilter registrationFilter = new IntentFilter("com.welvanex.android.iplumcore.service.REGISTRATION_TIMER");
        // Registered as not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, receiver, registrationFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterTimerBroadcasts() {
        Log.log(Log.DEBUG, TAG, "unregisterTimerBroadcasts");

        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is swallowed so stopping twice, or stopping without a prior start, does not fail.
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Receiver was not registered.
        }
    }

    /**
     * onReceive runs on the main thread, so the account update is posted to the executor and stays
     * ordered with the other stack work.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.log(Log.DEBUG, TAG, "Receive Register Timer broadcast");

            getExecutor().execute(new SipRunnable() {
                @Override
                protected void doRun() {
                    if (sipServiceHelper != null) {
                        sipServiceHelper.modifyAccount();
                    }
                }
            });
        }
    };
}
