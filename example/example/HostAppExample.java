/*
 * Drives the library end to end the way a host app would, inside one Robolectric test. It fetches
 * the shared AdEventCenter from the running application, feeds it the JSON config, registers a
 * listener and then initialises the SDKs. Requests are issued only from the listener's
 * onSdkInitFinished, so none goes out before init reports back. After each step the main looper is
 * drained with idle(), so posted callbacks run before the next step. The banner is shown in a
 * FrameLayout set as the activity's content and its first child is clicked. The rewarded video is
 * then opened and closed through its "close" view.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cm.mediation.china.AppContext;
import cm.mediation.china.core.mediation.in.AdEvent;
import cm.mediation.china.core.mediation.in.AdEventCenter;
import cm.mediation.china.core.mediation.in.AdListener;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host app's part, run under Robolectric: the manifest's application (AppContext) has started
 * the library; the app hands it its config, starts the SDKs, requests a banner and a rewarded video,
 * shows the banner in its layout and opens the video from its activity. A user's taps are played
 * with performClick.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {
    @Test
    public void run() throws Exception {
        // AppContext.getInstance() is only set in AppContext.onCreate, so this needs Robolectric
        // to have created the application first; createInstance hands back the single
        // MediationManager it keeps for AdEventCenter.
        AdEventCenter ads = AppContext.getInstance().createInstance(AdEventCenter.class);
        // The whole file is read as UTF-8 and parsed into one JSONObject; the path is resolved
        // against the working directory the test runs in.
        ads.Deserialization(new JSONObject(new String(Files.readAllBytes(Paths.get("example/ads_config.json")), StandardCharsets.UTF_8)));
        // No LifecycleOwner is passed, and the listener is never removed in this test.
        ads.addListener(null, new AdListener() {
            @Override
            public void onSdkInitFinished() {
                System.out.println("sdk init finished");
                // Both slots are requested from inside the init callback; the second argument is
                // the scene the request is made for.
                ads.requestAd("home_banner", "home");
                ads.requestAd("level_reward", "level_end");
            }

            @Override
            public void onAdLoaded(AdEvent event) {
                print("loaded", event);
            }

            @Override
            public void onAdFailed(AdEvent event) {
                print("failed", event);
            }

            @Override
            public void onAdImpression(AdEvent event) {
                print("impression", event);
            }

            @Override
            public void onAdClicked(AdEvent event) {
                print("click", event);
            }

            @Override
            public void onAdComplete(AdEvent event) {
                print("complete", event);
            }

            @Override
            public void onAdReward(AdEvent event) {
                print("reward", event);
            }

            @Override
            public void onAdRewardFail(AdEvent event) {
                print("reward failed", event);
            }

            @Override
            public void onAdClosed(AdEvent event) {
                print("close", event);
            }
        });
        // setup() takes the activity through create, start and resume, so AppContext's lifecycle
        // callbacks record it as currentActivity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout bannerContainer = new FrameLayout(activity);
        activity.setContentView(bannerContainer);
        ads.initAdSdks();
        // Lets whatever init, and the requests it triggers, posted to the main thread run before
        // showAd is called.
        idle();

        ads.showAd("home_banner", bannerContainer);
        idle();
        // addToContainer leaves the ad view as the container's only child, so index 0 is the
        // banner; if nothing was shown, getChildAt returns null and this throws.
        bannerContainer.getChildAt(0).performClick();
        idle();

        ads.openAd(activity, "level_reward", "level_end");
        idle();
        // The video's view is taken as the last child of the activity's content frame, which was
        // added after the banner container.
        ViewGroup screen = activity.findViewById(android.R.id.content);
        View video = screen.getChildAt(screen.getChildCount() - 1);
        ArrayList<View> close = new ArrayList<>();
        // Collects the views whose content description contains "close" (the View API matches
        // case-insensitively); close.get(0) throws if none was found.
        video.findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        idle();
    }

    /**
     * One line per event, in the form: loaded home_banner (<platform> <ad id>).
     */
    private static void print(String what, AdEvent event) {
        System.out.println(what + " " + event.getAdKey() + " (" + event.getAdItem().getPlatform() + " " + event.getAdId() + ")");
    }

    /**
     * Runs every task that is due on the main looper, so posted callbacks fire before the next
     * step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
