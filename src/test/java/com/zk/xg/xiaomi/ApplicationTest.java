/*
 * Checks that the application's onCreate loads manifest metadata into the SdkInfo singleton, and
 * that the channel API takes each activity lifecycle call without throwing.
 */
package com.zk.xg.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.zk.chameleon.channel.common.bean.SdkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    @Test
    public void startFillsSdkInfoFromManifest() throws Exception {
        // Clearing the cached metaData forces onCreate to read the manifest again rather than
        // reuse values loaded earlier in the same JVM.
        Field metaData = SdkInfo.class.getDeclaredField("metaData");
        metaData.setAccessible(true);
        metaData.set(SdkInfo.getInstance(), null);
        UnionXIaoMiApplication application = (UnionXIaoMiApplication) RuntimeEnvironment.getApplication();
        application.onCreate();
        assertEquals("xiaomi", SdkInfo.getInstance().getUnionChannel());
        assertEquals("2001", SdkInfo.getInstance().getMetaData("ogame_id"));
        // An unknown key gives null, not an empty string or an exception.
        assertNull(SdkInfo.getInstance().getMetaData("no_such_key"));
    }

    @Test
    public void lifecycleCallsAreForwardedWithoutFailing() {
        // This class does not extend ChannelTestBase, so none of the SDK singletons are reset
        // before this call sequence.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZhangKunXMChannelAPI api = new ZhangKunXMChannelAPI();
        api.onCreate(activity, null);
        api.onResume(activity);
        api.onNewIntent(activity, new Intent());
        api.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        api.onPause(activity);
        api.onStop(activity);
        api.onRestart(activity);
        // There are no assertions here; the test passes as long as no call throws.
        api.onDestroy(activity);
    }
}
