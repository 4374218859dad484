/*
 * Checks the mediation core with Pangle ("tt"), GDT and Kuaishou slots: reading the config into
 * plans and platform ids, refusing requests with a logged reason, waterfall fall-through, the
 * all-slots mode bounded by request_adv_wait_time, delivery of each result once to every listener,
 * impression limits that outlast a manager instance, and release of shown ads. Tests read the
 * manager's exposed state (adBeans, planLoadCounts) alongside the recorded callbacks and the
 * EventLogger log.
 */
package cm.mediation.china;

import static cm.mediation.china.Ads.center;
import static cm.mediation.china.Ads.config;
import static cm.mediation.china.Ads.item;
import static cm.mediation.china.Ads.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import cm.logic.utils.ChannelUtils;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.core.gdt.PangleAdapter;
import cm.mediation.china.core.ids.AppIdProvider;
import cm.mediation.china.core.mediation.impl.MediationManager;
import cm.mediation.china.core.mediation.in.IAdPlan;
import cm.mediation.china.core.platform.api.AdPlatformManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private static final String KEY = "home_banner";

    /**
     * Row 0 holds a GDT banner and row 1 a Pangle banner, so switching GDT off moves the load to
     * row 1.
     */
    private static JSONObject twoRows() throws Exception {
        return config(KEY, slot(item("gdt", "banner", "g1"), item("tt", "banner", "t1")));
    }

    @Test
    public void configIsReadIntoSlotsPlansAndPlatformIds() throws Exception {
        center().Deserialization(twoRows());
        IAdPlan plan = center().getPlan(KEY);
        // Two items given to slot make two rows, and row 1 holds one item.
        assertEquals(2, plan.getYSize());
        assertEquals(1, plan.getXSize(1));
        // The ids block is stored by platform, so the app id and app key come back as "app_tt" and
        // "key_mintegral".
        assertEquals("app_tt", AppContext.getInstance().createInstance(AppIdProvider.class).getAppId("tt"));
        assertEquals("key_mintegral", AppContext.getInstance().createInstance(AppIdProvider.class).getAppKey("mintegral"));
    }

    @Test
    public void commonConfigBlocksAdsOfAListedChannel() throws Exception {
        Ads.start(twoRows());
        // ChannelUtils.channel is static, so it is set for this test only and restored to null in
        // finally for later tests in the same process.
        ChannelUtils.channel = "store_b";
        try {
            // "store_b" is in no_ad_channel_list, so every request is refused and logged as "ad
            // disable".
            center().parseCommonConfig(new JSONObject().put("no_ad_channel_list", new JSONArray().put("store_a").put("store_b")));
            assertFalse(center().requestAd(KEY, "home"));
            assertTrue(Ads.logged("ad_request/fail", "ad disable"));
        } finally {
            ChannelUtils.channel = null;
        }
    }

    @Test
    public void waterfallFallsThroughASwitchedOffPlatformAndLoads() throws Exception {
        Ads.Recorder recorder = Ads.start(twoRows());
        center().setPlatformEnabled(false, "gdt");
        assertTrue(center().requestAd(KEY, "home"));
        // Right after the request the slot is loading and not yet loaded; the SDK result arrives
        // only when the looper is idled.
        assertTrue(center().isAdLoading(KEY));
        assertFalse(center().isAdLoaded(KEY));
        Ads.idle();
        assertEquals(Arrays.asList("loaded:" + KEY), recorder.events);
        // Column 1 shows that the Pangle row supplied the ad after the GDT row was passed over.
        assertEquals(1, recorder.adEvents.get(0).getPoint().getColumn());
        assertFalse(center().isAdLoading(KEY));
        assertTrue(center().isAdLoaded(KEY));
        // switched on again, the first row loads
        center().setPlatformEnabled(true, "gdt");
        // Clearing adBeans drops the ad cached by the first load before requesting again.
        center().adBeans.clear();
        assertTrue(center().requestAd(KEY, "home"));
        Ads.idle();
        // adEvents index 1 is the second load, which now comes from row 0.
        assertEquals(0, recorder.adEvents.get(1).getPoint().getColumn());
    }

    @Test
    public void requestsAreRefusedWithTheirReason() throws Exception {
        Ads.start(twoRows());
        // Each refusal is checked by its logged reason: an unknown key has no config, and
        // "settings" is not in the slot's request_scene list.
        assertFalse(center().requestAd("unknown", "home"));
        assertTrue(Ads.logged("ad_request/fail", "config is null"));
        assertFalse(center().requestAd(KEY, "settings"));
        assertTrue(Ads.logged("ad_request/fail", "don't support scene"));
        assertTrue(center().requestAd(KEY, "home"));
        // There is no idle after the accepted request, so it is still loading and a second one is
        // refused.
        assertFalse(center().requestAd(KEY, "home"));
        assertTrue(Ads.logged("ad_request/fail", "ad is loading"));
    }

    @Test
    public void allSlotsRequestLoadsEveryItemAndDispatchesAtTheWaitTime() throws Exception {
        JSONObject slot = slot(item("tt", "banner", "a1"), item("tt", "banner", "a2"))
                .put("request_adv_open", true).put("request_adv_wait_time", 0);
        Ads.Recorder recorder = Ads.start(config(KEY, slot));
        assertTrue(center().requestAd(KEY, "home"));
        // planLoadCounts maps the plan to its loads in flight: 2, one per row, since the all-slots
        // mode requests every item at once.
        assertEquals(Integer.valueOf(2), center().planLoadCounts.get(center().getPlan(KEY)));
        Ads.idle();
        // both banners were still rendering at the wait time: the wait time ended the loading (0)
        // and dispatched the slot's result, failed, once; the banners rendered later stay cached
        assertEquals(Integer.valueOf(0), center().planLoadCounts.get(center().getPlan(KEY)));
        // The listener heard one failed event and no loaded event.
        assertEquals(Arrays.asList("failed:" + KEY), recorder.events);
        assertEquals(2, center().adBeans.size());
        // the next request loads the shown row again and counts as loading until it ends
        assertTrue(center().showAd(KEY, Ads.container()));
        assertTrue(center().requestAd(KEY, "home"));
        assertTrue(center().isAdLoading(KEY));
    }

    @Test
    public void allSlotsResultsReachEachListenerOnceForEverySlotOfThePlan() throws Exception {
        // "a" and "b" share one plan (the same ids); Kuaishou refuses the position id "abc"
        JSONObject loads = slot(item("ks", "rewarded_video", "7002")).put("request_adv_open", true).put("request_adv_wait_time", 10000);
        JSONObject fails = slot(item("ks", "rewarded_video", "abc")).put("request_adv_open", true).put("request_adv_wait_time", 10000);
        // Slots "a" and "b" are the same JSON object, so a result for their plan must reach
        // listeners under both keys.
        Ads.Recorder first = Ads.start(config("a", loads, "b", loads, "c", fails));
        Ads.Recorder second = new Ads.Recorder();
        // Attached after start, the second recorder checks that results fan out to every listener,
        // not only the first.
        center().addListener(null, second);
        center().requestAd("a", "home");
        center().requestAd("c", "home");
        Ads.idle();
        for (Ads.Recorder recorder : Arrays.asList(first, second)) {
            // Each listener hears exactly one event per slot, so no result is dropped or repeated
            // across listeners.
            assertEquals(Arrays.asList("loaded"), Ads.heard(recorder, "a"));
            assertEquals(Arrays.asList("loaded"), Ads.heard(recorder, "b"));
            assertEquals(Arrays.asList("failed"), Ads.heard(recorder, "c"));
        }
    }

    @Test
    public void aRepeatedOrEmptyLoadCallbackTellsNoOne() throws Exception {
        // Position id 7002 loads in the all-slots mode, and 7001 in the waterfall slot.
        JSONObject allSlots = slot(item("ks", "rewarded_video", "7002")).put("request_adv_open", true).put("request_adv_wait_time", 10000);
        Ads.Recorder recorder = Ads.start(config("waterfall", slot(item("ks", "rewarded_video", "7001")), "all", allSlots));
        center().requestAd("waterfall", "home");
        center().requestAd("all", "home");
        Ads.idle();
        // A copy of the values is iterated, so the map can change during the callbacks without
        // upsetting the loop.
        for (AdBean bean : new ArrayList<>(center().adBeans.values())) {
            // Each platform listener is called again with its loaded ad and then with null;
            // neither call may produce a second loaded event.
            bean.mIAdPlatformMgrListener.onAdLoaded(bean.mObjectAd);
            bean.mIAdPlatformMgrListener.onAdLoaded(null);
        }
        Ads.idle();
        assertEquals(Arrays.asList("loaded"), Ads.heard(recorder, "waterfall"));
        assertEquals(Arrays.asList("loaded"), Ads.heard(recorder, "all"));
    }

    @Test
    public void impressionLimitHoldsAcrossRestarts() throws Exception {
        // At most 1 impression per 3600000 ms, that is, one hour.
        JSONObject config = config(KEY, slot(item("tt", "banner", "t1"))
                .put("impression_limit_count", new JSONArray().put(1))
                .put("impression_limit_time", new JSONArray().put(3600000)));
        Ads.Recorder recorder = Ads.start(config);
        FrameLayout container = Ads.container();
        center().requestAd(KEY, "home");
        Ads.idle();
        assertTrue(center().showAd(KEY, container));
        Ads.idle();
        assertTrue(recorder.events.contains("impression:" + KEY));
        center().requestAd(KEY, "home");
        Ads.idle();
        // A fresh ad is loaded, yet showing it is refused because the one impression allowed this
        // hour is used.
        assertFalse(center().showAd(KEY, container));
        assertTrue(Ads.logged("ad_show/fail", "adKey impression limit"));
        // a restarted manager reads the count back
        MediationManager restarted = new MediationManager();
        restarted.Deserialization(config);
        restarted.initAdSdks();
        restarted.requestAd(KEY, "home");
        Ads.idle();
        assertTrue(restarted.isAdLoaded(KEY));
        // The restarted manager loads the ad but still refuses the show, so the impression count
        // outlives the instance.
        assertFalse(restarted.showAd(KEY, container));
    }

    @Test
    public void releaseAdsDestroysThePlansAdsThroughTheirPlatform() throws Exception {
        Ads.start(config(KEY, slot(item("tt", "banner", "t1"))));
        FrameLayout container = Ads.container();
        // With nothing loaded there is nothing to release, so false is returned.
        assertFalse(center().releaseAds(KEY));
        center().requestAd(KEY, "home");
        Ads.idle();
        // The loaded Pangle ad is taken from its cached bean before it is shown and released.
        TTNativeExpressAd ad = (TTNativeExpressAd) center().adBeans.values().iterator().next().mObjectAd;
        center().showAd(KEY, container);
        assertTrue(center().releaseAds(KEY));
        // Release destroyed the ad through Pangle, so its express view is gone.
        assertNull(ad.getExpressAdView());
    }

    @Test
    public void personalAdsSettingReachesTheSdk() throws Exception {
        AdPlatformManager pangle = AppContext.getInstance().createInstance(AdPlatformManager.class, PangleAdapter.class);
        pangle.setPersonalAdsEnabled(true);
        // Enabling writes personal_ads_type "1" into Pangle's custom data; disabling writes "0".
        assertEquals("[{\"name\":\"personal_ads_type\",\"value\":\"1\"}]", TTAdSdk.getCustomData());
        pangle.setPersonalAdsEnabled(false);
        assertTrue(TTAdSdk.getCustomData().contains("\"0\""));
    }
}
