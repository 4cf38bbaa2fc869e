// Stand-in for the Lakala cloud-POS SDK's AIDL interface
// com.cloudpos.aidl.service.printer.PrinterService; the vendor SDK can't be had here. Only
// print(items, listener) is called. Written like an aidl-generated binder, so a test can hand in a
// local PrinterService.Stub and read the PrintItems it gets.
package com.cloudpos.aidl.service.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Proxy.print writes the descriptor token, the PrintItems as a typed list, and the listener's
 * binder or null. Stub.onTransact reads these in the same order and turns the binder back into a
 * PrintListener before calling the local print.
 */
public interface PrinterService extends IInterface {
    abstract class Stub extends Binder implements PrinterService {
        private static final String DESCRIPTOR = "com.cloudpos.aidl.service.printer.PrinterService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PrinterService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof PrinterService) {
                return (PrinterService) iin;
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
                    List<PrintItem> items = data.createTypedArrayList(PrintItem.CREATOR);
                    PrintListener listener = PrintListener.Stub.asInterface(data.readStrongBinder());
                    print(items, listener);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PrinterService {
            private IBinder binder;

            Proxy(IBinder b) { binder = b; }

            @Override
            public IBinder asBinder() { return binder; }

            @Override
            public void print(List<PrintItem> items, PrintListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(items);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    binder.transact(FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    _reply.readException();
                } finally { _reply.recycle(); _data.recycle(); }
            }
        }
    }

    /** Prints the lines; the result comes back through the listener. */
    void print(List<PrintItem> items, PrintListener listener) throws RemoteException;
}
