/*
 * Covers the fourth page of MainActivity: the personalised-recommendation switch and its stored
 * state, and the entries that start the feedback, agreement, policy and filing screens. It also
 * tests feedback input checks and the filing lookup with its retries. Each test opens a fresh
 * MainActivity on that page, and every click is followed by an idle so that posted work runs
 * before results are read. The interceptor given to p.m rewrites each request it sees to http on
 * the mock server's host and port. The server's queued answers are consumed in order.
 */
package remnants.chess.master.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import h.f.i.p;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import remnants.chess.master.MainActivity;
import remnants.chess.master.R;
import remnants.chess.master.ad.AdPreferences;
import remnants.chess.master.common.PrivacyActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Mine page, feedback and the filing lookup. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final MockWebServer server = new MockWebServer();
    private MainActivity main;
    private View mine;

    @Before
    public void openMine() throws Exception {
        // Started first so that its host and port are fixed before any request is rewritten.
        server.start();
        // The filing lookup's absolute URL goes to the loopback server.
        p.m(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme("http")
                        .host(server.getHostName()).port(server.getPort()).build()).build())).build());
        // Builds a fresh activity, which reads the stored switch state again; the switch test
        // relies on this.
        mine = mine();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new MainActivity switched to its fourth tab; returns that page's view. */
    private View mine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        // Index 3 is the fourth tab; set without smooth scrolling and then idled so the page's
        // view exists before it is read.
        pager.setCurrentItem(3, false);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
    }

    /** Clicks a view of the Mine page and returns the screen it starts. */
    private Intent open(int id) {
        mine.findViewById(id).performClick();
        idle(); // re-arms ButterKnife's click debounce
        // Read from main's shadow, so each call consumes one started intent and later calls never
        // see earlier ones.
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        // Fails early if the entry started a screen other than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static int icon(View page) {
        // Drawables are compared by the resource id they were created from, because two drawables
        // cannot be compared directly.
        return shadowOf(((ImageView) page.findViewById(R.id.user_notice)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchLabelAndEntries() {
        assertEquals(R.mipmap.switch_on, icon(mine));
        // The switch starts on, so this click turns personalization off and the click further down
        // turns it back on.
        open(R.id.user_notice);
        assertFalse(AdPreferences.isPersonalized());
        assertEquals(R.mipmap.switch_off, icon(mine));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        // The page shows the stored choice when it opens again.
        View again = mine();
        assertEquals(R.mipmap.switch_off, icon(again));
        mine = again;
        open(R.id.user_notice);
        assertTrue(AdPreferences.isPersonalized());
        assertEquals(R.mipmap.switch_on, icon(mine));
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());

        TextView label = mine.findViewById(R.id.tv_provider);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(main.getString(R.string.provider), label.getText().toString());
        assertEquals(AdviceActivity.class.getName(), open(R.id.tv_advice).getComponent().getClassName());
        // Java evaluates these left to right, so the agreement entry is clicked first and the
        // policy entry second.
        Intent agreement = open(R.id.tv_service), policy = open(R.id.tv_policy);
        assertEquals(PrivacyActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("type", -1));
        assertEquals(PrivacyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(0, policy.getIntExtra("type", -1));
        Intent filing = open(R.id.tv_provider);
        assertEquals(ProviderActivity.class.getName(), filing.getComponent().getClassName());
        // The filing screen receives the label text as provider, which becomes the name it looks
        // up.
        assertEquals(label.getText().toString(), filing.getStringExtra("provider"));
    }

    @Test
    public void feedbackNeedsOneField() {
        AdviceActivity advice = start(open(R.id.tv_advice), AdviceActivity.class);
        View submit = advice.findViewById(R.id.bt_submit);
        ((EditText) advice.findViewById(R.id.et_content)).setText("  ");
        submit.performClick();
        idle();
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
        ((EditText) advice.findViewById(R.id.et_content2)).setText("悔棋按钮再大一点");
        submit.performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());
    }

    /** Waits up to 5 s for the result text to start with prefix. */
    private static void awaitResult(TextView result, String prefix) throws InterruptedException {
        // Polls at most 250 times 20 ms; on failure the assert message shows the last text seen.
        for (int i = 0; i < 250 && !result.getText().toString().startsWith(prefix); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(result.getText().toString(), result.getText().toString().startsWith(prefix));
    }

    @Test
    public void filingLookupRetriesShowsRecordAndSearchesAgain() throws Exception {
        String record = new JSONObject().put("serviceName", "象棋大师").put("serviceLicence", "ICP-1")
                .put("unitName", "示例科技").put("updateRecordTime", "2024-01-01").put("natureName", "企业").toString();
        // Two failures are retried; the third answer holds the record.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody(new JSONObject().put("code", 200)
                .put("data", new JSONObject().put("list", "[" + record + "]")).toString()));
        ProviderActivity provider = start(open(R.id.tv_provider), ProviderActivity.class);
        TextView result = provider.findViewById(R.id.result);
        awaitResult(result, "App名称: 象棋大师");
        assertTrue(result.getText().toString().endsWith("主办单位性质:企业"));
        // All three answers were consumed, two 500 statuses and then the record, so the lookup
        // retried twice.
        assertEquals(3, server.getRequestCount());
        // This is the first attempt of the lookup, which sends the label text as name.
        assertEquals(main.getString(R.string.provider), server.takeRequest().getRequestUrl().queryParameter("name"));

        // A code 200 with no data shows the not-filed text together with a failure toast.
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        ((EditText) provider.findViewById(R.id.search)).setText(" 新名称 ");
        provider.findViewById(R.id.qib_search).performClick();
        awaitResult(result, "App未备案/备案号填写错误");
        assertEquals("查询失败，请稍候再试", ShadowToast.getTextOfLatestToast());
        // One request from the first lookup was taken above; these two calls take the other two,
        // so the next request is the new search.
        server.takeRequest();
        server.takeRequest();
        assertEquals("新名称", server.takeRequest().getRequestUrl().queryParameter("name"));
    }
}
