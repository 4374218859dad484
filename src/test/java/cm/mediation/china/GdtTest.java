/*
 * Drives the GDT adapter through the mediation manager with ad id "g_<type>": a waterfall without
 * any activity, container formats shown and clicked, native banner refresh, full-screen formats
 * opened over an activity, release, and the personalisation switch. Methods run in name order, so
 * a_ runs first while no activity exists; later tests build one through Ads.container() or
 * Robolectric before loading.
 */
package cm.mediation.china;

import static cm.mediation.china.Ads.center;
import static cm.mediation.china.Ads.config;
import static cm.mediation.china.Ads.item;
import static cm.mediation.china.Ads.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cm.mediation.china.bean.AdBean;
import cm.mediation.china.core.gdt.GdtAdapter;
import cm.mediation.china.core.platform.api.AdPlatformManager;
import cm.tt.cmmediationchina.R;

import com.qq.e.comm.managers.setting.GlobalSetting;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

/** GDT run as an app would; one process per class, so a_ runs before any activity exists. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GdtTest {
    /** The ad id of each type's slot. */
    private static final BiFunction<String, Integer, String> ID = (type, i) -> "g_" + type;

    @Test
    public void a_rowsThatNeedAnActivityFallThroughToTheNextRowWithoutOne() throws Exception {
        String key = "home";
        Ads.Recorder recorder = Ads.start(config(key, slot(item("gdt", "banner", "g_banner"),
                item("gdt", "interstitial", "g_interstitial"), item("gdt", "fullscreen_video", "g_full"),
                item("gdt", "splash", "g_splash"))));
        // No activity has been built yet in this process, so rows that need one are passed over.
        assertNull(AppContext.currentActivity);
        assertTrue(center().requestAd(key, "home"));
        Ads.idle();
        // The listener hears SDK init and then one load for the slot, with no failure for the
        // skipped rows.
        assertEquals(Arrays.asList("init", "loaded:" + key), recorder.events);
        // adEvents index 1 matches the "loaded" entry, and its ad id shows that the splash row,
        // the fourth, supplied the ad.
        assertEquals("g_splash", recorder.adEvents.get(1).getAdId());
    }

    @Test
    public void containerFormatsShowTheirAdAndReportImpressionClickAndClose() throws Exception {
        // Builds an activity before loading, since a_ shows that rows needing one are skipped
        // without it.
        Ads.container();
        String[] types = {"banner", "native_banner", "native", "custom_native", "splash"};
        Ads.Recorder recorder = Ads.load("gdt", ID, types);
        for (String type : types) {
            FrameLayout container = Ads.container();
            assertTrue(type, center().showAd(type, container));
            assertEquals(type, 1, container.getChildCount());
            Ads.idle();
            // The view that handles clicks may be nested, so the first child is followed down
            // until a view with a click listener is found.
            View ad = container.getChildAt(0);
            while (ad instanceof ViewGroup && !ad.hasOnClickListeners()) ad = ((ViewGroup) ad).getChildAt(0);
            ad.performClick();
            Ads.idle();
            List<String> expected = new ArrayList<>(Arrays.asList("loaded", "impression", "click"));
            ArrayList<View> close = new ArrayList<>();
            container.findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            // Only formats that render a close control are closed; closing must empty the
            // container and add a close event.
            if (!close.isEmpty()) {
                Ads.click(container, "close");
                expected.add("close");
                assertEquals(type, 0, container.getChildCount());
            }
            assertEquals(type, expected, Ads.heard(recorder, type));
        }
    }

    @Test
    public void nativeBannerRefreshesWithANewAdEveryInterval() throws Exception {
        // refresh_interval 30 on the item makes the native banner refresh every 30 seconds.
        Ads.start(config("nb", slot(item("gdt", "native_banner", "g_nb").put("refresh_interval", 30))));
        center().requestAd("nb", "home");
        Ads.idle();
        FrameLayout container = Ads.container();
        center().showAd("nb", container);
        ViewGroup banner = (ViewGroup) container.getChildAt(0);
        View first = banner.getChildAt(0);
        // Advancing 30000 ms triggers one refresh, which appends a new ad view to the banner.
        Ads.idleFor(30_000);
        View last = banner.getChildAt(banner.getChildCount() - 1);
        assertNotSame(first, last);
        // The refreshed view is bound to an ad whose title is "Ad g_nb".
        assertEquals("Ad g_nb", ((TextView) last.findViewById(R.id.tv_ad_title)).getText().toString());
    }

    @Test
    public void fullScreenFormatsOpenAndReportTheirEventsAndReward() throws Exception {
        // The activity exists before loading, so full-screen rows are not passed over.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] types = {"interstitial", "fullscreen_video", "rewarded_video"};
        Ads.Recorder recorder = Ads.load("gdt", ID, types);
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (String type : types) {
            assertTrue(type, center().openAd(activity, type, "home"));
            // The content starts empty, so the opened ad is its only child, and closing it empties
            // the content again.
            assertEquals(type, 1, content.getChildCount());
            View ad = content.getChildAt(0);
            Ads.idle();
            ad.performClick();
            Ads.click(ad, "close");
            assertEquals(type, 0, content.getChildCount());
        }
        assertEquals(Arrays.asList("loaded", "impression", "click", "close"), Ads.heard(recorder, "interstitial"));
        assertEquals(Arrays.asList("loaded", "impression", "click", "close"), Ads.heard(recorder, "fullscreen_video"));
        assertEquals(Arrays.asList("loaded", "impression", "click", "complete", "reward", "close"),
                Ads.heard(recorder, "rewarded_video"));
        // The reward event carries a non-empty trans id.
        assertFalse(recorder.adEvents.get(recorder.events.indexOf("reward:rewarded_video")).getTransId().isEmpty());
    }

    @Test
    public void releaseDestroysTheShownAdsAndPersonalAdsReachTheSdk() throws Exception {
        String[] types = {"banner", "native"};
        Ads.container();
        Ads.load("gdt", ID, types);
        AdPlatformManager gdt = AppContext.getInstance().createInstance(AdPlatformManager.class, GdtAdapter.class);
        // The two cached beans are copied before release, so their ads can still be checked
        // afterwards.
        List<AdBean> beans = new ArrayList<>(center().adBeans.values());
        assertEquals(2, beans.size());
        for (String type : types) {
            assertTrue(type, center().showAd(type, Ads.container()));
            assertTrue(type, center().releaseAds(type));
        }
        // After release, the GDT adapter reports none of the beans' ads as ready.
        for (AdBean bean : beans) assertFalse(gdt.isAdReady(bean.mObjectAd));
        gdt.setPersonalAdsEnabled(true);
        // GDT's personalised state is 0 when personal ads are enabled and 1 when they are
        // disabled.
        assertEquals(0, GlobalSetting.getPersonalizedState());
        gdt.setPersonalAdsEnabled(false);
        assertEquals(1, GlobalSetting.getPersonalizedState());
    }
}
