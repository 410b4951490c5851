package com.ky.com.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ky.com.usdk.model.MemInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTestBase {
    @Test
    public void channelLoginIsCheckedWithTheServer() {
        initSdk();
        login();
        assertEquals("uc", MemInfo.info.getAgent());
        assertEquals("16", MemInfo.info.getChannel_id());
        assertTrue(events.contains("login " + MemInfo.info.getPlayer_id()));
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("登录成功"));
    }
}
