package com.welvanex.android.iplumcore.sip.api;

/**
 * Binder interface of SipService, in the form the AIDL compiler generates: the app binds the
 * service and calls it through this interface (in the same process the binder is the service's
 * stub itself).
 */
public interface ISipService extends android.os.IInterface {

    /**
     * Local-side IPC implementation stub class: the service (or listener) side extends it.
     */
    public static abstract class Stub extends android.os.Binder implements ISipService {
        private static final java.lang.String DESCRIPTOR = "com.welvanex.android.iplumcore.sip.api.ISipService";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a ISipService interface, generating a proxy if needed.
         * In the same process the stub itself comes back.
         */
        public static ISipService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISipService))) {
                return ((ISipService) iin);
            }
            return new ISipService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_sipStop: {
                    data.enforceInterface(descriptor);
                    this.sipStop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sipStart: {
                    data.enforceInterface(descriptor);
                    this.sipStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopForegroundService: {
                    data.enforceInterface(descriptor);
                    this.stopForegroundService();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAccountStatus: {
                    data.enforceInterface(descriptor);
                    int _result = this.getAccountStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getRegisteredSipConfig: {
                    data.enforceInterface(descriptor);
                    SIPConfiguration _result = this.getRegisteredSipConfig();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_handleNetworkChange: {
                    data.enforceInterface(descriptor);
                    this.handleNetworkChange();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentMediaState: {
                    data.enforceInterface(descriptor);
                    MediaState _result = this.getCurrentMediaState();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setSpeakerphoneOn: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setSpeakerphoneOn(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSipServiceRunningStatus: {
                    data.enforceInterface(descriptor);
                    int _result = this.getSipServiceRunningStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_makeCall: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    boolean _result = this.makeCall(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getCalls: {
                    data.enforceInterface(descriptor);
                    SipCallSession[] _result = this.getCalls();
                    reply.writeNoException();
                    reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_hangup: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _result = this.hangup(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.sendMessage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBluetoothOn: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setBluetoothOn(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCallInfo: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    SipCallSession _result = this.getCallInfo(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_answer: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _result = this.answer(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setMicrophoneMute: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setMicrophoneMute(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeCallFromList: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.removeCallFromList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hold: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.hold(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reinvite: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    int _result = this.reinvite(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_sendDtmf: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _result = this.sendDtmf(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setNoSnd: {
                    data.enforceInterface(descriptor);
                    this.setNoSnd();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSnd: {
                    data.enforceInterface(descriptor);
                    this.setSnd();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_modifyAccount: {
                    data.enforceInterface(descriptor);
                    this.modifyAccount();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAccountRegistration: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setAccountRegistration(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startRinger: {
                    data.enforceInterface(descriptor);
                    this.startRinger();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopRinger: {
                    data.enforceInterface(descriptor);
                    this.stopRinger();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ISipService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void sipStop() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_sipStop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sipStart() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_sipStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopForegroundService() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopForegroundService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getAccountStatus() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAccountStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public SIPConfiguration getRegisteredSipConfig() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                SIPConfiguration _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRegisteredSipConfig, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = SIPConfiguration.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void handleNetworkChange() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_handleNetworkChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public MediaState getCurrentMediaState() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                MediaState _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentMediaState, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = MediaState.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setSpeakerphoneOn(boolean on) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((on)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setSpeakerphoneOn, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSipServiceRunningStatus() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSipServiceRunningStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean makeCall(String callee, boolean record) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callee);
                    _data.writeInt(((record)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_makeCall, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public SipCallSession[] getCalls() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                SipCallSession[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCalls, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(SipCallSession.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int hangup(int callId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    mRemote.transact(Stub.TRANSACTION_hangup, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void sendMessage(String msg, String toNumber) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(msg);
                    _data.writeString(toNumber);
                    mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBluetoothOn(boolean on) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((on)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setBluetoothOn, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public SipCallSession getCallInfo(int callId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                SipCallSession _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    mRemote.transact(Stub.TRANSACTION_getCallInfo, _data, _reply, 0);
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = SipCallSession.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int answer(int callId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    mRemote.transact(Stub.TRANSACTION_answer, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setMicrophoneMute(boolean on) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((on)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setMicrophoneMute, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeCallFromList(int callId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    mRemote.transact(Stub.TRANSACTION_removeCallFromList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void hold(int callId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    mRemote.transact(Stub.TRANSACTION_hold, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int reinvite(int callId, boolean unhold) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(((unhold)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_reinvite, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sendDtmf(int callId, int keyCode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(keyCode);
                    mRemote.transact(Stub.TRANSACTION_sendDtmf, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setNoSnd() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_setNoSnd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSnd() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_setSnd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void modifyAccount() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_modifyAccount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAccountRegistration(boolean renew) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((renew)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setAccountRegistration, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startRinger() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startRinger, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopRinger() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopRinger, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_sipStop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stopForegroundService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getAccountStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getRegisteredSipConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_handleNetworkChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getCurrentMediaState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setSpeakerphoneOn = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getSipServiceRunningStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_makeCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getCalls = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_hangup = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_setBluetoothOn = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getCallInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_answer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_setMicrophoneMute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_removeCallFromList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_hold = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_reinvite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_sendDtmf = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_setNoSnd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_setSnd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_modifyAccount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_setAccountRegistration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_startRinger = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_stopRinger = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_sipStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
    }

    /**
     * Stops the SIP stack (not while a call is in progress).
     */
    public void sipStop() throws android.os.RemoteException;

    /**
     * Starts the SIP stack again after sipStop and adds the account.
     */
    public void sipStart() throws android.os.RemoteException;

    /**
     * Takes the service out of the foreground and removes its notification.
     */
    public void stopForegroundService() throws android.os.RemoteException;

    /**
     * The last registration status code of the account (200 when registered), -1 when there is none.
     */
    public int getAccountStatus() throws android.os.RemoteException;

    /**
     * The SIP server the account last registered with; an empty configuration when none.
     */
    public SIPConfiguration getRegisteredSipConfig() throws android.os.RemoteException;

    /**
     * Tells the stack the device changed network.
     */
    public void handleNetworkChange() throws android.os.RemoteException;

    /**
     * The current audio routing of calls.
     */
    public MediaState getCurrentMediaState() throws android.os.RemoteException;

    /**
     * Routes call audio to the speaker, or back.
     */
    public void setSpeakerphoneOn(boolean on) throws android.os.RemoteException;

    /**
     * One of SipService.ServiceState.
     */
    public int getSipServiceRunningStatus() throws android.os.RemoteException;

    /**
     * Places a SIP call to the number, asking the server to record it when record is set.
     * False when the call could not be placed.
     */
    public boolean makeCall(String callee, boolean record) throws android.os.RemoteException;

    /**
     * Every call the service knows, in no particular order; never null.
     */
    public SipCallSession[] getCalls() throws android.os.RemoteException;

    /**
     * Hangs up (or declines) the call.
     */
    public int hangup(int callId) throws android.os.RemoteException;

    /**
     * Sends a SIP MESSAGE to the number.
     */
    public void sendMessage(String msg, String toNumber) throws android.os.RemoteException;

    /**
     * Routes call audio to a Bluetooth headset, or back.
     */
    public void setBluetoothOn(boolean on) throws android.os.RemoteException;

    /**
     * The session of the call, or null when the service does not know it.
     */
    public SipCallSession getCallInfo(int callId) throws android.os.RemoteException;

    /**
     * Answers the incoming call.
     */
    public int answer(int callId) throws android.os.RemoteException;

    /**
     * Mutes or unmutes the microphone.
     */
    public void setMicrophoneMute(boolean on) throws android.os.RemoteException;

    /**
     * Forgets a call that has ended.
     */
    public void removeCallFromList(int callId) throws android.os.RemoteException;

    /**
     * Puts the call on hold.
     */
    public void hold(int callId) throws android.os.RemoteException;

    /**
     * Sends a re-INVITE for the call; with unhold it takes the call off hold. 0 when sent, -1 otherwise.
     */
    public int reinvite(int callId, boolean unhold) throws android.os.RemoteException;

    /**
     * Sends the key (a KeyEvent key code) as DTMF on the call. 0 when handed on, -1 otherwise.
     */
    public int sendDtmf(int callId, int keyCode) throws android.os.RemoteException;

    /**
     * Detaches the sound device from the stack.
     */
    public void setNoSnd() throws android.os.RemoteException;

    /**
     * Attaches the sound device to the stack again.
     */
    public void setSnd() throws android.os.RemoteException;

    /**
     * Registers again, starting from the highest-priority SIP server.
     */
    public void modifyAccount() throws android.os.RemoteException;

    /**
     * Registers the account again (renew) or unregisters and removes it.
     */
    public void setAccountRegistration(boolean renew) throws android.os.RemoteException;

    /**
     * Rings for an incoming call with the ringtone from the settings.
     */
    public void startRinger() throws android.os.RemoteException;

    /**
     * Stops the ringing.
     */
    public void stopRinger() throws android.os.RemoteException;
}
