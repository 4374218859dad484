/*
 * Exercises the "tt_comb" adapter through the calls an app makes on center(): configuring slots,
 * requesting, showing into a container, opening full screen, clicking, closing and releasing. A
 * recording listener collects what the adapter reports. Events are matched as "kind:key" strings
 * in recorder.events, and recorder.adEvents holds the AdEvent at the same index. NAME_ASCENDING
 * makes a_ run first, so its checks before initAdSdks rely on it being the first test to touch
 * center(). Every later test goes through load, which resumes an Activity before loading one slot
 * per type, keyed by the type name.
 */
package cm.mediation.china;

import static cm.mediation.china.Ads.center;
import static cm.mediation.china.Ads.config;
import static cm.mediation.china.Ads.item;
import static cm.mediation.china.Ads.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cm.mediation.china.activity.CMSplashAdActivity;
import cm.mediation.china.activity.PageViewAdActivity;
import cm.mediation.china.core.mediation.in.AdEvent;
import cm.tt.cmmediationchina.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.BiFunction;

/** GroMore ("tt_comb") as an app uses it. Runs in a process of its own: the first test runs before initAdSdks. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroMoreTest {
    /** The ad id of each type's slot. */
    private static final BiFunction<String, Integer, String> ID = (type, i) -> "g_" + type;

    /** Loads one GroMore slot per type while an activity is resumed (GroMore ads need one). */
    private static Ads.Recorder load(String... types) throws Exception {
        // setup() takes the activity through create, start and resume, so it must come before
        // Ads.load for the GroMore loads to find a resumed activity.
        Robolectric.buildActivity(Activity.class).setup();
        // ID ignores its index and gives "g_" plus the type, so "native" loads with id "g_native";
        // the tests then use each type as the slot key for showAd and openAd.
        return Ads.load("tt_comb", ID, types);
    }

    @Test
    public void a_rowsGroMoreCannotServeFallThroughTheWaterfall() throws Exception {
        // Slot "k" has a rewarded video in column 0 and a native ad in column 1, so a request has
        // a second row to fall through to.
        center().Deserialization(config("k", slot(item("tt_comb", "rewarded_video", "g1"), item("tt_comb", "native", "g2"))));
        Ads.Recorder recorder = new Ads.Recorder();
        // The recorder is added before the first request so that it hears both the refused request
        // and the later load.
        center().addListener(null, recorder);
        // before init no row loads and the slot fails
        assertFalse(center().requestAd("k", "home"));
        // initAdSdks runs only after the first request has been refused, and idle follows so that
        // start-up completes before the second request.
        center().initAdSdks();
        Ads.idle();
        // no activity is resumed yet: the reward video cannot load, the native row does
        assertTrue(center().requestAd("k", "home"));
        Ads.idle();
        // indexOf finds the first "loaded:k", and the AdEvent at that index holds the point of the
        // row that served the slot.
        AdEvent loaded = recorder.adEvents.get(recorder.events.indexOf("loaded:k"));
        // Column 1 is the native row, which shows that the rewarded video in column 0 was skipped.
        assertEquals(1, loaded.getPoint().getColumn());
    }

    @Test
    public void b_everyContainerFormatPutsItsAdViewOnScreen() throws Exception {
        // Only formats drawn into a container the app supplies are listed here; the full-screen
        // formats are covered in c_.
        String[] types = {"native", "custom_native", "splash"};
        Ads.Recorder recorder = load(types);
        for (String type : types) {
            // Each type gets a fresh container, so a child count of 1 belongs to that type's ad
            // alone.
            FrameLayout container = Ads.container();
            assertTrue(type, center().showAd(type, container));
            // The view must already be added when showAd returns, while the impression is only
            // expected after idle, so the two checks stay in this order.
            assertEquals(type, 1, container.getChildCount());
            Ads.idle();
            assertTrue(type, recorder.events.contains("impression:" + type));
        }
    }

    @Test
    public void c_everyFullScreenFormatOpens() throws Exception {
        // All seven types are loaded up front because openAd serves from what is already loaded;
        // the last three open activities of their own below.
        load("interstitial", "interstitial_full", "rewarded_video", "fullscreen_video", "splash", "native", "custom_native");
        Activity activity = AppContext.currentActivity;
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (String type : new String[]{"interstitial", "interstitial_full", "rewarded_video", "fullscreen_video"}) {
            // Each of these four formats adds one view to the activity's content, so the count
            // must grow by exactly one per open.
            int before = content.getChildCount();
            assertTrue(type, center().openAd(activity, type, "home"));
            assertEquals(type, before + 1, content.getChildCount());
        }
        assertTrue(center().openAd(activity, "splash", "home"));
        // The splash opens CMSplashAdActivity, and its container is checked only after idle, once
        // the ad has been placed.
        ViewGroup splash = Ads.startedActivity(CMSplashAdActivity.class).findViewById(R.id.container);
        Ads.idle();
        assertEquals(1, splash.getChildCount());
        for (String type : new String[]{"native", "custom_native"}) {
            assertTrue(center().openAd(activity, type, "home"));
            // Native and custom native open PageViewAdActivity, and their ad is expected in
            // fl_container without idling.
            ViewGroup page = Ads.startedActivity(PageViewAdActivity.class).findViewById(R.id.fl_container);
            assertEquals(type, 1, page.getChildCount());
        }
    }

    @Test
    public void d_showClickCloseAndRewardReachTheListener() throws Exception {
        String[] types = {"interstitial", "interstitial_full", "rewarded_video", "fullscreen_video"};
        Ads.Recorder recorder = load(types);
        Activity activity = AppContext.currentActivity;
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (String type : types) {
            center().openAd(activity, type, "home");
            // The newest child of content is the ad just opened; it is taken before idle so that
            // later views cannot displace it.
            View ad = content.getChildAt(content.getChildCount() - 1);
            Ads.idle();
            ad.performClick();
            // The ad is clicked first and then closed through its "close" control, so both click
            // and close events are expected.
            Ads.click(ad, "close");
            for (String event : new String[]{"impression", "click", "close"}) {
                assertTrue(type + " " + event, recorder.events.contains(event + ":" + type));
            }
        }
        // If no "reward:rewarded_video" was heard, indexOf returns -1 and get throws, which fails
        // the test.
        AdEvent reward = recorder.adEvents.get(recorder.events.indexOf("reward:rewarded_video"));
        assertFalse(reward.getTransId().isEmpty());
        assertEquals("0", reward.getEcpm());
        assertEquals("gromore", reward.getNetworkPlatform());
    }

    @Test
    public void e_containerAdsReportClicksAndCloseFromTheirDislikeAndAreReleased() throws Exception {
        // custom_native is loaded too, but it is closed through its own dislike button after the
        // loop.
        Ads.Recorder recorder = load("native", "splash", "custom_native");
        FrameLayout container = Ads.container();
        for (String type : new String[]{"native", "splash"}) {
            center().showAd(type, container);
            Ads.idle();
            // The click goes to the creative found inside the container, and the close goes
            // through the container's "close" control.
            Ads.creative(container).performClick();
            Ads.click(container, "close");
            // An empty container shows that closing also removes the ad's view.
            assertEquals(type, 0, container.getChildCount());
            assertTrue(type, recorder.events.containsAll(Arrays.asList("impression:" + type, "click:" + type, "close:" + type)));
        }
        center().showAd("custom_native", container);
        Ads.idle();
        // custom_native is clicked through its title text and closed through iv_ad_dislike.
        container.findViewById(R.id.tv_ad_title).performClick();
        container.findViewById(R.id.iv_ad_dislike).performClick();
        Ads.idle();
        assertEquals(0, container.getChildCount());
        assertTrue(recorder.events.containsAll(Arrays.asList("impression:custom_native", "click:custom_native", "close:custom_native")));
        // The earlier showAd used up the loaded splash, so it is requested again before being
        // shown and then released.
        center().requestAd("splash", "home");
        Ads.idle();
        assertTrue(center().showAd("splash", container));
        // releaseAds must both return true and take the shown view out of the container.
        assertTrue(center().releaseAds("splash"));
        assertEquals(0, container.getChildCount());
    }
}
