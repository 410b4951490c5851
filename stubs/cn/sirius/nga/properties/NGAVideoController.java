// Stand-in for the NGA ad SDK's NGAVideoController (not available here): shows a loaded reward video.
package cn.sirius.nga.properties;

/** Handle of a loaded reward video. */
public interface NGAVideoController extends NGAdController {
    void showAd();
}
