// Stand-in for the NGA ad SDK's NGAWelcomeProperties (not available here): a welcome ad request and its listener.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

/** A welcome (splash) ad request; the container is not used here. */
public class NGAWelcomeProperties extends NGAProperties {
    public NGAWelcomeListener listener;

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId);
    }

    public void setListener(NGAWelcomeListener listener) {
        this.listener = listener;
    }
}
