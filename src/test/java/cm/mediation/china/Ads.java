/*
 * Test helpers that drive the MediationManager from AppContext as an app would: config builds the
 * JSON of ids and slots, start reads it, attaches a Recorder and starts the SDKs, and load also
 * requests every slot and checks that it loaded. Robolectric keeps the main looper paused, so the
 * helpers call idle to run posted work before anything is asserted. Recorder keeps two parallel
 * lists, an event string per callback and the AdEvent behind it, which heard and the tests read by
 * matching index.
 */
package cm.mediation.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import cm.lib.utils.EventLogger;
import cm.mediation.china.core.mediation.impl.MediationManager;
import cm.mediation.china.core.mediation.in.AdEvent;
import cm.mediation.china.core.mediation.in.AdEventCenter;
import cm.mediation.china.core.mediation.in.AdListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: builds configs the way an app ships them and records what listeners hear. */
final class Ads {
    private Ads() {
    }

    static MediationManager center() {
        // The cast holds only while AdEventCenter is backed by MediationManager; tests call this
        // repeatedly and expect state set through one call to be seen through the next.
        return (MediationManager) AppContext.getInstance().createInstance(AdEventCenter.class);
    }

    /** An ad item of a plan row. */
    static JSONObject item(String platform, String type, String id) throws JSONException {
        return new JSONObject().put("platform", platform).put("type", type).put("id", id);
    }

    /** A slot whose plan has one row per given row of items; scenes "home" for request and show. */
    static JSONObject slot(JSONObject... rows) throws JSONException {
        JSONArray adList = new JSONArray();
        // Each given item becomes a row of its own holding just that item, so slot(a, b) is a
        // two-row waterfall with a in row 0 and b in row 1.
        for (JSONObject row : rows) adList.put(new JSONArray().put(row));
        JSONObject plan = new JSONObject().put("preferred_y", 0).put("ad_list", adList);
        return new JSONObject().put("request_scene", new JSONArray().put("home"))
                .put("show_scene", new JSONArray().put("home"))
                .put("plan_list", new JSONArray().put(plan));
    }

    /** The config JSON with the given slots (key, slot, key, slot...), and the app ids of every platform. */
    static JSONObject config(Object... keysAndSlots) throws JSONException {
        JSONArray ids = new JSONArray();
        // Every platform gets app_id "app_<platform>" and app_key "key_<platform>", for example
        // "app_tt" and "key_mintegral", which CoreTest reads back.
        for (String platform : new String[]{"tt", "tt_comb", "gdt", "ks", "baidu_ad", "mintegral"}) {
            ids.put(new JSONObject().put("platform", platform).put("app_id", "app_" + platform).put("app_key", "key_" + platform));
        }
        JSONObject config = new JSONObject().put("ids", ids);
        // Arguments are read in pairs, the even one cast to String as the slot key; an odd count
        // throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndSlots.length; i += 2) config.put((String) keysAndSlots[i], keysAndSlots[i + 1]);
        return config;
    }

    /** Reads the config, starts the SDKs and returns a recorder of every event. */
    static Recorder start(JSONObject config) {
        MediationManager center = center();
        // The listener is added after the config is read but before initAdSdks, so SDK init
        // completion reaches the recorder as "init"; idle then runs the callbacks the SDKs posted.
        center.Deserialization(config);
        Recorder recorder = new Recorder();
        center.addListener(null, recorder);
        center.initAdSdks();
        idle();
        return recorder;
    }

    /**
     * Reads a config of one slot per type of the platform (the slot's key is its type, its ad id
     * idOf(type, index)), starts the SDKs, requests every slot and checks each loaded.
     */
    static Recorder load(String platform, BiFunction<String, Integer, String> idOf, String... types) throws JSONException {
        List<Object> slots = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            slots.add(types[i]);
            // The slot key is the type itself, so heard(recorder, type) finds each slot's events;
            // idOf receives the type and its position in types.
            slots.add(slot(item(platform, types[i], idOf.apply(types[i], i))));
        }
        Recorder recorder = start(config(slots.toArray()));
        // All requests go out before a single idle, so the loads run together; a refused request
        // or a missing "loaded" fails with the type as message.
        for (String type : types) assertTrue(type, center().requestAd(type, "home"));
        idle();
        for (String type : types) assertTrue(type, recorder.events.contains("loaded:" + type));
        return recorder;
    }

    /** Builds the activity the library asked to start, which must be of this type. */
    static <T extends Activity> T startedActivity(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so consecutive calls return
        // launches in order; with no launch pending the intent is null and the call fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so its layout exists before
        // a test queries it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The stand-in creative under root: the parent of its close control. */
    static View creative(View root) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The first view whose content description contains "close" is taken; with none, get(0)
        // throws.
        return (View) found.get(0).getParent();
    }

    /** The events the listener heard for one slot, in order, without the key. */
    static List<String> heard(Recorder recorder, String key) {
        List<String> names = new ArrayList<>();
        for (String event : recorder.events) {
            // Only events ending in ":" plus the key count, and the text before the first colon is
            // kept, so "loaded:banner" gives "loaded".
            if (event.endsWith(":" + key)) names.add(event.substring(0, event.indexOf(':')));
        }
        return names;
    }

    static void idle() {
        // Runs every task already due on the paused main looper without moving the clock; delayed
        // work needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        // Advances the looper clock by ms and runs whatever falls due, for example 30000 to reach
        // a 30-second refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A visible activity whose content is the returned container. */
    static FrameLayout container() {
        // setup resumes the activity and makes it visible, so the container is attached to a
        // window when an ad is shown in it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /** Clicks the first view under root with this content description ("close" for a stand-in ad's close control). */
    static void click(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The click's effects are flushed with idle before returning.
        found.get(0).performClick();
        idle();
    }

    /** Whether the event log holds an event of this category and action containing the text. */
    static boolean logged(String categoryAction, String text) {
        // A prefix match on category and action plus a substring match on the rest, for example
        // "ad_request/fail" with "config is null".
        for (String event : EventLogger.SENT) {
            if (event.startsWith(categoryAction) && event.contains(text)) return true;
        }
        return false;
    }

    /**
     * Records every AdListener callback in arrival order; events and adEvents grow together, so an
     * index found in one reaches the other.
     */
    static final class Recorder implements AdListener {
        final List<String> events = new ArrayList<>();
        final List<AdEvent> adEvents = new ArrayList<>();

        private void add(String name, AdEvent event) {
            // Each entry is the callback name and the event's ad key joined by a colon.
            events.add(name + ":" + event.getAdKey());
            adEvents.add(event);
        }

        @Override
        public void onSdkInitFinished() {
            events.add("init");
            // A null keeps adEvents the same length as events, since init carries no AdEvent.
            adEvents.add(null);
        }

        @Override
        public void onAdError(AdEvent event, int code, String msg) {
            add("error", event);
        }

        @Override
        public void onAdClicked(AdEvent event) {
            add("click", event);
        }

        @Override
        public void onAdClosed(AdEvent event) {
            add("close", event);
        }

        @Override
        public void onAdComplete(AdEvent event) {
            add("complete", event);
        }

        @Override
        public void onAdFailed(AdEvent event) {
            add("failed", event);
        }

        @Override
        public void onAdImpression(AdEvent event) {
            add("impression", event);
        }

        @Override
        public void onAdLoaded(AdEvent event) {
            add("loaded", event);
        }

        @Override
        public void onAdReward(AdEvent event) {
            add("reward", event);
        }

        @Override
        public void onAdRewardFail(AdEvent event) {
            add("rewardFail", event);
        }
    }
}
