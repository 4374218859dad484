/*
 * Tests the "mintegral" adapter. It checks that initAdSdks tells listeners only after the SDK has
 * answered, the exact event order of container and full-screen formats, and the per-slot sound
 * setting. It also checks that ids not in "placementId_unitId" form fall through the waterfall and
 * that released ads stop reporting clicks. NAME_ASCENDING keeps a_ first, so that test sees the
 * SDK uninitialised. ID gives "p_" plus the type with underscores removed, so "rewarded_video"
 * becomes "p_rewardedvideo". Ads.heard(recorder, key) yields the event kinds for one key, which
 * the tests compare as ordered lists.
 */
package cm.mediation.china;

import static cm.mediation.china.Ads.center;
import static cm.mediation.china.Ads.config;
import static cm.mediation.china.Ads.item;
import static cm.mediation.china.Ads.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cm.mediation.china.activity.CMSplashAdActivity;
import cm.mediation.china.activity.PageViewAdActivity;
import cm.tt.cmmediationchina.R;

import com.mbridge.msdk.out.MBridgeSDKFactory;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

/** Runs in a process of its own: the first test sees the Mintegral SDK uninitialised. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MintegralTest {
    /** The ad id of each type's slot ("placementId_unitId"). */
    private static final BiFunction<String, Integer, String> ID = (type, i) -> "p_" + type.replace("_", "");

    /**
     * The three container formats, shared by the show test and the release test.
     */
    private static final String[] CONTAINER = {"splash", "native", "custom_native"};

    /** Clicks the ad, then its close control (the native view's iv_close, the stand-in's "close"). */
    private static void clickAndClose(View ad) {
        // The click comes before the close, so the ordered lists expect "click" before "close".
        ad.performClick();
        // The native view's iv_close is used when present; otherwise the ad is closed through its
        // "close" control.
        View close = ad.findViewById(R.id.iv_close);
        if (close != null) close.performClick();
        else Ads.click(ad, "close");
        // Idling here lets the click and close events reach the recorder before the caller
        // asserts.
        Ads.idle();
    }

    @Test
    public void a_initAdSdksWaitsForMintegralsInitAnswer() throws Exception {
        // A single splash row with id "p_u" is enough for initAdSdks to start Mintegral.
        center().Deserialization(config("k", slot(item("mintegral", "splash", "p_u"))));
        Ads.Recorder recorder = new Ads.Recorder();
        center().addListener(null, recorder);
        center().initAdSdks();
        // The main looper is stepped one task at a time, so the check runs between every pair of
        // tasks.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            // At every step either nothing has been recorded yet or the SDK is already
            // initialised, so "init" can never reach the listener before Mintegral has answered.
            assertTrue(recorder.events.isEmpty() || MBridgeSDKFactory.getMBridgeSDK().isInitialized());
            looper.runOneTask();
        }
        assertTrue(MBridgeSDKFactory.getMBridgeSDK().isInitialized());
        // The listener must hear exactly one "init" and nothing else.
        assertEquals(Arrays.asList("init"), recorder.events);
    }

    @Test
    public void everyContainerFormatShowsAndReportsClickAndClose() throws Exception {
        Ads.Recorder recorder = Ads.load("mintegral", ID, CONTAINER);
        for (String type : CONTAINER) {
            FrameLayout container = Ads.container();
            assertTrue(type, center().showAd(type, container));
            assertEquals(type, 1, container.getChildCount());
            Ads.idle();
            clickAndClose(container.getChildAt(0));
            // The comparison is exact and ordered, so any extra or missing event for the type
            // fails it.
            assertEquals(type, Arrays.asList("loaded", "impression", "click", "close"), Ads.heard(recorder, type));
        }
    }

    @Test
    public void everyFullScreenFormatOpensAndReportsItsEvents() throws Exception {
        Ads.Recorder recorder = Ads.load("mintegral", ID, "interstitial", "rewarded_video", "splash", "native", "custom_native");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (String type : new String[]{"interstitial", "rewarded_video"}) {
            // The ad is appended, so index before is the view this open adds.
            int before = content.getChildCount();
            assertTrue(type, center().openAd(activity, type, "home"));
            assertEquals(type, before + 1, content.getChildCount());
            Ads.idle();
            clickAndClose(content.getChildAt(before));
        }
        // The interstitial reports "complete" but no "reward"; only the rewarded video adds
        // "reward", just before "close".
        assertEquals(Arrays.asList("loaded", "impression", "click", "complete", "close"), Ads.heard(recorder, "interstitial"));
        assertEquals(Arrays.asList("loaded", "impression", "click", "complete", "reward", "close"), Ads.heard(recorder, "rewarded_video"));
        assertTrue(center().openAd(activity, "splash", "home"));
        ViewGroup splash = Ads.startedActivity(CMSplashAdActivity.class).findViewById(R.id.container);
        Ads.idle();
        assertEquals(1, splash.getChildCount());
        // For the splash only the impression is checked, not the full sequence.
        assertTrue(Ads.heard(recorder, "splash").contains("impression"));
        for (String type : new String[]{"native", "custom_native"}) {
            assertTrue(type, center().openAd(activity, type, "home"));
            ViewGroup page = Ads.startedActivity(PageViewAdActivity.class).findViewById(R.id.fl_container);
            Ads.idle();
            assertEquals(type, 1, page.getChildCount());
            assertTrue(type, Ads.heard(recorder, type).contains("impression"));
        }
    }

    @Test
    public void videosPlayMutedOnlyWhenTheirSlotTurnsSoundOff() throws Exception {
        // slots alternates key and slot, giving the keys "interstitialtrue", "interstitialfalse",
        // "rewarded_videotrue" and "rewarded_videofalse".
        List<Object> slots = new ArrayList<>();
        for (String type : new String[]{"interstitial", "rewarded_video"}) {
            for (boolean sound : new boolean[]{true, false}) {
                slots.add(type + sound);
                // The id is read after the key was added, so the four rows get "p_1", "p_3", "p_5"
                // and "p_7", each with its own sound_enable.
                slots.add(slot(item("mintegral", type, "p_" + slots.size()).put("sound_enable", sound)));
            }
        }
        Ads.start(config(slots.toArray()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // i steps by 2 so that it lands only on the keys.
        for (int i = 0; i < slots.size(); i += 2) {
            String key = (String) slots.get(i);
            center().requestAd(key, "home");
            Ads.idle();
            assertTrue(key, center().openAd(activity, key, "home"));
            ArrayList<View> muted = new ArrayList<>();
            // Collects views with the text "muted" inside the ad that was just added to content.
            content.getChildAt(content.getChildCount() - 1).findViewsWithText(muted, "muted", View.FIND_VIEWS_WITH_TEXT);
            // A muted marker must be present exactly when the key ends with "false", that is, when
            // sound_enable was false.
            assertEquals(key, key.endsWith("false"), !muted.isEmpty());
        }
    }

    @Test
    public void anIdThatIsNotPlacementAndUnitFallsThroughToTheNextRow() throws Exception {
        String[] types = {"splash", "native", "custom_native", "interstitial", "rewarded_video"};
        List<Object> slots = new ArrayList<>();
        for (String type : types) {
            slots.add(type);
            // Column 0 has the bare id "unit", and column 1 has "p_u" in the expected form.
            slots.add(slot(item("mintegral", type, "unit"), item("mintegral", type, "p_u")));
        }
        Ads.Recorder recorder = Ads.start(config(slots.toArray()));
        for (String type : types) {
            center().requestAd(type, "home");
            Ads.idle();
            // The rejected first row adds no event of its own, so the key's only event is
            // "loaded".
            assertEquals(type, Arrays.asList("loaded"), Ads.heard(recorder, type));
            // Column 1 is the "p_u" row.
            assertEquals(type, 1, recorder.adEvents.get(recorder.events.indexOf("loaded:" + type)).getPoint().getColumn());
        }
    }

    @Test
    public void releaseDestroysTheShownAds() throws Exception {
        Ads.Recorder recorder = Ads.load("mintegral", ID, CONTAINER);
        List<View> ads = new ArrayList<>();
        for (String type : CONTAINER) {
            FrameLayout container = Ads.container();
            center().showAd(type, container);
            // The views are kept so that they can still be clicked after their slots are released.
            ads.add(container.getChildAt(0));
        }
        Ads.idle();
        // releaseAds must return true for each of the three container slots.
        for (String type : CONTAINER) assertTrue(center().releaseAds(type));
        for (View ad : ads) ad.performClick();
        Ads.idle();
        // No click may be reported from any released ad, even though its view was clicked.
        for (String type : CONTAINER) assertFalse(type, Ads.heard(recorder, type).contains("click"));
    }
}
