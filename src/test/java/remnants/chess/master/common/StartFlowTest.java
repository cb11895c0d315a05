/*
 * Drives the app from StartActivity through the privacy dialog and SplashActivity to MainActivity
 * under Robolectric, and also checks the game screen's sound and music settings. Robolectric
 * records started activities but does not run them, so each test reads the next started intent
 * from the application's shadow and builds the following activity itself. The static helpers app,
 * waitFor, started, assertStarted and serve are shared with SplashConfigTest through a static
 * import. AdConfig's static flags persist between tests, so reset restores them before each test.
 * Any test that talks to the mock server first points server.url at it through serve.
 */
package remnants.chess.master.common;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.tab.QMUITabView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import h.f.i.p;
import remnants.chess.master.App;
import remnants.chess.master.MainActivity;
import remnants.chess.master.R;
import remnants.chess.master.ad.AdConfig;
import remnants.chess.master.mine.MineFragment;
import remnants.chess.master.mine.PrivacyDialog;
import remnants.chess.master.ui.Page1Fragment;
import remnants.chess.master.ui.Page2Fragment;
import remnants.chess.master.ui.Page3Fragment;
import remnants.chess.master.ui.second.ChessGameActivity;
import remnants.chess.master.utils.HttpConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The first launch, the splash, the main screen and the app's start-up work, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, moving its clock 100 ms a round, until done or ~5 s of real time. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round moves the looper clock 100 ms and runs due tasks, then sleeps 20 ms of real
        // time so network threads can post results. 250 rounds give 25 s of looper time and about
        // 5 s of wall time before the final assert fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only peeks, so a later assertStarted still consumes the same intent; returns null when
     * nothing has been started.
     */
    static Intent started() {
        return shadowOf(app()).peekNextStartedActivity();
    }

    static void assertStarted(Class<?> type) {
        // Consumes the intent; with nothing started, next is null and the call throws
        // NullPointerException rather than failing the assert.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    static void serve(MockWebServer server) {
        // The base URL must be set before HttpConfig.init is called.
        System.setProperty("server.url", server.url("/").toString());
        HttpConfig.init(app());
    }

    /**
     * A new server for each test; tests that never call serve still shut it down in tearDown.
     */
    MockWebServer server = new MockWebServer();

    @Before
    public void reset() {
        // These statics live for the whole JVM, so every test starts with ads open, mode 1 and the
        // splash ad on.
        AdConfig.adClosed = false;
        AdConfig.adMode = 1;
        AdConfig.showSplashAd = true;
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("server.url");
        server.shutdown();
    }

    private StartActivity launch() {
        // setup runs create, start and resume; idling then lets the dialog, or the splash start
        // posted during start-up, happen before the test looks.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    @Test
    public void firstLaunchAgreeThenSecondLaunch() {
        StartActivity start = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On a first launch nothing is stored under first, so the privacy dialog shows.
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        TextView message = dialog.findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        assertTrue(text.toString().startsWith("  请你务必审慎阅读"));
        // The links: 用户协议 opens type 1, 隐私政策 type 0.
        String[] words = {"用户协议", "隐私政策"};
        int[] types = {1, 0};
        for (int i = 0; i < 2; i++) {
            // Adding 1 skips the opening 《, so the span must cover exactly the four characters of
            // the title and not the bracket.
            int at = text.toString().indexOf("《" + words[i]) + 1;
            ClickableSpan[] spans = text.getSpans(at, at + 4, ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(at, text.getSpanStart(spans[0]));
            assertEquals(at + 4, text.getSpanEnd(spans[0]));
            // Calling onClick directly starts PrivacyActivity through the application, which is
            // where getNextStartedActivity looks.
            spans[0].onClick(message);
            Intent link = shadowOf(app()).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), link.getComponent().getClassName());
            assertEquals(types[i], link.getIntExtra("type", -1));
        }
        dialog.findViewById(R.id.agree_bt).performClick();
        // The default is true, so reading false proves that agreeing wrote first=false.
        assertFalse(app().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).getBoolean("first", true));
        assertStarted(SplashActivity.class);
        assertTrue(start.isFinishing() && !dialog.isShowing());

        // On the second launch the stored flag skips the dialog: the shown-dialog count stays at
        // one and the splash starts at once.
        StartActivity again = launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertStarted(SplashActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void refuseFinishesWithoutSplash() {
        StartActivity start = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse_bt).performClick();
        assertTrue(start.isFinishing());
        // Refusing starts nothing and writes no first key, so the stored state stays as it was
        // before any launch.
        assertNull(started());
        assertFalse(app().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).contains("first"));
    }

    /** The splash as StartActivity starts it on a later launch. */
    private SplashActivity splash() {
        // commit writes synchronously, so StartActivity already reads false and skips the dialog.
        app().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
        launch();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void splashClosedAdGoesStraightToMain() throws Exception {
        // closeAd 1 means the splash container stays empty and MainActivity starts.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"closeAd\":1,\"vacation\":1,\"obj\":{}}"));
        serve(server);
        SplashActivity splash = splash();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        // Waits for either outcome, so a wrongly shown ad fails the assert that follows rather
        // than timing out.
        waitFor(() -> started() != null || container.getChildCount() > 0);
        assertEquals(0, container.getChildCount());
        assertStarted(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRetriesRefusedConnectionThreeTimes() throws Exception {
        // serve fixes the URL first; shutting the server down then leaves nothing listening there,
        // so every connection is refused.
        serve(server);
        server.shutdown();
        int[] calls = {0};
        // The interceptor runs once per attempt, so calls counts the attempts made through the
        // client given to p.m. After the third attempt fails, the splash still moves on to
        // MainActivity.
        p.m(new OkHttpClient.Builder().addInterceptor(chain -> {
            calls[0]++;
            return chain.proceed(chain.request());
        }).build());
        splash();
        waitFor(() -> started() != null);
        assertStarted(MainActivity.class);
        assertEquals(3, calls[0]);
    }

    @Test
    public void splashAdShowsThenMain() throws Exception {
        // closeAd 0 with vacation 1 lets the splash ad show.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"closeAd\":0,\"vacation\":1,\"obj\":{}}"));
        serve(server);
        SplashActivity splash = splash();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        waitFor(() -> container.getChildCount() > 0);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
        // Nothing starts while the ad is up; advancing 3000 ms of looper time lets it close and
        // start MainActivity.
        assertNull(started());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertStarted(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    private static void tap(View view) {
        // Both events share one down time and touch point 5,5 inside the view; idling 500 ms then
        // lets the tab click and the pager switch complete.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void collect(View view, List<View> tabs) {
        // The walk visits children in order, so tabs ends up in the same order as the tab views in
        // the tree.
        if (view instanceof QMUITabView) tabs.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), tabs);
        }
    }

    @Test
    public void mainSwitchesFourPagesByTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.pager);
        List<View> tabs = new ArrayList<>();
        collect(main.findViewById(R.id.tabs), tabs);
        assertEquals(4, tabs.size());
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] pages = {Page1Fragment.class, Page2Fragment.class, Page3Fragment.class, MineFragment.class};
        // Holds one view for each page that must be shown once its tab is tapped; pages 0 and 1
        // both have a view with the id qib_start.
        int[] ids = {R.id.qib_start, R.id.qib_start, R.id.rv, R.id.tv_provider};
        // In the order 3, 1, 2, 0 each tap moves to a different page from the one before it.
        for (int i : new int[]{3, 1, 2, 0}) {
            tap(tabs.get(i));
            assertEquals(i, pager.getCurrentItem());
            // FragmentPagerAdapter tags each fragment android:switcher:<pager id>:<position>, so
            // this finds the instance the pager actually attached.
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            assertEquals(pages[i], page.getClass());
            assertTrue(page.getUserVisibleHint());
            assertSame(pager, page.getView().getParent());
            assertTrue(page.getView().findViewById(ids[i]).isShown());
        }
    }

    @Test
    public void musicButtonAndStoredSettings() {
        // A fresh app starts with both switched on.
        assertTrue(App.soundOn && App.musicOn);
        app().getSharedPreferences("setting.xml", Context.MODE_PRIVATE).edit()
                .putBoolean("sound", false).putBoolean("music", false).commit();
        // The stored false values reach the statics only through this explicit loadSettings call.
        App.getInstance().loadSettings();
        assertFalse(App.soundOn || App.musicOn);
        Activity game = Robolectric.buildActivity(ChessGameActivity.class).setup().get();
        Button music = game.findViewById(R.id.music);
        assertEquals("音效：关", ((Button) game.findViewById(R.id.soundEffect)).getText().toString());
        assertEquals("音乐：关", music.getText().toString());
        assertFalse(App.musicPlaying);
        // With music off in the settings, the first click turns playback and the label on and the
        // second click turns them off again.
        music.performClick();
        assertTrue(App.musicPlaying);
        assertEquals("音乐：开", music.getText().toString());
        music.performClick();
        assertFalse(App.musicPlaying);
        assertEquals("音乐：关", music.getText().toString());
    }
}
