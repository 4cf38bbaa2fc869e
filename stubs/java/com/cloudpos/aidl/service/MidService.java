// Stand-in for the Lakala cloud-POS SDK's AIDL interface com.cloudpos.aidl.service.MidService
// (the service bound with action lkl_cloudpos_mid_service); the vendor SDK can't be had here.
// Only getPrinter() is called. Written like an aidl-generated binder, so a test can bind a local
// MidService.Stub.
package com.cloudpos.aidl.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy.getPrinter sends FIRST_CALL_TRANSACTION with the descriptor token. Stub.onTransact checks
 * that token, calls the local getPrinter and writes the returned binder back. asInterface returns
 * a same-process Stub as it is and wraps any other binder in a Proxy.
 */
public interface MidService extends IInterface {
    abstract class Stub extends Binder implements MidService {
        private static final String DESCRIPTOR = "com.cloudpos.aidl.service.MidService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MidService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof MidService) {
                return (MidService) iin;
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
                    IBinder b = getPrinter();
                    reply.writeNoException();
                    reply.writeStrongBinder(b);
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements MidService {
            private IBinder binder;

            Proxy(IBinder b) { binder = b; }

            @Override
            public IBinder asBinder() { return binder; }

            @Override
            public IBinder getPrinter() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    binder.transact(FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally { _reply.recycle(); _data.recycle(); }
            }
        }
    }

    /** The printer sub-service, to wrap with PrinterService.Stub.asInterface. */
    IBinder getPrinter() throws RemoteException;
}
