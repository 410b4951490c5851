// Stand-in for the NGA ad SDK's NGASDKFactory (not available here): hands out one ad SDK that plays its ads at once.
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.properties.NGAProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import java.util.Map;

/**
 * Gives the one NGASDK. Its listener calls run on the main thread; an empty position id gives
 * onErrorAd.
 */
public class NGASDKFactory {
    private static final NGASDK sdk = new NGASDK() {
        @Override
        public void init(Activity activity, Map<String, Object> args, InitCallback callback) {
            Object appId = args.get("appId");
            if (appId != null && !appId.toString().isEmpty()) callback.success();
            else callback.fail(new IllegalArgumentException("appId is empty"));
        }

        @Override
        public void loadAd(final NGAProperties p) {
            final Handler h = new Handler(Looper.getMainLooper());
            final boolean noPos = p.posId == null || p.posId.isEmpty();
            h.post(new Runnable() {
                @Override
                public void run() {
                    if (p instanceof NGAVideoProperties) {
                        final NGAVideoListener l = ((NGAVideoProperties) p).listener;
                        if (noPos) {
                            l.onErrorAd(1, "posId is empty");
                            return;
                        }
                        l.onRequestAd();
                        l.onReadyAd(new NGAVideoController() {
                            @Override
                            public void showAd() {
                                // The stub plays no video: one posted task reports show,
                                // completion and close back to back, whereas a real reward video
                                // reports completion only after it has played.
                                h.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        l.onShowAd();
                                        l.onCompletedAd();
                                        l.onCloseAd();
                                    }
                                });
                            }
                        });
                    } else {
                        final NGAWelcomeListener l = ((NGAWelcomeProperties) p).listener;
                        if (noPos) {
                            l.onErrorAd(1, "posId is empty");
                            return;
                        }
                        l.onRequestAd();
                        l.onReadyAd(new NGAdController() {
                        });
                        l.onShowAd();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                l.onTimeTickAd(0);
                                l.onCloseAd();
                            }
                        }, 1000);
                    }
                }
            });
        }
    };

    public static NGASDK getNGASDK() {
        return sdk;
    }
}
