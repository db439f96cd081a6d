/*
 * Stand-in for com.alipay.android.app.IAlixPay (the Alipay app's remote pay service interface;
 * the Alipay SDK is not rebuilt here). Only the binder plumbing the app's own code names:
 * Stub.asInterface(IBinder).
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IAlixPay extends IInterface {

    abstract class Stub extends Binder implements IAlixPay {
        private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAlixPay asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAlixPay) {
                return (IAlixPay) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Unlike the SDK's AIDL proxy, this forwards no calls over the binder.
         */
        private static class Proxy implements IAlixPay {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
