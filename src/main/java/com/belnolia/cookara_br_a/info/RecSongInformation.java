/*
 * Mutable holder of five String values, each reached through a plain getter and setter pair with
 * no checks or conversion.
 */
package com.belnolia.cookara_br_a.info;

/**
 * Only the default constructor exists, so every field is null until its setter runs, and each
 * getter returns whatever was last set, null included.
 */
public class RecSongInformation {
    private String RecSongIndex;
    private String RecSongName;
    private String RecIndex;
    private String DeviceIndex;
    private String RecSongHttp;

    public String getRecSongIndex() {
        return RecSongIndex;
    }

    public String getRecSongName() {
        return RecSongName;
    }

    public String getRecIndex() {
        return RecIndex;
    }

    public String getDeviceIndex() {
        return DeviceIndex;
    }

    public String getRecSongHttp() {
        return RecSongHttp;
    }

    public void setRecSongIndex(String recSongIndex) {
        RecSongIndex = recSongIndex;
    }

    public void setRecSongName(String recSongName) {
        RecSongName = recSongName;
    }

    public void setRecIndex(String recIndex) {
        RecIndex = recIndex;
    }

    public void setDeviceIndex(String deviceIndex) {
        DeviceIndex = deviceIndex;
    }

    public void setRecSongHttp(String recSongHttp) {
        RecSongHttp = recSongHttp;
    }

}
