/*
 * Pending location permission request kept by MapPermissions. It holds the fragment only weakly,
 * so the static reference does not keep a destroyed fragment alive, and each action first checks
 * that the fragment still exists. proceed asks again with request code 1, cancel shows the
 * explanation dialog, and grant enables my-location on the stored map.
 */
package com.solrivio.geoworld.fragments;

import com.google.android.gms.maps.GoogleMap;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

final class WeakMapPermissionCallback implements GrantableRequest {
    private final WeakReference<BaseMapFragment> fragmentRef;
    /**
     * Held strongly, unlike the fragment.
     */
    private final GoogleMap map;

    WeakMapPermissionCallback(BaseMapFragment fragment, GoogleMap map){
        fragmentRef=new WeakReference<>(fragment);
        this.map = map;
    }

    @Override
    public void proceed() {
        BaseMapFragment frag = fragmentRef.get();
        if (frag != null){
            frag.requestPermissions(
                    MapPermissions.locationPermissions, 1);
        }
    }

    @Override
    public void cancel() {
        BaseMapFragment frag = fragmentRef.get();
        if (frag != null) {
            frag.showLocationPermissionDialog();
        }
    }

    @Override
    public void grant() {
        BaseMapFragment frag = fragmentRef.get();
        if (frag != null) {
            frag.enableMyLocation(map);
        }
    }
}
