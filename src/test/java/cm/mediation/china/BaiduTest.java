/*
 * Runs the Baidu adapter end to end through the mediation manager. Every format is loaded through
 * Ads.load with ad id "b_<type>", then shown in a container or opened over an activity, and the
 * callbacks heard for each slot are compared with the expected order. Other cases cover a row
 * refused for lacking an id, the activities that splash and native ads open in, release of shown
 * ads, and the personal-ads switch reaching MobadsPermissionSettings.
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
import cm.mediation.china.core.gdt.BaiduAdAdapter;
import cm.mediation.china.core.platform.api.AdPlatformManager;
import cm.tt.cmmediationchina.R;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

@RunWith(RobolectricTestRunner.class)
public class BaiduTest {
    /** The ad id of each type's slot. */
    private static final BiFunction<String, Integer, String> ID = (type, i) -> "b_" + type;

    /**
     * Formats shown through showAd into a caller's container; FULL_SCREEN formats are opened over
     * an activity instead.
     */
    private static final String[] CONTAINER = {"banner", "native", "splash", "custom_native"};
    private static final String[] FULL_SCREEN = {"interstitial", "rewarded_video", "fullscreen_video"};

    @Test
    public void everyContainerFormatShowsAndReportsClickAndClose() throws Exception {
        Ads.Recorder recorder = Ads.load("baidu_ad", ID, CONTAINER);
        for (String type : CONTAINER) {
            FrameLayout container = Ads.container();
            // Each type gets a fresh container, so the single child counted is that type's ad.
            assertTrue(type, center().showAd(type, container));
            assertEquals(type, 1, container.getChildCount());
            // Idling lets the impression callback arrive before the click, keeping the expected
            // order.
            Ads.idle();
            boolean custom = type.equals("custom_native");
            // the banner's creative sits inside its AdView; the custom native view has no close control
            View ad = custom ? container.getChildAt(0) : Ads.creative(container);
            // The click lands on the ad view itself, not on its close control.
            ad.performClick();
            Ads.idle();
            if (!custom) Ads.click(ad, "close");
            // custom_native has no close control, so its list stops at click.
            List<String> expected = custom ? Arrays.asList("loaded", "impression", "click")
                    : Arrays.asList("loaded", "impression", "click", "close");
            assertEquals(type, expected, Ads.heard(recorder, type));
        }
    }

    @Test
    public void everyFullScreenFormatOpensAndReportsItsEvents() throws Exception {
        Ads.Recorder recorder = Ads.load("baidu_ad", ID, FULL_SCREEN);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (String type : FULL_SCREEN) {
            assertTrue(type, center().openAd(activity, type, "home"));
            // The ad is added as the newest child of the activity's content, so the last child is
            // taken before idling.
            View ad = content.getChildAt(content.getChildCount() - 1);
            Ads.idle();
            ad.performClick();
            // Clicking close also idles, so the close and any completion callbacks arrive before
            // the next type opens.
            Ads.click(ad, "close");
        }
        assertEquals(Arrays.asList("loaded", "impression", "click", "close"), Ads.heard(recorder, "interstitial"));
        // Only rewarded_video adds reward; fullscreen_video reports complete without it, and
        // interstitial reports neither.
        assertEquals(Arrays.asList("loaded", "impression", "click", "complete", "reward", "close"), Ads.heard(recorder, "rewarded_video"));
        assertEquals(Arrays.asList("loaded", "impression", "click", "complete", "close"), Ads.heard(recorder, "fullscreen_video"));
    }

    @Test
    public void splashAndNativesOpenInTheirActivities() throws Exception {
        Ads.load("baidu_ad", ID, "splash", "native", "custom_native");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(center().openAd(activity, "splash", "home"));
        // Splash launches CMSplashAdActivity, whose container holds the ad after idle;
        // startedActivity consumes each launch in turn.
        ViewGroup splash = Ads.startedActivity(CMSplashAdActivity.class).findViewById(R.id.container);
        Ads.idle();
        assertEquals(1, splash.getChildCount());
        for (String type : new String[]{"native", "custom_native"}) {
            assertTrue(type, center().openAd(activity, type, "home"));
            // Each native type launches its own PageViewAdActivity, read in the order openAd
            // started them.
            ViewGroup page = Ads.startedActivity(PageViewAdActivity.class).findViewById(R.id.fl_container);
            assertEquals(type, 1, page.getChildCount());
        }
    }

    @Test
    public void refusedLoadFallsThroughToTheNextRow() throws Exception {
        // a row without an ad id is refused before the SDK is asked; the next row loads
        Ads.Recorder recorder = Ads.start(config("banner", slot(item("baidu_ad", "banner", ""), item("baidu_ad", "banner", "b_banner"))));
        center().requestAd("banner", "home");
        Ads.idle();
        assertEquals(Arrays.asList("loaded"), Ads.heard(recorder, "banner"));
        // The loaded event's point has column 1, so the second item given to slot, not the
        // empty-id one, supplied the ad.
        assertEquals(1, recorder.adEvents.get(recorder.events.indexOf("loaded:banner")).getPoint().getColumn());
    }

    @Test
    public void releaseDestroysTheShownAds() throws Exception {
        Ads.load("baidu_ad", ID, "banner", "splash", "interstitial");
        FrameLayout banner = Ads.container();
        FrameLayout splash = Ads.container();
        center().showAd("banner", banner);
        center().showAd("splash", splash);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content's child count is noted before opening, so the interstitial's removal can be
        // checked against it.
        int before = content.getChildCount();
        center().openAd(activity, "interstitial", "home");
        for (String type : new String[]{"banner", "splash", "interstitial"}) assertTrue(center().releaseAds(type));
        // A released banner leaves its wrapper in the container but empties it, while the splash
        // container loses its ad outright.
        assertEquals(0, ((ViewGroup) banner.getChildAt(0)).getChildCount());
        assertEquals(0, splash.getChildCount());
        // Released full-screen ads are removed from the activity's content.
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void personalAdsSettingReachesTheSdk() {
        AdPlatformManager baidu = AppContext.getInstance().createInstance(AdPlatformManager.class, BaiduAdAdapter.class);
        baidu.setPersonalAdsEnabled(true);
        // Enabling personal ads clears the SDK's limit flag and disabling sets it, so the flag is
        // the inverse of the argument.
        assertFalse(MobadsPermissionSettings.isLimitPersonalAds());
        baidu.setPersonalAdsEnabled(false);
        assertTrue(MobadsPermissionSettings.isLimitPersonalAds());
    }
}
