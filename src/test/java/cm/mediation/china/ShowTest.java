/*
 * Shows Pangle ("tt") and GroMore ("tt_comb") ads through center(). It covers every container and
 * full-screen format, the creative kinds of custom native views, native banner refresh, loop show
 * across a row's columns, and the vertical video and page activities closing and releasing their
 * ads. It also checks event log entries and the reason logged for each refused show or open. Each
 * test sets up its own configuration. ID gives "c_" plus the type, and events are matched through
 * recorder.events with the AdEvent at the same index in recorder.adEvents.
 */
package cm.mediation.china;

import static cm.mediation.china.Ads.center;
import static cm.mediation.china.Ads.config;
import static cm.mediation.china.Ads.item;
import static cm.mediation.china.Ads.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cm.mediation.china.activity.CMSplashAdActivity;
import cm.mediation.china.activity.PageViewAdActivity;
import cm.mediation.china.activity.TTNativeVerticalVideoActivity;
import cm.mediation.china.bean.TtExpressAdHolder;
import cm.mediation.china.holder.BannerAdView;
import cm.tt.cmmediationchina.R;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

@RunWith(RobolectricTestRunner.class)
public class ShowTest {
    /** The ad id of each type's slot. */
    private static final BiFunction<String, Integer, String> ID = (type, i) -> "c_" + type;

    @Test
    public void everyContainerFormatPutsItsAdViewOnScreen() throws Exception {
        // Nine container formats, each loaded under its own type as key.
        String[] types = {"banner", "native", "splash", "custom_native", "custom_splash", "draw_ad",
                "draw_ad_1-1", "nativevertical_video", "native_banner"};
        Ads.Recorder recorder = Ads.load("tt", ID, types);
        for (String type : types) {
            FrameLayout container = Ads.container();
            assertTrue(type, center().showAd(type, container));
            assertEquals(type, 1, container.getChildCount());
            Ads.idle();
            assertTrue(type, recorder.events.contains("impression:" + type));
        }
    }

    @Test
    public void customNativeViewsRenderEachKindOfCreativeAndReportItsEvents() throws Exception {
        // The stand-ins choose the creative by code id: Pangle's "0"-"2" a large image, a group of
        // three and a video; GroMore's "4"-"7" a large image, a group, a video and a vertical image.
        List<Object> slots = new ArrayList<>();
        // "3" is skipped, so the Pangle and GroMore ids stay apart.
        for (String id : new String[]{"0", "1", "2", "4", "5", "6", "7"}) {
            slots.add("n" + id);
            // All ids are single digits, so comparing strings with "3" orders them numerically:
            // "0" to "2" go to "tt", and "4" to "7" go to "tt_comb".
            slots.add(slot(item(id.compareTo("3") < 0 ? "tt" : "tt_comb", "custom_native", id)));
        }
        Ads.Recorder recorder = Ads.start(config(slots.toArray()));
        List<String> rendered = new ArrayList<>();
        for (int i = 0; i < slots.size(); i += 2) {
            String key = (String) slots.get(i);
            center().requestAd(key, "home");
            Ads.idle();
            // A fresh container per key, so the findViewById calls below see only this ad.
            FrameLayout container = Ads.container();
            assertTrue(key, center().showAd(key, container));
            Ads.idle();
            for (int id : new int[]{R.id.iv_main, R.id.ll_group, R.id.fl_video}) {
                View part = container.findViewById(id);
                // fl_video counts only when it holds exactly one child, because the frame can be
                // visible while still empty; iv_main and ll_group count on visibility alone.
                boolean filled = id != R.id.fl_video || ((ViewGroup) part).getChildCount() == 1;
                // The resource entry name is recorded, which builds the expected list from names
                // such as "iv_main".
                if (part.getVisibility() == View.VISIBLE && filled) rendered.add(part.getResources().getResourceEntryName(id));
            }
            Button button = container.findViewById(R.id.bt_creative);
            // The button text follows the part names for each key, so rendered holds one visible
            // part and then one button text per key.
            rendered.add(button.getText().toString());
            // key.compareTo("n3") < 0 selects n0 to n2, the "tt" rows, which must show a logo
            // drawable; the GroMore rows are not checked for one.
            if (key.compareTo("n3") < 0) assertNotNull(key, ((ImageView) container.findViewById(R.id.iv_ad_logo)).getDrawable());
            button.performClick();
            container.findViewById(R.id.iv_ad_dislike).performClick();
            Ads.idle();
            assertEquals(key, Arrays.asList("loaded", "impression", "click", "close"), Ads.heard(recorder, key));
        }
        // Seven keys give fourteen entries; n7's vertical image renders through iv_main, the same
        // part as a large image.
        assertEquals(Arrays.asList("iv_main", "查看详情", "ll_group", "开始下载", "fl_video", "立即拨打",
                "iv_main", "查看详情", "ll_group", "立即下载", "fl_video", "立即拨打", "iv_main", "查看详情"), rendered);
    }

