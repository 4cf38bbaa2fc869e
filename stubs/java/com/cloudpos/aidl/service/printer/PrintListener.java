// Stand-in for the Lakala cloud-POS SDK's AIDL callback
// com.cloudpos.aidl.service.printer.PrintListener; the vendor SDK can't be had here. Written like
// an aidl-generated binder (the app extends PrintListener.Stub).
package com.cloudpos.aidl.service.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * onComplete travels as FIRST_CALL_TRANSACTION, and onError as the next code, carrying its int
 * after the descriptor token. Stub.onTransact reads them back in that order. asInterface returns a
 * same-process Stub as it is, so its callbacks run directly, and wraps other binders in a Proxy.
 */
public interface PrintListener extends IInterface {
    abstract class Stub extends Binder implements PrintListener {
        private static final String DESCRIPTOR = "com.cloudpos.aidl.service.printer.PrintListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PrintListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof PrintListener) {
                return (PrintListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case FIRST_CALL_TRANSACTION: {
                    data.enforceInterface(DESCRIPTOR);
                    onComplete();
                    reply.writeNoException();
                    return true;
                }
                case FIRST_CALL_TRANSACTION + 1: {
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PrintListener {
            private IBinder binder;

            Proxy(IBinder b) { binder = b; }

            @Override
            public IBinder asBinder() { return binder; }

            @Override
            public void onComplete() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    binder.transact(FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                } finally { _reply.recycle(); _data.recycle(); }
            }

            @Override
            public void onError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    binder.transact(FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);
                    _reply.readException();
                } finally { _reply.recycle(); _data.recycle(); }
            }
        }
    }

    void onComplete() throws RemoteException;

    void onError(int code) throws RemoteException;
}
