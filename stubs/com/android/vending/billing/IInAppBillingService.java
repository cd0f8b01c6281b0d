/*
 * Stand-in for Google Play's in-app billing service interface (IInAppBillingService.aidl, API 3),
 * which no registry serves and which has no Play Store to talk to here. Stub.asInterface answers
 * with UnpaidBillingService whatever the binder: a store that owns nothing for the app.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        /**
         * Even for a null binder this gives an instance, where the generated AIDL Stub returns
         * null.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            return UnpaidBillingService.INSTANCE;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
