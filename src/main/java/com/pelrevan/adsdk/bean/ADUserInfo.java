/*
 * An immutable wrapper around one int ad-space id, fixed at construction.
 */
package com.pelrevan.adsdk.bean;

/**
 * The ad space a reward video is loaded for.
 */
public class ADUserInfo {
    private final int adSpace;

    public ADUserInfo(int adSpace) {
        this.adSpace = adSpace;
    }

    public int getAdSpace() {
        return adSpace;
    }
}
