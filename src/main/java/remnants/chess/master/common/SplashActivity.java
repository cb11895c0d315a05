/*
 * Runs the launch splash screen. initViews reads remote ad settings through one of two fetch
 * paths, and each path stores its results in static AdConfig and AdActivity fields before calling
 * startAfterDelay. startAfterDelay schedules initAdSdkAndLaunch half a second later, which
 * initializes analytics and the ad SDK and then either loads a full-screen splash ad into
 * mSplashContainer or moves straight on. An ad close, an ad render or load failure, an SDK init
 * failure, closed ads and a suppressed splash all end in goToMainActivity, which opens
 * MainActivity and finishes this screen. A failed fetch is retried through the shared retryCount;
 * after that the flow continues with whatever configuration is already set.
 */
package remnants.chess.master.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import e.a.a.g.a;

import h.f.i.p;
import h.f.i.r;

import java.util.Map;

import remnants.chess.master.MainActivity;
import remnants.chess.master.R;
import remnants.chess.master.ad.AdActivity;
import remnants.chess.master.ad.AdConfig;
import remnants.chess.master.ad.AdPreferences;
import remnants.chess.master.ad.AdScreenUtils;
import remnants.chess.master.base.BaseActivity;
import remnants.chess.master.model.AdConfigModel;
import remnants.chess.master.utils.ScreenUtils;

