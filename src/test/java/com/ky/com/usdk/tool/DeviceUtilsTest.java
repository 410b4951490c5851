/*
 * Checks DeviceUtils.getOaidFirst by setting ANDROID_ID and the build model, then recording what
 * the listener answers. oaidFor reads the last answer right after the call, so the listener must
 * answer before getOaidFirst returns.
 */
package com.ky.com.usdk.tool;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The first OAID, or the error code that tells why there is none. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final List<String> answers = new ArrayList<>();

    private String oaidFor(String androidId) {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        DeviceUtils.getOaidFirst(context, new DeviceUtils.OnGetOaidFirstListener() {
            public void onSuccess(String oaid) {
                answers.add(oaid);
            }

            public void onFail(int errorCode) {
                answers.add("fail " + errorCode);
            }
        });
        // Only the newest answer counts, so each call's result is read on its own.
        return answers.get(answers.size() - 1);
    }

    @Test
    public void oaidComesFromTheIdServiceUnlessItIsZeroedOrThePhoneIsSpecial() {
        // Sixteen characters come back lowercased and padded with zeros into UUID form; an
        // eight-character id gives the not-supported code instead.
        assertEquals("12345678-90ab-cdef-0000-000000000000", oaidFor("1234567890ABCDEF"));
        assertEquals("fail " + DeviceUtils.DEV_OAID_NOT_SUPPORT, oaidFor("12345678"));
        // This model is expected to count as a special phone, which wins over an id that is
        // otherwise valid.
        ShadowBuild.setModel("RMX2001");
        assertEquals("fail " + DeviceUtils.DEV_NOT_SUPPORT_SPECIAL_PHONE, oaidFor("1234567890ABCDEF"));
    }
}
