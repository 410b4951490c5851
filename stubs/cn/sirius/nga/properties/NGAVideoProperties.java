// Stand-in for the NGA ad SDK's NGAVideoProperties (not available here): a reward video request and its listener.
package cn.sirius.nga.properties;

import android.app.Activity;

/** A reward video ad request. */
public class NGAVideoProperties extends NGAProperties {
    public NGAVideoListener listener;

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId);
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }
}
