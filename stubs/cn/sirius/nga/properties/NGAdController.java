// Stand-in for the NGA ad SDK's NGAdController (not available here): handle of a loaded ad.
package cn.sirius.nga.properties;

/** Handle of a loaded ad, given to onReadyAd. */
public interface NGAdController {
}
