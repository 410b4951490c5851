// Stand-in for the MSA OAID service's MdidSdkHelper (not available here): makes an OAID from the device's ANDROID_ID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * The OAID is ANDROID_ID in lower case, padded with '0' to 32 hex digits, grouped 8-4-4-4-12;
 * unsupported without an ANDROID_ID.
 */
public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final boolean supported = id != null && !id.isEmpty();
        listener.OnSupport(supported, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return supported;
            }

            @Override
            public String getOAID() {
                // Derives the OAID from ANDROID_ID. The real MSA helper gets it from the device
                // vendor's identifier service instead.
                String h = (id.toLowerCase() + "00000000000000000000000000000000").substring(0, 32);
                return h.substring(0, 8) + "-" + h.substring(8, 12) + "-" + h.substring(12, 16) + "-"
                        + h.substring(16, 20) + "-" + h.substring(20);
            }
        });
        return 0;
    }
}
