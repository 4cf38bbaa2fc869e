// Stand-in for the Seuic POS service's printer sub-binder (com.ixsavo.service.Printer), the
// vendor part beside src/main/java/com/ixsavo/service/DeviceService.java; it can't be had here and
// its real descriptor and transaction codes are unknown, so this one uses its own. Hand-written
// like DeviceService, so a test can hand in a local Printer.PrinterStub.
package com.ixsavo.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Printer extends IInterface {
    abstract class PrinterStub extends Binder implements Printer {
        private static final String DESCRIPTOR = "com.ixsavo.service.Printer";

        public PrinterStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static Printer asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof Printer) {
                return (Printer) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements Printer {
            private IBinder binder;

            Proxy(IBinder b) { binder = b; }

            @Override
            public IBinder asBinder() { return binder; }

            @Override
            public void printData(PrinterListener listener, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    _data.writeByteArray(data);
                    binder.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally { _reply.recycle(); _data.recycle(); }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    PrinterListener listener = PrinterListener.PrinterListenerStub.asInterface(data.readStrongBinder());
                    printData(listener, data.createByteArray());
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

    /** Prints raw ESC/POS bytes; progress comes back through the listener. */
    void printData(PrinterListener listener, byte[] data) throws RemoteException;
}
