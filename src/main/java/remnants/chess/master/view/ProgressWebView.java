/*
 * Puts a full-width ProgressView, 3 dp high, inside the WebView at its top and updates it from the
 * WebChromeClient's progress callback while a page loads.
 */
package remnants.chess.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * A WebView with a progress bar along its top edge while a page loads.
 */
public class ProgressWebView extends WebView {
    private final ProgressView progressView;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = new ProgressView(context);
        addView(progressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dp2px(context, 3)));
        // A WebView holds one chrome client, so a caller that sets its own later replaces this one
        // and the bar stops updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hidden once the page has loaded.
                progressView.setVisibility(newProgress == 100 ? GONE : VISIBLE);
                // newProgress runs 0 to 100, so at 100 the bar is hidden and left full.
                progressView.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
