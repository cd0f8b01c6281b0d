/*
 * Single-method callback for starting the install flow.
 */
package com.solrivio.geoworld.fragments;

public interface InstallActionListener {
    void onStartInstall();
}
