/*
 * One method for each outcome, and each receives the ext string.
 */
package com.pelrevan.adsdk.callback;

/**
 * Outcome of a shown reward video, with the ext given to showRewardVideoAD.
 */
public interface RewardVideoCallBack {
    void onSuccess(String ext);

    void onCancel(String ext);

    void onFailure(String ext);
}
