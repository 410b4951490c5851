// Stand-in for the NGA ad SDK's NGAProperties (not available here): who asks for an ad and for which position.
package cn.sirius.nga.properties;

import android.app.Activity;

/** Base of the ad descriptions: activity, app id and ad position id. */
public class NGAProperties {
    public final Activity activity;
    public final String appId;
    public final String posId;

    public NGAProperties(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }
}
