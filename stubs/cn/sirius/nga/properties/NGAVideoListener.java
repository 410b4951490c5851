// Stand-in for the NGA ad SDK's NGAVideoListener (not available here): the reward video's events.
package cn.sirius.nga.properties;

/** Events of a reward video ad. */
public interface NGAVideoListener {
    <T extends NGAdController> void onReadyAd(T controller);

    void onRequestAd();

    void onClickAd();

    void onShowAd();

    void onCloseAd();

    void onErrorAd(int code, String message);

    void onCompletedAd();
}
