/*
 * Shows the privacy policy or the user agreement in a WebView, chosen by the "type" extra that
 * start sets. Each load shows a loading dialog and sends api/getPolicyInfo with a umengid key and
 * the channel id. A code of 200 in the returned PolicyInfoModel loads a remote page built from its
 * page URL. Any other code, and any error, loads a bundled HTML asset instead. After each page
 * finishes loading, JavaScript passes the company name and app name into the page.
 */
package remnants.chess.master.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;

import e.a.a.g.a;

import h.f.i.p;
import h.f.i.r;

import remnants.chess.master.R;
import remnants.chess.master.base.BaseActivity;
import remnants.chess.master.model.ChannelIdConfig;
import remnants.chess.master.model.PolicyInfoModel;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected void initViews() {
        // A missing extra gives 0, which selects the privacy policy.
        int type = getIntent().getIntExtra("type", 0);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the setCompany and textModify calls made in onPageFinished to
        // run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load, whether remote or bundled. The string resource is
                // placed inside single quotes, so a quote in it would break the script.
                webView.evaluateJavascript("setCompany('" + getString(R.string.app_name_company) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        // Only 0 shows the privacy policy; any other type value shows the user agreement.
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }

        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
    }


    /**
     * Sends the request with umengid set to the package name and the current channel id. The
     * callback below chooses which page the WebView loads.
     */
    private void loadPrivacyPolicy() {
        showLoading("加载中...");
        ((f_2) ((r) p.n("api/getPolicyInfo")
                .d("umengid", "remnants.chess.master")
                .d("channelId", ChannelIdConfig.getValue())).b(PolicyInfoModel.class)
                .g(h_2.c(PrivacyActivity.this)))
                .a(new a<PolicyInfoModel>() {
                    @Override
                    public void e(PolicyInfoModel data) {
                        System.out.println("onNext: " + data);
                        dismissLoading();
                        // Only code 200 uses the server's page. Any other code shows the bundled
                        // privacy policy.
                        if (data.getCode() == 200) {
                            webView.loadUrl("https://advert.example/m/" + data.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }


                    // On failure the loading dialog closes and the bundled policy page is shown,
                    // so the screen is never left blank.
                    @Override
                    public void onError(Throwable t) {
                        dismissLoading();
                        System.out.println("onError: " + t.getMessage());
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        dismissLoading();
                    }
                });
    }


    /**
     * Same flow as loadPrivacyPolicy. It differs only in the umengid value, which adds the
     * UserRule suffix, and in the fallback asset, which is user_agreement.html.
     */
    private void loadUserAgreement() {
        showLoading("加载中...");
        ((f_2) ((r) p.n("api/getPolicyInfo")
                .d("umengid", "remnants.chess.master.UserRule")
                .d("channelId", ChannelIdConfig.getValue())).b(PolicyInfoModel.class)
                .g(h_2.c(PrivacyActivity.this)))
                .a(new a<PolicyInfoModel>() {
                    @Override
                    public void e(PolicyInfoModel data) {
                        System.out.println("onNext: " + data);
                        dismissLoading();
                        // Code 200 loads the server's agreement page. Any other code shows the
                        // bundled agreement.
                        if (data.getCode() == 200) {
                            webView.loadUrl("https://advert.example/m/" + data.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }


                    @Override
                    public void onError(Throwable t) {
                        dismissLoading();
                        System.out.println("onError: " + t.getMessage());
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        dismissLoading();
                    }
                });
    }


    private void onBackClick(View v) {
        finish();
    }

    /**
     * type 0 opens the privacy policy, and any other value opens the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }
}
