package com.welvanex.android.iplumcore.sip.api;

/**
 * Binder interface through which the SIP service reports to the app (registration, calls,
 * messages), in the form the AIDL compiler generates. The app's implementation is
 * SipUtils.observer, handed to WelvaNexCore.init.
 */
public interface WelvaNexObserver extends android.os.IInterface {

    /**
     * Local-side IPC implementation stub class: the service (or listener) side extends it.
     */
    public static abstract class Stub extends android.os.Binder implements WelvaNexObserver {
        private static final java.lang.String DESCRIPTOR = "com.welvanex.android.iplumcore.sip.api.WelvaNexObserver";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a WelvaNexObserver interface, generating a proxy if needed.
         * In the same process the stub itself comes back.
         */
        public static WelvaNexObserver asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof WelvaNexObserver))) {
                return ((WelvaNexObserver) iin);
            }
            return new WelvaNexObserver.Stub.Proxy(obj);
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
                case TRANSACTION_onRegistrationStateChange: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onRegistrationStateChange(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNewCall: {
                    data.enforceInterface(descriptor);
                    SipCallSession _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SipCallSession.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onNewCall(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCallDisconnect: {
                    data.enforceInterface(descriptor);
                    SipCallSession _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SipCallSession.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onCallDisconnect(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNewMessage: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.onNewMessage(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements WelvaNexObserver {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRegistrationStateChange(int statusCode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(statusCode);
                    mRemote.transact(Stub.TRANSACTION_onRegistrationStateChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNewCall(SipCallSession session) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((session != null)) {
                        _data.writeInt(1);
                        session.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onNewCall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCallDisconnect(SipCallSession session) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((session != null)) {
                        _data.writeInt(1);
                        session.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onCallDisconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNewMessage(String address, String message, int messageType) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(address);
                    _data.writeString(message);
                    _data.writeInt(messageType);
                    mRemote.transact(Stub.TRANSACTION_onNewMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_onRegistrationStateChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onNewCall = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onCallDisconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onNewMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    /**
     * The account's registration got an answer with this SIP status code.
     */
    public void onRegistrationStateChange(int statusCode) throws android.os.RemoteException;

    /**
     * A call started or came in: the app shows its call screen.
     */
    public void onNewCall(SipCallSession session) throws android.os.RemoteException;

    /**
     * A call ended: the app logs it.
     */
    public void onCallDisconnect(SipCallSession session) throws android.os.RemoteException;

    /**
     * A SIP MESSAGE came in from the address, or the answer to one sent to it came back; messageType
     * is SipManager.MESSAGE_TYPE_INBOX, _SENT or _FAILED.
     */
    public void onNewMessage(String address, String message, int messageType) throws android.os.RemoteException;
}
