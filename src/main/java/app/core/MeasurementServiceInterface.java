/*
 * Binder interface to a measurement service, in which most calls carry an app-info record. The
 * void methods submit, register or refresh data and declare no RemoteException. Every method that
 * returns something declares RemoteException, because its result comes back over the remote call.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzaf;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzao;
import com.google.android.gms.measurement.internal.zzbg;
import com.google.android.gms.measurement.internal.zzon;
import com.google.android.gms.measurement.internal.zzpk;
import com.google.android.gms.measurement.internal.zzr;

import java.util.List;

public interface MeasurementServiceInterface extends IInterface {
    void sendAppInfo(zzr appInfo);

    void updateAppInfo(zzr appInfo);

    /**
     * Same lookup as queryForApp, plus a boolean flag; the app is identified by the record, not by
     * an id string.
     */
    List queryForAppWithFlag(String origin, String name, boolean flag, zzr appInfo) throws RemoteException;

    /**
     * The result comes back through the callback, not as a return value; requestBundleWithCallback
     * works the same way with a Bundle.
     */
    void requestWithCallback(zzr appInfo, zzon request, ServiceResultCallback callback);

    void requestBundleWithCallback(zzr appInfo, Bundle bundle, BundleResultCallback callback);

    String getAppString(zzr appInfo) throws RemoteException;

    List queryForApp(String origin, String name, zzr appInfo) throws RemoteException;

    void submitValues(String first, String second, long timestamp, String third);

    void resetForApp(zzr appInfo);

    /**
     * Counterpart of queryForAppWithFlag that identifies the app by an id string instead of an
     * app-info record; query is the version without the flag.
     */
    List queryWithFlag(String appId, String origin, String name, boolean flag) throws RemoteException;

    void submitItem(zzah item, zzr appInfo);

    void registerApp(zzr appInfo);

    List query(String appId, String origin, String name) throws RemoteException;

    void refreshApp(zzr appInfo);

    void submitProperty(zzpk property, zzr appInfo);

    void submitEvent(zzbg event, zzr appInfo);

    void notifyApp(zzr appInfo);

    void syncApp(zzr appInfo);

    void attachParcel(zzr appInfo, zzaf parcel);

    /**
     * Returns the event encoded as bytes for the given app id.
     */
    byte[] encodeEvent(zzbg event, String appId) throws RemoteException;

    zzao getAppStatus(zzr appInfo) throws RemoteException;

    void applyBundle(Bundle bundle, zzr appInfo);
}
