// Stand-in for the Seuic POS service's printer callback binder (com.ixsavo.service.PrinterListener);
// it can't be had here and its real descriptor and transaction codes are unknown, so this one uses
// its own. Hand-written like DeviceService (the app extends PrinterListener.PrinterListenerStub).
package com.ixsavo.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PrinterListener extends IInterface {
    abstract class PrinterListenerStub extends Binder implements PrinterListener {
        private static final String DESCRIPTOR = "com.ixsavo.service.PrinterListener";

        public PrinterListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PrinterListener asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof PrinterListener) {
                return (PrinterListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements PrinterListener {
            private IBinder binder;

            Proxy(IBinder b) { binder = b; }

            @Override
            public IBinder asBinder() { return binder; }

            @Override
            public void onStatusChanged(int status) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    binder.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally { _reply.recycle(); _data.recycle(); }
            }

            @Override
            public void onFinished() throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    binder.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally { _reply.recycle(); _data.recycle(); }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    onStatusChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    onFinished();
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    void onStatusChanged(int status) throws RemoteException;

    void onFinished() throws RemoteException;
}
