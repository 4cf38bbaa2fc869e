/*
 * Declares a Binder IPC contract: a client turns a raw IBinder into a DeviceService with
 * Stub.asInterface, and each call becomes one transaction to the serving process. Each Proxy
 * method writes the descriptor token into a pooled Parcel, sends a fixed code from 1 to 16, checks
 * the reply for a remote exception, then reads one String, int, int-encoded boolean or strong
 * IBinder. On the serving side, Stub.onTransact checks the same token, runs the matching abstract
 * method that a subclass implements, and writes the result in the order the Proxy reads it. Twelve
 * of the sixteen methods return further IBinder handles, one per component named by the method.
 */
package com.ixsavo.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceService extends IInterface {
    /**
     * Base for the serving implementation: a subclass supplies the sixteen interface methods, and
     * onTransact turns each incoming code into a call to one of them.
     */
    abstract class Stub extends Binder implements DeviceService {
        /**
         * Returns null for a null binder; otherwise returns the local object if
         * queryLocalInterface yields a DeviceService for this descriptor, or else a Proxy that
         * sends every call across Binder.
         */
        public static DeviceService asInterface(IBinder obj) {
            if (obj == null) return null;
            // This descriptor must match the token that Proxy writes, the one that onTransact
            // enforces, and the one it answers to INTERFACE_TRANSACTION. If any copy differs,
            // every call fails the interface check.
            IInterface iin = obj.queryLocalInterface("com.seuic.android.PosdService");
            if (iin != null && iin instanceof DeviceService) {
                return (DeviceService) iin;
            }
            // A new Proxy is built on each call that does not find a local object, so two
            // asInterface calls give two wrappers around the same binder.
            return new Proxy(obj);
        }


        /**
         * Holds only the remote binder and caches nothing, so every getter costs a full round
         * trip. Flags 0 makes each transact a blocking two-way call that waits for the reply.
         */
        private static class Proxy implements DeviceService {
            private IBinder binder;

            Proxy(IBinder b) { binder = b; }

            @Override
            public IBinder asBinder() { return binder; }

            /**
             * Every Proxy method takes the same steps: obtain a request and a reply Parcel, write
             * the token, transact, check for an exception, read one value. The finally block
             * returns both Parcels to the pool, even when transact or readException throws.
             */
            @Override
            public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    // Code 1 is paired only with case 1 in onTransact. The codes are literal
                    // numbers, so renumbering one side without the other sends the call to the
                    // wrong method.
                    binder.transact(1, _data, _reply, 0);
                    // The reply starts with the exception header written by writeNoException.
                    // readException must consume it first and rethrows any exception the service
                    // reported. Reading the string first would misread that header.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public String getModel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    // Code 2 pairs with case 2, which writes the model string after the
                    // no-exception header.
                    binder.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * The status int arrives exactly as the service's getStatus returned it; this side
             * gives its values no meaning.
             */
            @Override public int getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally { _reply.recycle(); _data.recycle(); }
            }
            /**
             * Code 4 maps to isReady on the serving side.
             */
            @Override public boolean isReady() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // A boolean travels as an int: the stub writes 1 or 0, and any nonzero value
                    // reads as true.
                    return _reply.readInt() != 0;
                } finally { _reply.recycle(); _data.recycle(); }
            }
            /**
             * Codes 5 to 14 and 16 all return a strong binder. They differ only in the code sent
             * and the method the stub runs.
             */
            @Override public IBinder getScannerBinder() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(5, _data, _reply, 0);
                    _reply.readException();
                    // If the service wrote a null binder, readStrongBinder gives null, so callers
                    // must check before wrapping the handle.
                    return _reply.readStrongBinder();
                } finally { _reply.recycle(); _data.recycle(); }
            }
            @Override public IBinder getPrinterBinder() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally { _reply.recycle(); _data.recycle(); }
            }
            @Override public IBinder getCardBinder() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally { _reply.recycle(); _data.recycle(); }
            }
            /**
             * Code 8 pairs with case 8, which calls getMagneticBinder.
             */
            @Override public IBinder getMagneticBinder() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(8, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally { _reply.recycle(); _data.recycle(); }
            }
            @Override public IBinder getPinBinder() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally { _reply.recycle(); _data.recycle(); }
            }
            /**
             * Code 10 pairs with case 10, which calls getEmvBinder.
             */
            @Override public IBinder getEmvBinder() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(10, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally { _reply.recycle(); _data.recycle(); }
            }
            @Override public IBinder getRfBinder() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(11, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally { _reply.recycle(); _data.recycle(); }
            }
            /**
             * Code 12 pairs with case 12, which calls getSecurityBinder.
             */
            @Override public IBinder getSecurityBinder() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(12, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally { _reply.recycle(); _data.recycle(); }
            }
            @Override public IBinder getClockBinder() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(13, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally { _reply.recycle(); _data.recycle(); }
            }
            /**
             * Code 14 pairs with case 14, which calls getUpdateBinder.
             */
            @Override public IBinder getUpdateBinder() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(14, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally { _reply.recycle(); _data.recycle(); }
            }
            /**
             * isOpened uses code 15 and sits between the binder getters. Because codes are written
             * as literals, where a method is declared has no effect on its number.
             */
            @Override public boolean isOpened() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(15, _data, _reply, 0);
                    _reply.readException();
                    // Decoded the same way as isReady: case 15 writes 1 or 0.
                    return _reply.readInt() != 0;
                } finally { _reply.recycle(); _data.recycle(); }
            }
            /**
             * Code 16 is the highest code sent. Any new method needs a new literal here and a
             * matching case in onTransact.
             */
            @Override public IBinder getExtraBinder() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.seuic.android.PosdService");
                    binder.transact(16, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally { _reply.recycle(); _data.recycle(); }
            }
        }

        /**
         * Runs in the serving process for each incoming transaction. Each case checks the token,
         * calls the subclass method, then writes the no-exception header and the result. If the
         * method throws, it exits before anything is written to the reply.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    // enforceInterface reads the token that Proxy wrote first and rejects a call
                    // whose token differs from this descriptor, before any method runs.
                    data.enforceInterface("com.seuic.android.PosdService");
                    String v = getVersion();
                    // The header must come before the value, because Proxy calls readException
                    // before reading the result.
                    reply.writeNoException();
                    reply.writeString(v);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    String v = getModel();
                    reply.writeNoException();
                    reply.writeString(v);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    int v = getStatus();
                    reply.writeNoException();
                    reply.writeInt(v);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    boolean v = isReady();
                    reply.writeNoException();
                    // Encodes true as 1 and false as 0, the form the Proxy's nonzero test expects.
                    reply.writeInt(v ? 1 : 0);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    IBinder b = getScannerBinder();
                    reply.writeNoException();
                    // A null from the implementation is written as a null binder, which the Proxy
                    // then returns as null.
                    reply.writeStrongBinder(b);
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    IBinder b = getPrinterBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    IBinder b = getCardBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    IBinder b = getMagneticBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    IBinder b = getPinBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    IBinder b = getEmvBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    IBinder b = getRfBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    IBinder b = getSecurityBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;
                }
                case 13: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    IBinder b = getClockBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;
                }
                case 14: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    IBinder b = getUpdateBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;
                }
                case 15: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    // Reuses the name b for a boolean here, unlike the IBinder b in the
                    // neighbouring cases.
                    boolean b = isOpened();
                    reply.writeNoException();
                    reply.writeInt(b ? 1 : 0);
                    return true;
                }
                case 16: {
                    data.enforceInterface("com.seuic.android.PosdService");
                    IBinder b = getExtraBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;
                }
                // A descriptor query carries no token, so it skips enforceInterface and replies
                // with the descriptor alone.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.seuic.android.PosdService");
                    return true;
            }
            // Codes outside 1 to 16 go to Binder.onTransact, which handles the framework's
            // built-in codes and returns false for any it does not know.
            return super.onTransact(code, data, reply, flags);
        }
    }
    /**
     * Every method declares RemoteException because, through Proxy, it is a cross-process call
     * that can fail in transport or rethrow an error from the service.
     */
    String getVersion() throws RemoteException;

    String getModel() throws RemoteException;

    /**
     * Returns the raw int that the service writes under code 3.
     */
    int getStatus() throws RemoteException;

    boolean isReady() throws RemoteException;

    /**
     * Returns a binder handle produced by the service, or null if it wrote none. Binder gives no
     * type check on what the handle serves.
     */
    IBinder getScannerBinder() throws RemoteException;

    IBinder getPrinterBinder() throws RemoteException;

    IBinder getCardBinder() throws RemoteException;

    IBinder getMagneticBinder() throws RemoteException;

    IBinder getPinBinder() throws RemoteException;

    IBinder getEmvBinder() throws RemoteException;

    IBinder getRfBinder() throws RemoteException;

    IBinder getSecurityBinder() throws RemoteException;

    IBinder getClockBinder() throws RemoteException;

    IBinder getUpdateBinder() throws RemoteException;

    /**
     * Answered under code 15, carried as an int and turned back into a boolean by Proxy.
     */
    boolean isOpened() throws RemoteException;

    /**
     * Answered under code 16, the last code that onTransact handles before falling back to Binder.
     */
    IBinder getExtraBinder() throws RemoteException;
}
