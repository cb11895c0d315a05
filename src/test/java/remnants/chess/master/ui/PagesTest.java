/*
 * Drives the main screen's endgame and article pages and the article screen under Robolectric,
 * with the ad flags switched on before each test. Helpers move MainActivity's pager to a page,
 * build whichever activity an earlier one asked to start from its recorded intent, and read the
 * ArticleModel carried in that intent's "model" extra. The tests check the two-column grid and the
 * article list against ArticleModel.getData(), and check that the detail screen loads HTML
 * produced off the main thread. The main looper is idled after each click, so that posted work
 * runs before the next started intent is read.
 */
package remnants.chess.master.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import remnants.chess.master.MainActivity;
import remnants.chess.master.R;
import remnants.chess.master.ad.AdActivity;
import remnants.chess.master.ad.AdConfig;
import remnants.chess.master.ad.AdManager;
import remnants.chess.master.ad.AdPreferences;
import remnants.chess.master.model.ArticleModel;
import remnants.chess.master.ui.second.DetailActivity;
import remnants.chess.master.ui.second.TypesActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The endgame and article pages and the article screen. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void adsOn() {
        // Ads on and the stand-in SDK started, so each tap passes through a full-screen ad.
        AdConfig.adClosed = false;
        AdConfig.adFree = false;
        AdConfig.adPlatform = 1;
        AdActivity.adEnabled = true;
        AdActivity.lastAdShowTime = 0;
        AdActivity.adDelayMillis = 0;
        // The manager gets a null argument, and the callback ignores both success and failure, so
        // the tests go on whatever the SDK reports.
        AdManager.getInstance().init(null);
        AdPreferences.init(new TTAdSdk.Callback() {
            public void success() {
            }

            public void fail(int code, String msg) {
            }
        });
        // Runs whatever the init calls posted to the main looper before any test starts.
        idle();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity switched to page i; returns that page's view. */
    private static View page(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.pager);
        // Passing false switches the page without the scroll animation, so page i is current at
        // once. The tests use 1 for the endgame page and 2 for the article list.
        pager.setCurrentItem(i, false);
        // Lets a frame pass, so the page is laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Starts the activity the way prev started it and lays it out. */
    private static <T extends Activity> T next(Activity prev, Class<T> type) {
        // This reads and removes the latest intent prev started. Asserting its component here
        // makes a wrong target fail at this point, not as a cast or lookup error later.
        Intent intent = shadowOf(prev).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and can be clicked.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static ArticleModel model(Activity detail) {
        // Returns null if the starter put no "model" extra.
        return (ArticleModel) detail.getIntent().getSerializableExtra("model");
    }

    @Test
    public void endgamesStartOpensGridThenArticle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The idle lets the click's posted work, including the ad step, finish before the started
        // intent is read.
        page(main, 1).findViewById(R.id.qib_start).performClick();
        idle();
        TypesActivity types = next(main, TypesActivity.class);
        RecyclerView rv = types.findViewById(R.id.rv);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(ArticleModel.getData().size(), rv.getAdapter().getItemCount());
        // With two spans, children 0 and 1 share the first row. That is why the second has the
        // same top and a larger left.
        View first = rv.getChildAt(0), second = rv.getChildAt(1);
        // Two columns: the second item sits beside the first.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getLeft());
        // Data item 1 carries this title, and clicking it must deliver that same article to
        // DetailActivity.
        assertEquals("屏风马应中炮", ((TextView) second.findViewById(R.id.title)).getText().toString());
        second.performClick();
        assertEquals("屏风马应中炮", model(next(types, DetailActivity.class)).title);
    }

    @Test
    public void articleTapOpensDetailAfterAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = page(main, 2).findViewById(R.id.rv);
        assertEquals(ArticleModel.getData().size(), rv.getAdapter().getItemCount());
        // The second article is tapped, then idling lets the ad step complete before
        // DetailActivity's intent is looked for.
        rv.getChildAt(1).performClick();
        idle();
        assertEquals("屏风马应中炮", model(next(main, DetailActivity.class)).title);
    }

    @Test
    public void detailShowsRewrittenArticle() throws Exception {
        TypesActivity types = Robolectric.buildActivity(TypesActivity.class).setup().get();
        // Starts the detail screen for the first article from types, so next() finds the intent
        // there.
        DetailActivity.start(types, ArticleModel.getData().get(0));
        DetailActivity detail = next(types, DetailActivity.class);
        assertEquals("中炮开局的要点",
                ((QMUITopBarLayout) detail.findViewById(R.id.topBar)).getTitleView().getText().toString());
        // The shadow records the last loadDataWithBaseURL call, which stays null until the
        // processed page is posted back.
        ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.webView));
        // The HTML is rewritten on a background thread and posted back.
        for (int i = 0; i < 250 && web.getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        String html = web.getLastLoadDataWithBaseURL().data;
        // The HTML is the assertion message, so a failure prints the whole page. The checks below
        // require links and reply-read markup to be gone while the body text stays.
        assertTrue(html, html.contains("<img src=\"file:///android_asset/article.png\" width=\"100%\" height=\"auto\">"));
        assertFalse(html.contains("href"));
        assertFalse(html.contains("reply-read"));
        assertTrue(html.contains("中炮是象棋中最常见的开局之一"));
    }
}
