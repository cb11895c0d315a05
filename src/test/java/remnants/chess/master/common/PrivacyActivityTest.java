/*
 * Checks that the policy screen, opened from the fourth page of MainActivity, loads the page URL
 * the server returns, and falls back to the bundled asset when the server answers with another
 * code or the request fails. Each case queues one MockResponse, clicks the entry and builds
 * PrivacyActivity from the intent that click started. It then polls that activity's WebView until
 * a URL is loaded. The mock server's address is set as the server.url system property before
 * HttpConfig.init runs, and is cleared after each test.
 */
package remnants.chess.master.common;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import remnants.chess.master.MainActivity;
import remnants.chess.master.R;
import remnants.chess.master.utils.HttpConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The policy screens prefer the server's page and fall back to the bundled asset. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    /**
     * A fresh server for each test instance; each queued answer is taken by one policy request, in
     * the order the requests arrive.
     */
    private final MockWebServer server = new MockWebServer();
    private MainActivity main;
    private View mine;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Order matters here: the property is set first, then HttpConfig.init runs, and only then
        // is MainActivity built.
        System.setProperty("server.url", server.url("/").toString());
        HttpConfig.init(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        // Index 3 is the fourth tab; switching without smooth scrolling and then idling the looper
        // lets that page's view exist before getItem(3).getView() is read.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        mine = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("server.url");
        server.shutdown();
    }

    /** Opens an entry of the Mine page (tv_service: type 1, tv_policy: type 0), answers its request, returns the URL it loads. */
    private String open(int entry, MockResponse answer) throws Exception {
        server.enqueue(answer);
        // The click only records a started intent; the next step builds a real PrivacyActivity
        // from it so that its own request runs.
        mine.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowWebView web = shadowOf((WebView) privacy.findViewById(R.id.webView));
        // Polls at most 250 times 20 ms, about 5 s of real time, because the answer arrives on
        // another thread and the URL loads only once the main looper runs. Returns null if nothing
        // loaded in time.
        for (int i = 0; i < 250 && web.getLastLoadedUrl() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return web.getLastLoadedUrl();
    }

    @Test
    public void serverPageOrBundledAsset() throws Exception {
        assertEquals("https://advert.example/m/agreement.html", open(R.id.tv_service,
                new MockResponse().setBody("{\"code\":200,\"obj\":{\"pageUrl\":\"agreement.html\"}}")));
        // takeRequest hands requests back in arrival order, so this is the request made by the
        // agreement entry.
        HttpUrl url = server.takeRequest().getRequestUrl();
        assertEquals("/api/getPolicyInfo", url.encodedPath());
        // Type 1 sends the package name followed by .UserRule, and type 0 sends the package name
        // alone, as the next check shows.
        assertEquals("remnants.chess.master.UserRule", url.queryParameter("umengid"));
        assertEquals("huawei", url.queryParameter("channelId"));

        assertEquals("https://advert.example/m/policy.html", open(R.id.tv_policy,
                new MockResponse().setBody("{\"code\":200,\"obj\":{\"pageUrl\":\"policy.html\"}}")));
        assertEquals("remnants.chess.master", server.takeRequest().getRequestUrl().queryParameter("umengid"));
        // Another code, then a failed request: the bundled asset of the type.
        assertEquals("file:///android_asset/privacy_policy.html",
                open(R.id.tv_policy, new MockResponse().setBody("{\"code\":404}")));
        assertEquals("file:///android_asset/user_agreement.html",
                open(R.id.tv_service, new MockResponse().setBody("{\"code\":500}")));
        // A 500 status with no JSON body takes the same fallback as a JSON code other than 200.
        assertEquals("file:///android_asset/privacy_policy.html",
                open(R.id.tv_policy, new MockResponse().setResponseCode(500)));
        assertEquals("file:///android_asset/user_agreement.html",
                open(R.id.tv_service, new MockResponse().setResponseCode(500)));
    }
}
