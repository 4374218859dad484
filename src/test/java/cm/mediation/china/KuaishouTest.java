/*
 * Drives the "ks" adapter end to end. Container formats are shown, clicked and closed, and
 * full-screen formats are opened and checked for their event sequence. A row the SDK rejects must
 * fall through the waterfall, and the personal ads switch must reach KsAdSDK. Each test builds its
 * own configuration through Ads.load or Ads.start, with numeric position ids made by ID. Events
 * are matched as "kind:key" strings, with the AdEvent at the same index in recorder.adEvents.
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
import cm.mediation.china.activity.TTNativeVerticalVideoActivity;
import cm.mediation.china.core.gdt.KuaishouAdapter;
import cm.mediation.china.core.platform.api.AdPlatformManager;
import cm.tt.cmmediationchina.R;

import com.kwad.sdk.api.KsAdSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

@RunWith(RobolectricTestRunner.class)
public class KuaishouTest {
    /** The ad id of each type's slot (numeric position ids). */
    private static final BiFunction<String, Integer, String> ID = (type, i) -> String.valueOf(7001 + i);

    /** The first view under root that takes clicks. */
    private static View clickable(View root) {
        // The search is depth-first and preorder: the root wins over its children, and children
        // are tried in index order.
        if (root.hasOnClickListeners()) return root;
        // The instanceof check in the loop condition ends the loop at once for a view that is not
        // a group.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = clickable(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        // null means no clickable view was found, and the caller's performClick would then throw.
        return null;
    }

    /**
     * Finds the container in the activity that Ads.startedActivity returns for type, then idles so
     * the ad is in it before the caller counts children.
     */
    private static <T extends Activity> ViewGroup started(Class<T> type, int container) {
        ViewGroup group = Ads.startedActivity(type).findViewById(container);
        Ads.idle();
        return group;
    }

    @Test
    public void everyContainerFormatShowsAndReportsShowClickAndClose() throws Exception {
        // the first three close; banners and draw videos have no close callback
        String[] types = {"splash", "native", "custom_native", "native_banner", "draw_ad", "nativevertical_video"};
        // ID turns the index it receives into 7001 + i, so an index of 0 gives "7001".
        Ads.Recorder recorder = Ads.load("ks", ID, types);
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            FrameLayout container = Ads.container();
            assertTrue(type, center().showAd(type, container));
            assertEquals(type, 1, container.getChildCount());
            Ads.idle();
            // The click goes to the first clickable view inside the ad, because the ad's root view
            // may have no listener.
            clickable(container.getChildAt(0)).performClick();
            // Formats that draw their own ad_dislike control are closed through it, and the rest
            // through the container's "close" control.
            View dislike = container.findViewById(R.id.ad_dislike);
            if (dislike != null) dislike.performClick();
            else Ads.click(container, "close");
            Ads.idle();
            List<String> expected = new ArrayList<>(Arrays.asList("impression:" + type, "click:" + type));
            // The close expectation is tied to array order: only the first three entries of types
            // expect "close", so reordering types changes what is checked.
            if (i < 3) expected.add("close:" + type);
            // The message includes every recorded event, and containsAll ignores order and any
            // extra events.
            assertTrue(type + recorder.events, recorder.events.containsAll(expected));
        }
    }

    @Test
    public void everyFullScreenFormatOpensAndReportsItsEvents() throws Exception {
        Ads.Recorder recorder = Ads.load("ks", ID, "interstitial", "rewarded_video", "fullscreen_video", "splash", "native", "custom_native", "nativevertical_video");
        // Opens on a newly built and resumed activity, whose content view is then watched for the
        // ad.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // events[i] lines up with types[i]: interstitial expects three events, the rewarded video
        // adds complete and reward, and the fullscreen video adds only complete.
        String[][] events = {{"impression", "click", "close"}, {"impression", "click", "complete", "reward", "close"},
                {"impression", "click", "complete", "close"}};
        String[] types = {"interstitial", "rewarded_video", "fullscreen_video"};
        for (int i = 0; i < types.length; i++) {
            assertTrue(types[i], center().openAd(activity, types[i], "home"));
            // The newest child of content is the ad just opened, taken before idle.
            View ad = content.getChildAt(content.getChildCount() - 1);
            Ads.idle();
            ad.performClick();
            Ads.click(ad, "close");
            List<String> expected = new ArrayList<>();
            for (String event : events[i]) expected.add(event + ":" + types[i]);
            assertTrue(types[i] + recorder.events, recorder.events.containsAll(expected));
        }
        assertTrue(center().openAd(activity, "splash", "home"));
        // started idles before counting, so the splash has had time to fill its container.
        assertEquals(1, started(CMSplashAdActivity.class, R.id.container).getChildCount());
        for (String type : new String[]{"native", "custom_native"}) {
            assertTrue(center().openAd(activity, type, "home"));
            assertEquals(type, 1, started(PageViewAdActivity.class, R.id.fl_container).getChildCount());
        }
        assertTrue(center().openAd(activity, "nativevertical_video", "home"));
        // The vertical video opens TTNativeVerticalVideoActivity, and its ad is expected in fl_ad.
        assertEquals(1, started(TTNativeVerticalVideoActivity.class, R.id.fl_ad).getChildCount());
        assertTrue(recorder.events.contains("impression:nativevertical_video"));
    }

    @Test
    public void aLoadFailingInTheSdkFallsThroughToTheNextRow() throws Exception {
        // "abc" is no position id: the SDK answers with an error and the second row loads
        Ads.Recorder recorder = Ads.start(config("rv", slot(item("ks", "rewarded_video", "abc"), item("ks", "rewarded_video", "7002"))));
        assertTrue(center().requestAd("rv", "home"));
        Ads.idle();
        // The last two events must be an error and then a load, in that order, with no "failed"
        // after them.
        assertEquals(Arrays.asList("error:rv", "loaded:rv"), recorder.events.subList(recorder.events.size() - 2, recorder.events.size()));
        // Column 1 is the "7002" row that served the slot.
        assertEquals(1, recorder.adEvents.get(recorder.adEvents.size() - 1).getPoint().getColumn());
    }

    @Test
    public void personalAdsSettingReachesTheSdk() {
        // The adapter is created directly as an AdPlatformManager, with no slot or init needed to
        // change the SDK setting.
        AdPlatformManager ks = AppContext.getInstance().createInstance(AdPlatformManager.class, KuaishouAdapter.class);
        // Both directions are checked, so a setter that ignored its argument would fail on one of
        // them.
        ks.setPersonalAdsEnabled(false);
        assertFalse(KsAdSDK.isPersonalRecommend());
        ks.setPersonalAdsEnabled(true);
        assertTrue(KsAdSDK.isPersonalRecommend());
    }
}