    @Test
    public void nativeBannerRefreshesWithANewAdEveryInterval() throws Exception {
        // The banner refreshes on the item's refresh_interval of 30, and the idleFor(30_000) below
        // must span one refresh.
        JSONObject slot = slot(item("tt", "native_banner", "nb").put("refresh_interval", 30));
        Ads.start(config("nb", slot));
        center().requestAd("nb", "home");
        Ads.idle();
        FrameLayout container = Ads.container();
        center().showAd("nb", container);
        // The BannerAdView holds the ad views as its children, and a refresh adds another one.
        BannerAdView banner = (BannerAdView) container.getChildAt(0);
        View first = banner.getChildAt(0);
        Ads.idleFor(30_000);
        assertTrue(banner.getChildCount() >= 2);
        // The last child must differ from the first, so a refresh cannot simply show the same view
        // again.
        assertNotSame(first, banner.getChildAt(banner.getChildCount() - 1));
    }

    @Test
    public void loopShowRotatesThroughTheRowsLoadedColumns() throws Exception {
        // One plan with preferred_y 0, whose ad_list holds a single inner array with l1 and l2.
        JSONObject plan = new JSONObject().put("preferred_y", 0).put("ad_list", new JSONArray()
                .put(new JSONArray().put(item("tt", "banner", "l1")).put(item("tt", "banner", "l2"))));
        JSONObject slot = slot().put("plan_list", new JSONArray().put(plan)).put("adv_show_open", true)
                .put("request_adv_open", true);
        Ads.Recorder recorder = Ads.start(config("loop", slot));
        center().requestAd("loop", "home");
        Ads.idle();
        center().showAd("loop", Ads.container());
        // Two request and show rounds, each into a new container, so that two impressions are
        // recorded.
        center().requestAd("loop", "home");
        Ads.idle();
        center().showAd("loop", Ads.container());
        Ads.idle();
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < recorder.events.size(); i++) {
            // Impressions are picked out of events, and their rows read from the AdEvent at the
            // same index.
            if (recorder.events.get(i).startsWith("impression")) rows.add(recorder.adEvents.get(i).getPoint().getRow());
        }
        // The first impression must report row 0 and the second row 1.
        assertEquals(Arrays.asList(0, 1), rows);
    }

    @Test
    public void everyFullScreenFormatOpens() throws Exception {
        Ads.load("tt", ID, "interstitial", "rewarded_video", "fullscreen_video", "splash", "native", "custom_native", "nativevertical_video");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (String type : new String[]{"interstitial", "rewarded_video", "fullscreen_video"}) {
            int before = content.getChildCount();
            assertTrue(type, center().openAd(activity, type, "home"));
            assertEquals(type, before + 1, content.getChildCount());
        }
        assertTrue(center().openAd(activity, "splash", "home"));
        ViewGroup splash = Ads.startedActivity(CMSplashAdActivity.class).findViewById(R.id.container);
        Ads.idle();
        assertEquals(1, splash.getChildCount());
        for (String type : new String[]{"native", "custom_native"}) {
            assertTrue(center().openAd(activity, type, "home"));
            ViewGroup page = Ads.startedActivity(PageViewAdActivity.class).findViewById(R.id.fl_container);
            assertEquals(type, 1, page.getChildCount());
        }
        assertTrue(center().openAd(activity, "nativevertical_video", "home"));
        ViewGroup video = Ads.startedActivity(TTNativeVerticalVideoActivity.class).findViewById(R.id.fl_ad);
        assertEquals(1, video.getChildCount());
    }

    @Test
    public void verticalVideoClosesOnBackAndReleasesItsAd() throws Exception {
        Ads.Recorder recorder = Ads.load("tt", ID, "nativevertical_video");
        // Only one ad is loaded, so the first value in adBeans is the vertical video's holder; it
        // is kept to check its view after destroy.
        TtExpressAdHolder holder = (TtExpressAdHolder) center().adBeans.values().iterator().next().mObjectAd;
        center().openAd(Robolectric.buildActivity(Activity.class).setup().get(), "nativevertical_video", "home");
        // The intent is the one openAd started, and it is reused to build the activity below.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // started through an immutable pending intent, as Android 12+ requires
        assertNotNull(PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 888, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        // The activity is built from that intent here so that the test can drive it to destroy.
        ActivityController<TTNativeVerticalVideoActivity> video = Robolectric.buildActivity(TTNativeVerticalVideoActivity.class, intent).setup();
        // Back must both report the close and finish the activity.
        video.get().onBackPressed();
        Ads.idle();
        assertTrue(recorder.events.contains("close:nativevertical_video"));
        assertTrue(video.get().isFinishing());
        video.pause().stop().destroy();
        // Destroying the activity must release the express ad, leaving no view.
        assertNull(holder.expressAd.getExpressAdView());
    }

    @Test
    public void rewardedVideoEventsReachTheListenerAndTheEventLog() throws Exception {
        Ads.Recorder recorder = Ads.load("tt", ID, "rewarded_video");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        center().openAd(activity, "rewarded_video", "home");
        ViewGroup content = activity.findViewById(android.R.id.content);
        View ad = content.getChildAt(content.getChildCount() - 1);
        Ads.idle();
        ad.performClick();
        Ads.click(ad, "close");
        assertEquals(Arrays.asList("loaded", "impression", "click", "complete", "reward", "close"), Ads.heard(recorder, "rewarded_video"));
        // The fixed indices 4 and 1 tie these checks to the order of the recorder's events.
        assertFalse(recorder.adEvents.get(4).getTransId().isEmpty());
        String requestId = recorder.adEvents.get(1).getRequestId();
        assertNotNull(requestId);
        // The click entry in the event log must carry the same request_id as the listener's event.
        assertTrue(Ads.logged("ad_tt/clicked", "\"request_id\":\"" + requestId + "\""));
        assertTrue(Ads.logged("ad_tt/reward", "\"ad_id\":\"c_rewarded_video\""));
        // The impression is logged with the point of row 0 and column 0.
        assertTrue(Ads.logged("ad_tt/impression", "\"point\":\"(0,0)\""));
    }

    @Test
    public void pageAdCountsDownToACloseButtonThatFinishesAndReleases() throws Exception {
        Ads.Recorder recorder = Ads.load("tt", ID, "native");
        // Kept so that the check after destroy can see the ad's view being released.
        TTNativeExpressAd ad = (TTNativeExpressAd) center().adBeans.values().iterator().next().mObjectAd;
        center().openAd(Robolectric.buildActivity(Activity.class).setup().get(), "native", "home");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PageViewAdActivity> page = Robolectric.buildActivity(PageViewAdActivity.class, intent).setup();
        TextView time = page.get().findViewById(R.id.tv_time);
        Ads.idleFor(1000);
        // After idleFor(1000) the countdown reads "2".
        assertEquals("2", time.getText().toString());
        Ads.idleFor(3500);
        // Once the countdown ends, the text turns to "X" and becomes the close control.
        assertEquals("X", time.getText().toString());
        // Clicking "X" must report the close and finish the page.
        time.performClick();
        Ads.idle();
        assertTrue(recorder.events.contains("close:native"));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        // Destroying the page must release the express ad's view.
        assertNull(ad.getExpressAdView());
    }

    @Test
    public void showsAndOpensAreRefusedWithTheirReason() throws Exception {
        Ads.load("tt", ID, "rewarded_video", "banner");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "settings" is a scene the slot does not support, so the open is refused and the scene is
        // named in the log.
        assertFalse(center().openAd(activity, "rewarded_video", "settings"));
        assertTrue(Ads.logged("ad_show/fail", "dont support scene:settings"));
        // An empty scene is refused with its own reason, "strScene is null".
        assertFalse(center().openAd(activity, "rewarded_video", ""));
        assertTrue(Ads.logged("ad_show/fail", "strScene is null"));
        assertTrue(center().showAd("banner", Ads.container()));
        // The first show used up the banner, so a second show is refused with "no cache".
        assertFalse(center().showAd("banner", Ads.container()));
        assertTrue(Ads.logged("ad_show/fail", "no cache"));
        // A null container is refused and logged before anything else about the show.
        assertFalse(center().showAd("banner", null));
        assertTrue(Ads.logged("ad_show/fail", "container is null"));
    }
}
