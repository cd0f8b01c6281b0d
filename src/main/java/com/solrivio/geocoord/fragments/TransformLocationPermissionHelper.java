/*
 * Runs the location permission steps for TransformFragmentMVVM. requestLocationPermission either
 * turns on GPS mode at once, shows a rationale or asks the system, and handlePermissionResult
 * reads the system's answer for request code 2. The fragment supplies all the UI, and this class
 * only decides which of its methods to call.
 */
package com.solrivio.geocoord.fragments;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import permissions.dispatcher.PermissionUtils;

 /**
  * Static helpers that drive the location permission flow for a transform fragment.
  */
 final class TransformLocationPermissionHelper {

    /**
     * Coarse and fine location are checked and requested together, and the granted check needs
     * both.
     */
    static final String[]     LOCATION_PERMISSIONS = new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * The first branch toggles GPS mode, the second shows a rationale whose callback requests
     * again with code 2, and otherwise permission is requested directly.
     */
    static void requestLocationPermission(TransformFragmentMVVM fragment)
    {
        // With both already held, no request is made and GPS mode toggles straight away.
        if (PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), LOCATION_PERMISSIONS)) {
            fragment.toggleGpsMode();
        } else
        if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), LOCATION_PERMISSIONS)) {
            fragment.showPermissionRationale(new WeakPermissionCallback(fragment));
        } else {
            // Request code 2 identifies the location permission request.
            fragment.requestPermissions(LOCATION_PERMISSIONS, 2);
        }
    }

    /**
     * Only request code 2 is handled. It is the code used for location requests here and in
     * WeakPermissionCallback; any other code is ignored.
     */
    static void handlePermissionResult(TransformFragmentMVVM fragment,
                                       int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Apps targeting below M get no meaningful grant results, so the permissions are
                // checked again directly, and a failure shows the hint.
                if (PermissionUtils.getTargetSdkVersion(fragment.getActivity())
                        < Build.VERSION_CODES.M &&
                        !PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), LOCATION_PERMISSIONS))
                {
                    fragment.showLocationPermissionHint();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Use location.
                    fragment.toggleGpsMode();
                } else
                if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), LOCATION_PERMISSIONS)) {
                    // Permission denied with checking "Do not ask again".
                    fragment.showPermissionDenied();
                } else {
                    // Denied, but a rationale may still be shown, so the user can be asked again
                    // later.
                    fragment.showLocationPermissionHint();
                }
            } break;
            default:break;
        }
    }

}
