// Stand-in for the NGA ad SDK's NGASDK (not available here): the ad SDK's init and ad loading calls.
package cn.sirius.nga;

import android.app.Activity;

import cn.sirius.nga.properties.NGAProperties;

import java.util.Map;

/** The ad SDK: init with an "appId", then load ads described by properties. */
public interface NGASDK {
    void init(Activity activity, Map<String, Object> args, InitCallback callback);

    void loadAd(NGAProperties properties);

    /** Result of init. */
    interface InitCallback {
        void success();

        void fail(Throwable t);
    }
}
