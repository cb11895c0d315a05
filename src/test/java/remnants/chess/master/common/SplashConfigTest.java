package remnants.chess.master.common;

import android.os.Looper;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import remnants.chess.master.MainActivity;
import remnants.chess.master.R;
import remnants.chess.master.ad.AdActivity;
import remnants.chess.master.ad.AdConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static remnants.chess.master.common.StartFlowTest.*;

/**
 * SplashActivity's config rules, on the package-key path: AdConfig.getAppId() is the constant "1",
 * so the by-app-id path cannot be reached without changing main code.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {
    MockWebServer server = new MockWebServer();

    @Before
    public void reset() throws Exception {
        AdConfig.adClosed = false;
        AdConfig.adMode = 1;
        AdConfig.showSplashAd = true;
        AdActivity.adDelayMillis = 0;
        Field channels = AdConfig.class.getDeclaredField("channels");
        channels.setAccessible(true);
        ((Map<?, ?>) channels.get(null)).clear();
        serve(server);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("server.url");
        server.shutdown();
    }

    /**
     * Serves one answer to a new splash; true when the splash ad shows, false when it goes
     * straight to MainActivity.
     */
    private boolean run(String code, String closeAd, int vacation, String obj) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":" + code + ",\"closeAd\":" + closeAd
                + ",\"vacation\":" + vacation + (obj == null ? "" : ",\"obj\":{" + obj + "}") + "}"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        waitFor(() -> container.getChildCount() > 0 || started() != null);
        boolean shown = container.getChildCount() > 0;
        // Let a shown splash close, then drop the starts it made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertStarted(MainActivity.class);
        return shown;
    }

    private boolean run(int vacation, String obj) throws Exception {
        return run("200", "0", vacation, obj);
    }

    @Test
    public void adModeAndDelay() throws Exception {
        for (int m = 1; m <= 5; m++) {
            run(0, "\"adMode\":\"" + m + "\",\"adDelay\":\"" + m + "\"");
            assertEquals(m, AdConfig.adMode);
            assertEquals(m * 60_000L, AdActivity.adDelayMillis);
        }
        assertEquals("/api/queryConfigByKey?key=remnants.chess.master", server.takeRequest().getPath());
        // An unknown mode keeps vacation; a non-numeric delay keeps the previous one.
        run(2, "\"adMode\":\"9\",\"adDelay\":\"x\"");
        assertEquals(2, AdConfig.adMode);
        assertEquals(300_000L, AdActivity.adDelayMillis);
    }

    @Test
    public void showSplashAd() throws Exception {
        assertTrue(run(1, ""));
        assertTrue(AdConfig.showSplashAd);
        assertFalse(run(1, "\"zol\":\"x\""));
        assertFalse(AdConfig.showSplashAd);
        assertFalse(run(1, "\"adMode\":\"3\""));
        // This channel's entry "1.6" makes isAdAllowed() false, which forces the splash on.
        assertTrue(run(1, "\"zol\":\"x\",\"huawei\":\"1.6\""));
        // Mode 0, and mode 4 with an entry for this channel, skip it after the SDK starts.
        assertFalse(run(0, ""));
        assertTrue(run(1, "\"adMode\":\"4\""));
        assertFalse(run(1, "\"adMode\":\"4\",\"huawei\":\"2\""));
    }

    @Test
    public void closeAd() throws Exception {
        // closeAd 0 with a config map never reopens closed ads; without one, or on another
        // code, adClosed follows closeAd.
        AdConfig.adClosed = true;
        assertFalse(run(1, ""));
        assertTrue(AdConfig.adClosed);
        assertTrue(run("500", "0", 1, null));
        assertFalse(AdConfig.adClosed);
        assertFalse(run("200", "1", 1, null));
        assertTrue(AdConfig.adClosed);
    }
}
