/*
 * Shows one article. start puts an ArticleModel into the intent, and initViews reads it back and
 * loads the HTML asset named by its filePath. loadArticleHtml rewrites that HTML on a worker
 * thread, then hands it to the web view on the main thread. The loading indicator is dismissed on
 * both success and failure.
 */
package remnants.chess.master.ui.second;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import remnants.chess.master.utils.AssetReader;
import remnants.chess.master.ad.AdActivity;
import remnants.chess.master.model.ArticleModel;
import remnants.chess.master.view.ProgressWebView;

public class DetailActivity extends AdActivity {
    @BindView(2131296865) ProgressWebView webView;
    @BindView(2131296795) QMUITopBarLayout topBar;

    /**
     * Parsing runs off the main thread. Every view call is posted through topBar, so it runs on
     * the main thread as Android requires.
     */
    private void loadArticleHtml(final String html) {
        showLoading("加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document document = Jsoup.parse(html);
                    Elements images = document.getElementsByTag("img");
                    // Drops inline styles and sets width 100% with auto height, so each image
                    // fills the page width and keeps its proportions.
                    for (Element element : images) {
                        element.removeAttr("style");
                        element.attr("width", "100%").attr("height", "auto");
                    }
                    Elements links = document.getElementsByTag("a");
                    // Removing href keeps the link text but leaves it with no target inside the
                    // web view.
                    for (Element element : links) {
                        element.removeAttr("href");
                    }
                    // getElementsByClass returns an empty list when nothing matches, and remove()
                    // on it then does nothing.
                    Elements replies = document.getElementsByClass("reply-read");
                    if (replies != null) {
                        replies.remove();
                    }
                    final String s = document.html();
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            // With a null base URL the page loads as about:blank, so relative
                            // resource paths have no address to resolve against.
                            webView.loadDataWithBaseURL(null, s, "text/html",
                                    "utf-8", null);
                        }
                    });
                } catch (Exception e) {
                    // Any exception from parsing or rewriting ends here and replaces the loader
                    // with a retry tip instead of a blank page.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            showFailTip(topBar, "加载失败，请重试！");
                        }
                    });

                }
            }
        }.start();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The model travels as a Serializable extra, so ArticleModel must stay Serializable for
     * initViews to cast it back.
     */
    public static void start(Context context, ArticleModel model) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 2131492893;
    }

    @Override
    protected void initViews() {
        topBar.addLeftBackImageButton().setOnClickListener(DetailActivity.this::onBackClicked);
        // The "model" key must match start. A missing extra gives a null model, and model.title
        // then throws.
        ArticleModel model = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(model.title);
        loadArticleHtml(AssetReader.readAsset(model.filePath));
    }
}