public class SplashActivity extends BaseActivity {
    /**
     * Filled by SplashActivity_ViewBinding; it is made visible and given the ad view only when a
     * splash ad renders.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Attempt counter shared by the error handlers of both fetch methods. Starting at 1, the first
     * two errors raise it to 2 and 3 and fetch again, and the third error (3 > 2) gives up and
     * continues, so at most three requests are made.
     */
    private int retryCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        // A launch intent with FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task is being
        // brought forward, so this screen closes at once instead of repeating the config fetch and
        // the ad flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the static ad timing state and re-enables ads at each fresh launch, before any
        // configuration is read.
        AdActivity.lastAdShowTime = 0L;
        AdActivity.lastAdClickTime = 0L;
        AdActivity.adEnabled = true;
        // Chooses the fetch path: an app ID other than "1" together with a non-empty ad code ID
        // queries settings keyed by that app ID; otherwise fetchAdConfig uses the fixed package
        // key.
        if (!"1".equals(AdConfig.getAppId())&&!TextUtils.isEmpty(AdConfig.getAdCodeId())) {
            Log.i("广告TAG", "开始InitAdConfig");
            fetchAdConfigByAppId();
        } else {
            fetchAdConfig();
        }

    }

    /**
     * Fetch path keyed by AdConfig.getAppId(). It first records the app ID as an analytics event,
     * then its handler applies the status and channel check, the close flag, the ad mode, the ad
     * delay and the splash decision before calling startAfterDelay.
     */
    private void fetchAdConfigByAppId() {
        MobclickAgent.onEvent(this, "hou_tai","Appid"+ AdConfig.getAppId());
        p request = p.n("api/queryConfigByKey");
        request.d("key", AdConfig.getAppId());
        ((f_2) ((r) request).b(AdConfigModel.class)
                .g(h_2.c(this)))
                .a(new a<AdConfigModel>() {
                    // Only a code of 200 with a non-null map updates the mode, delay and splash
                    // settings. Any other response only sets adClosed from getCloseAd, and every
                    // path ends in startAfterDelay.
                    @Override
                    public void e(AdConfigModel model) {
                        Log.i("广告TAG", "http--" + model.toString());
                        if (model.getCode() == 200) {
                            Map<String, String> appConfigMap = model.getObj();
                            if (appConfigMap != null) {
                                String status = appConfigMap.get("status");

                                //判断渠道
                                String channel =getString(R.string.channel_name);
                                // Ads are closed when the map's status is "0" and its entry under
                                // this build's channel name matches the compared value, ignoring
                                // case; this block only ever sets the flag, it never clears it.
                                if ("0".equals(status) && "1.6".equalsIgnoreCase(appConfigMap.get(channel))) {
                                    AdConfig.adClosed = true;
                                }

                                // A getCloseAd value of 1 also closes ads; either condition on its
                                // own is enough.
                                if (model.getCloseAd() == 1) {
                                    AdConfig.adClosed = true;
                                }

                                //默认创建时的
                                AdConfig.adMode = model.getVacation();
                                // adMode starts from getVacation and is replaced only by a map
                                // value of "1" to "5". A missing value or any other value, such as
                                // "0" or "6", keeps the getVacation result.
                                String adMode = appConfigMap.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adMode = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.adMode = 5;
                                }

                                String adDelayStr = appConfigMap.get("adDelay");
                                // A non-empty adDelay is read as minutes and stored as
                                // milliseconds; for example, "5" gives 5 * 60 * 1000 = 300000. A
                                // non-numeric value is logged and leaves adDelayMillis unchanged.
                                if (!TextUtils.isEmpty(adDelayStr)) {
                                    try {
                                        int adDelay = Integer.parseInt(adDelayStr);
                                        AdActivity.adDelayMillis = adDelay * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Java precedence makes this (no zol entry and adMode not 3) or
                                // (isAdAllowed false). For example, an empty zol with adMode 2
                                // shows the splash, while a set zol with isAdAllowed true hides
                                // it.
                                if (TextUtils.isEmpty(appConfigMap.get("zol")) && AdConfig.adMode != 3 || !AdConfig.isAdAllowed()) {
                                    AdConfig.showSplashAd = true;
                                } else {
                                    AdConfig.showSplashAd = false;
                                }
                            } else {
                                AdConfig.adClosed = model.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adClosed = model.getCloseAd() == 1;
                        }

                        startAfterDelay();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the third failed request, the flow goes on with the current
                        // AdConfig values instead of retrying.
                        if (retryCount > 2) {
                            startAfterDelay();
                            return;
                        }
                        retryCount++;
                        fetchAdConfigByAppId();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Initializes analytics with AdConfig's key and this build's channel name, turns on automatic
     * page collection and logs a start event. It runs only from initAdSdkAndLaunch, and only when
     * ads are not closed.
     */
    private void initUmengSdk() {
        UMConfigure.init(this, AdConfig.umengAppKey, getString(R.string.channel_name), UMConfigure.DEVICE_TYPE_PHONE, "");//友盟的
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.onEvent(this, "start_app");
    }

    /**
     * Runs 500 ms after configuration is applied. With ads closed it goes straight to
     * MainActivity; otherwise it initializes analytics and then the ad SDK through AdPreferences,
     * and makes the splash decision only after that init succeeds.
     */
    private void initAdSdkAndLaunch() {
        if (!AdConfig.adClosed) {
            // 初始化广告SDK
            initUmengSdk();

            Log.i("广告TAG", "开始初始化");
            AdPreferences.init(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    // Ad mode 0, or mode 4 when isMode4Allowed returns true, overrides the fetched
                    // decision and skips the splash even if showSplashAd was set.
                    if ((AdConfig.adMode ==  0)||((AdConfig.isMode4Allowed()) && (AdConfig.adMode ==  4))){
                        AdConfig.showSplashAd = false;
                    }
                    if (AdConfig.showSplashAd) {
                        loadSplashAd();
                    } else {
                        // Navigation is posted with runOnUiThread so that it runs on the main
                        // thread, whichever thread delivers the SDK callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMainActivity();
                            }
                        });
                    }

                }

                @Override
                public void fail(int code, String msg) {
                    Log.i("广告TAG", "初始化失败");
                    // A failed SDK init marks ads as closed and moves on to MainActivity without a
                    // splash.
                    AdConfig.adClosed = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goToMainActivity();
                        }
                    });
                }
            });
        } else {
            goToMainActivity();
        }
    }

    /**
     * Needs the ad SDK to be initialized first. It builds an AdSlot whose express size comes from
     * AdScreenUtils and whose image size is the full screen in pixels, logs those sizes as an
     * analytics event, and requests a splash ad.
     */
    private void loadSplashAd() {
        if (!AdPreferences.isInitialized()) {
            return;
        }
        Log.i("广告TAG", "开始加载广告" + AdConfig.getAdCodeId());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenWidthPx = ScreenUtils.getScreenWidth(this);
        int screenHeightPx = ScreenUtils.getScreenHeight(this);
        float expressViewWidth = AdScreenUtils.getExpressWidth(this);
        float expressViewHeight = AdScreenUtils.getExpressHeight(this, screenHeightPx);
        Log.d("广告TAG",
                "loadSplashAd--" + expressViewWidth + "--" + expressViewHeight + "--" + screenWidthPx + "--" + screenHeightPx);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getAdCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(screenWidthPx, screenHeightPx)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        MobclickAgent.onEvent(this, "start_load_splash", "广告位:" + AdConfig.getAdCodeId() + "_" + "模块渲染尺寸："
                + expressViewWidth + "*" + expressViewHeight + "-Image尺寸" + screenWidthPx + "*" + screenHeightPx);

        TTAdNative adNative = AdPreferences.createAdManager().createAdNative(this);
        // The 5000 passed after the listener is the load timeout in milliseconds. Load success
        // only logs; the ad is shown only in onSplashRenderSuccess.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Shows the container and attaches the ad view. Only the close callback moves on to
            // MainActivity, so the screen stays on the ad until the ad closes.
            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                if (splashAd == null) {
                    return;
                }
                mSplashContainer.setVisibility(View.VISIBLE);
                splashAd.showSplashView(mSplashContainer);
                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_success");
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_click");
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_close", "关闭类型:" + closeType);
                        goToMainActivity();
                    }
                });
            }

            // A render failure, like a load failure below, logs the error code and message and
            // continues to MainActivity, so a failed ad does not hold up launch.
            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
                MobclickAgent.onEvent(SplashActivity.this, "render_fail", error.getCode() + ":" + error.getMsg());

                Log.d("广告TAG", "csjAdError-:" + error.getCode() + "---" + error.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {
                MobclickAgent.onEvent(SplashActivity.this, "splash_load_success","交互类型："+ splashAd.getInteractionType());
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                MobclickAgent.onEvent(SplashActivity.this, "splash_load_fail", AdConfig.getAdCodeId() + "-" + error.getMsg());

                Log.d("广告TAG", "onSplashLoadFail--" + error.getCode() + "--" + error.getMsg());
                goToMainActivity();
            }
        }, 5000);
    }

    /**
     * Fetch path using the fixed package key. Besides the settings handled by
     * fetchAdConfigByAppId, it stores the app name and the per-store channel values, and it skips
     * the status and channel close check.
     */
    private void fetchAdConfig() {
        p request = p.n("api/queryConfigByKey");
        request.d("key", "remnants.chess.master");
        ((f_2) ((r) request).b(AdConfigModel.class)
                .g(h_2.c(this)))
                .a(new a<AdConfigModel>() {
                    @Override
                    public void e(AdConfigModel model) {
                        if (model.getCode() == 200) {
                            Map<String, String> appConfigMap = model.getObj();
                            if (appConfigMap != null) {
                                String appName = appConfigMap.get("appName");

                                AdConfig.setAppName(appName);
                                AdConfig.setHuaweiChannel(appConfigMap.get("huawei"));
                                AdConfig.setVivoChannel(appConfigMap.get("vivo"));
                                AdConfig.setXiaomiChannel(appConfigMap.get("xiaomi"));
                                AdConfig.setOppoChannel(appConfigMap.get("oppo"));
                                AdConfig.setThreeChannel(appConfigMap.get("three"));

                                if (model.getCloseAd() == 1) {
                                    AdConfig.adClosed = true;
                                }
                                AdConfig.adMode = model.getVacation();
                                String adMode = appConfigMap.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.adMode = 1;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.adMode = 2;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.adMode = 3;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.adMode = 4;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.adMode = 5;
                                }

                                String adDelayStr = appConfigMap.get("adDelay");
                                if (!TextUtils.isEmpty(adDelayStr)) {
                                    try {
                                        int adDelay = Integer.parseInt(adDelayStr);
                                        AdActivity.adDelayMillis = adDelay * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (TextUtils.isEmpty(appConfigMap.get("zol")) && AdConfig.adMode != 3 || !AdConfig.isAdAllowed()) {
                                    AdConfig.showSplashAd = true;
                                } else {
                                    AdConfig.showSplashAd = false;
                                }
                            } else {
                                AdConfig.adClosed = model.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adClosed = model.getCloseAd() == 1;
                        }


                        startAfterDelay();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (retryCount > 2) {
                            startAfterDelay();
                            return;
                        }
                        retryCount++;
                        fetchAdConfig();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Starts MainActivity before finishing, and empties the container so the ad view is detached
     * from this screen.
     */
    private void goToMainActivity() {
        Log.d("广告TAG", "goToMainActivity-:");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        SplashActivity.this.finish();
    }

    /**
     * Forces ads closed when no ad code ID is configured, whatever the fetch returned. It then
     * runs initAdSdkAndLaunch 500 ms later on a Handler bound to the calling thread's looper.
     */
    private void startAfterDelay() {
        Log.i("广告TAG", "showMain--" + AdConfig.adClosed);
        if (TextUtils.isEmpty(AdConfig.getAdCodeId())){
            AdConfig.adClosed=true;
        }

        Handler handler = new Handler();
        handler.postDelayed(this::initAdSdkAndLaunch, 500);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features and fullscreen flags have to be set before any content is added, so they
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        super.onCreate(savedInstanceState);
    }

    /**
     * Analytics session tracking is paired with the activity's pause and resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
