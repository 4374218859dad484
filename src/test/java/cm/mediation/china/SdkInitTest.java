/*
 * Checks SDK state around initAdSdks in a process where no SDK has started. A Kuaishou slot
 * requested before init fails on every row and then fails as a whole. Ads.start must leave Pangle
 * initialised and tell listeners "init" only once, even when initAdSdks runs again. NAME_ASCENDING
 * keeps a_ first, before anything has been initialised.
 */
package cm.mediation.china;

import static cm.mediation.china.Ads.center;
import static cm.mediation.china.Ads.config;
import static cm.mediation.china.Ads.item;
import static cm.mediation.china.Ads.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Runs in a process of its own (surefire forks one per class): the SDKs start uninitialised. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdkInitTest {
    /**
     * Slot key shared by both tests; the rows behind it differ per test.
     */
    private static final String KEY = "home_banner";

    @Test
    public void a_everyRowFailingBeforeInitFailsTheSlot() throws Exception {
        // Kuaishou loads go to its SDK without a readiness check; before init they fail
        center().Deserialization(config(KEY, slot(item("ks", "rewarded_video", "9001"), item("ks", "rewarded_video", "9002"))));
        Ads.Recorder recorder = new Ads.Recorder();
        center().addListener(null, recorder);
        // requestAd returns true although every row later fails, so the result only means that the
        // request began.
        assertTrue(center().requestAd(KEY, "home"));
        Ads.idle();
        // One error per row, in order, followed by a single "failed" for the slot.
        assertEquals(Arrays.asList("error:" + KEY, "error:" + KEY, "failed:" + KEY), recorder.events);
        assertFalse(center().isAdLoaded(KEY));
    }

    @Test
    public void b_initAdSdksStartsPangleWithTheConfigAppIdAndTellsListenersOnce() throws Exception {
        Ads.Recorder recorder = Ads.start(config(KEY, slot(item("tt", "banner", "t1"))));
        assertTrue(TTAdSdk.isInitSuccess());
        assertEquals(Arrays.asList("init"), recorder.events);
        // Calling initAdSdks a second time must not tell the listener again.
        center().initAdSdks();
        Ads.idle();
        assertEquals(Arrays.asList("init"), recorder.events);
    }
}
