/*
 * Exercises the reward-video ad manager and the common dialog under Robolectric. The ad tests turn
 * each listener call into a string in events through the base class's proxy listener and compare
 * the whole ordered list. The dialog tests show a CommonDialog through the activity's fragment
 * manager, idle the main looper so its view exists, then read that view by id. The static loaded
 * ad is cleared before each test so that no ad is carried from one test to the next.
 */
package com.zk.xg.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zk.chameleon.channel.ad.ZKAdListener;
import com.zk.chameleon.channel.ad.ZKAdManager;
import com.zk.chameleon.ui.dialog.CommonDialog;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdAndDialogTest extends ChannelTestBase {
    private final List<String> events = new ArrayList<>();
    /**
     * Both proxies append to the same events list, so one assertion sees ad and dialog calls in a
     * single order.
     */
    private final ZKAdListener adListener = listener(ZKAdListener.class, events);
    private final CommonDialog.DialogCallback dialogCallback = listener(CommonDialog.DialogCallback.class, events);

    @Before
    public void clearLoadedAd() throws Exception {
        // rewardVideoAd is a static field, so an ad loaded in an earlier test could otherwise
        // still be there for adShow here.
        setStatic(ZKAdManager.class, "rewardVideoAd", null);
    }

    @Test
    public void rewardVideoLoadsThenPlaysThrough() {
        ZKAdManager manager = new ZKAdManager();
        // Showing before any load must fire nothing, as the next assertion checks.
        manager.adShow(activity);
        assertTrue(events.isEmpty());
        manager.initAd(activity, adListener);
        manager.adShow(activity);
        // The 5 in onAdRewarded[5] is the reward count the stub passes back, which it takes from
        // the rewardCount of the config the manager loads with.
        assertEquals(Arrays.asList("onAdReady", "onAdShow", "onAdRewarded[5]", "onAdClose"), events);
    }

    @Test
    public void missingAdIdsFailTheLoad() {
        // With an empty ad id the load stub reports -300. The later call has both ids empty, and
        // only the init failure (-100) is recorded, so a failed init gives exactly one event and
        // no load result.
        setMetaData("ZK_ad_adId", "");
        new ZKAdManager().initAd(activity, adListener);
        setMetaData("ZK_ad_appId", "");
        new ZKAdManager().initAd(activity, adListener);
        assertEquals(Arrays.asList("onAdLoadFailed[code:-300_ad id is empty]", "onAdLoadFailed[ZKAdManager init onFailed -100]"), events);
    }

    private void setMetaData(String key, String value) {
        // Edits the shadow package's metadata bundle, so the change applies to the next initAd
        // call in this test.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putString(key, value);
    }

    private View show(CommonDialog dialog) {
        dialog.show(activity.getFragmentManager(), "common");
        // Idling runs the pending fragment transaction; without it getView would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    @Test
    public void confirmDialogShowsSettersAndClosesOnClick() {
        CommonDialog dialog = new CommonDialog();
        dialog.setTitle("提示");
        dialog.setContent("确定购买？");
        dialog.setPositiveContent("购买");
        dialog.setCallback(dialogCallback);
        View view = show(dialog);
        assertEquals("提示", ((TextView) view.findViewById(R.id.zk_common_title)).getText().toString());
        assertEquals("确定购买？", ((TextView) view.findViewById(R.id.zk_common_content)).getText().toString());
        assertEquals("购买", ((TextView) view.findViewById(R.id.zk_common_positive)).getText().toString());
        // No cancel text was set, so the cancel button is hidden. dialogWithoutCallbackStaysOpen
        // shows the visible case.
        assertEquals(View.GONE, view.findViewById(R.id.zk_common_cancel).getVisibility());
        assertFalse(dialog.isCancelable());
        float density = activity.getResources().getDisplayMetrics().density;
        // The width is 250 dp in pixels; at density 2.0 it would be 500.
        assertEquals((int) (250 * density), dialog.getDialog().getWindow().getAttributes().width);
        view.findViewById(R.id.zk_common_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "positive" has no brackets because the callback method takes no arguments, so the proxy
        // gets null args.
        assertEquals(Arrays.asList("positive"), events);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void confirmDialogKeepsTextsAndCallbackWhenRecreated() {
        CommonDialog dialog = new CommonDialog();
        dialog.setContent("确定购买？");
        dialog.setCallback(dialogCallback);
        show(dialog);
        // Recreating destroys and rebuilds the activity, and the fragment is then looked up again
        // by its "common" tag. Both the text and the callback must survive for the click below to
        // be recorded.
        activityController.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog restored = (CommonDialog) activityController.get().getFragmentManager().findFragmentByTag("common");
        assertEquals("确定购买？", ((TextView) restored.getView().findViewById(R.id.zk_common_content)).getText().toString());
        restored.getView().findViewById(R.id.zk_common_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("positive"), events);
        assertFalse(restored.isAdded());
    }

    @Test
    public void dialogWithoutCallbackStaysOpen() {
        CommonDialog dialog = new CommonDialog();
        dialog.setCancelContent("取消");
        View cancel = show(dialog).findViewById(R.id.zk_common_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no callback set, clicking cancel does not dismiss the dialog.
        assertTrue(dialog.getDialog().isShowing());
    }
}
