/*
 * Value object for one device's trial state, read through getters and printed by toString; the
 * constructor sets only deviceId, so trialExpired and trialSecondsLeft start as false and 0.
 */
package com.solrivio.geoworld.commercial;

/**
 * Trial status for the current device.
 */

public class DeviceActivation {
    private String deviceId;
    private boolean trialExpired;
    private long trialSecondsLeft;
    /**
     * transient keeps this flag out of Java serialization.
     */
    public transient boolean justExpired;

    public DeviceActivation(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isTrialExpired() {
        return trialExpired;
    }

    public long getTrialSecondsLeft() {
        return trialSecondsLeft;
    }


    @Override
    public String toString() {
        return "DeviceActivation{" +
                "deviceId='" + deviceId + '\'' +
                ", trialExpired=" + trialExpired +
                ", trialSecondsLeft=" + trialSecondsLeft +
                '}';
    }
}
