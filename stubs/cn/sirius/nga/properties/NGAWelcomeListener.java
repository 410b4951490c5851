// Stand-in for the NGA ad SDK's NGAWelcomeListener (not available here): the welcome (splash) ad's events.
package cn.sirius.nga.properties;

/** Events of a welcome (splash) ad. */
public interface NGAWelcomeListener {
    void onClickAd();

    void onErrorAd(int code, String message);

    void onTimeTickAd(long leftTime);

    void onShowAd();

    void onCloseAd();

    <T extends NGAdController> void onReadyAd(T controller);

    void onRequestAd();
}
