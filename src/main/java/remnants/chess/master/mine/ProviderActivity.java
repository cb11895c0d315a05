/*
 * Looks up a filing record for a name and shows it. The name comes from the "provider" extra at
 * start and from the search box on each search tap. queryProvider sends the URL-encoded name in a
 * request, and its callbacks fill result with the record's fields in blue or with a red not-filed
 * message. Errors retry through retryCount, which onSearchClick resets, and each callback
 * dismisses the loading dialog shown at the start of the request.
 */
package remnants.chess.master.mine;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.h_2;

import e.a.a.g.a;

import h.f.i.p;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import remnants.chess.master.R;
import remnants.chess.master.ad.AdActivity;
import remnants.chess.master.model.ProviderModel;

public class ProviderActivity extends AdActivity {
    @BindView(R.id.top_bar)
    QMUITopBarLayout topBar;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.qib_search)
    QMUIAlphaImageButton qibSearch;

    /**
     * The name queryProvider sends. It is set from the intent extra, then replaced by the trimmed
     * search text on each search.
     */
    private String queryText = "";
    /**
     * Starts at 1, so a failing query is sent at most three times. Errors at 1 and 2 retry, and
     * the next error shows the toast. Each search starts it at 1 again.
     */
    private int retryCount = 1;

    private void queryProvider() {
        showLoading("正在查询");
        // Uri.encode percent-encodes the name, so Chinese text, spaces or an & in it cannot break
        // the URL or add query parameters.
        p.n("https://api.leafone.cn/api/icp?type=6&&name=" + Uri.encode(queryText))
                .b(ProviderModel.class)
                .g(h_2.c(this))
                .a(new a<ProviderModel>() {
                    @Override
                    public void e(ProviderModel providerModel) {
                        // Loading is dismissed first, so every outcome below leaves the screen
                        // usable.
                        dismissLoading();
                        // Any code other than 200, and a 200 with no data map or a list that does
                        // not parse, all end in the same red not-filed message.
                        if (providerModel.getCode() == 200) {
                            Map<String, String> data = providerModel.getData();
                            if (data != null) {
                                try {
                                    // The list field is a JSON array held as a string. Stripping
                                    // every bracket turns a one-record value like
                                    // [{"serviceName":"A"}] into {"serviceName":"A"}, which
                                    // JSONObject can parse.
                                    String list = data.get("list").replace("[", "");
                                    list = list.replace("]", "");
                                    JSONObject jsonObject = new JSONObject(list);
                                    // getString throws JSONException for any missing key, so a
                                    // record lacking one of these five fields ends in the red
                                    // message.
                                    result.setText("App名称: " + jsonObject.getString("serviceName") + "\n\n" +
                                            "网站备案/许可证号:" + jsonObject.getString("serviceLicence") + "\n\n" +
                                            "主办单位名称:" + jsonObject.getString("unitName") + "\n\n" +
                                            "审核日期:" + jsonObject.getString("updateRecordTime") + "\n\n" +
                                            "主办单位性质:" + jsonObject.getString("natureName")
                                    );
                                    result.setTextColor(Color.parseColor("#2E00E5"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showToast("查询失败，请稍候再试");
                                    result.setText("App未备案/备案号填写错误");
                                    result.setTextColor(Color.parseColor("#FF0606"));
                                }
                            } else {
                                showToast("查询失败，请稍候再试");
                                result.setText("App未备案/备案号填写错误");
                                result.setTextColor(Color.parseColor("#FF0606"));

                            }
                        } else {
                            showToast("查询失败，请稍候再试");
                            result.setText("App未备案/备案号填写错误");
                            result.setTextColor(Color.parseColor("#FF0606"));
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoading();
                        // A retry calls queryProvider again with the same queryText, which shows a
                        // fresh loading dialog. On the final failure result keeps whatever text it
                        // had before.
                        if (retryCount > 2) {
                            showToast("查询失败，请稍候再试");
                        } else {
                            retryCount++;
                            queryProvider();
                        }
                    }
                });
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSearchClick(View v) {
        queryText = search.getText().toString().trim();
        // Reset so each search gets its own retries rather than the count left by an earlier
        // query.
        retryCount = 1;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Catches exceptions thrown synchronously by queryProvider and closes the loading
                // dialog it may already have shown.
                try {
                    queryProvider();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                    showFailTip(topBar, "查询失败，请重试！");
                }
            }
        };
        // On the main thread: queryProvider shows a dialog, and the request runs in the background
        // by itself.
        runOnUiThread(runnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_provider;
    }

    @Override
    protected void initViews() {
        // Null if the activity is started without the extra. MineFragment passes its provider text
        // here.
        queryText = getIntent().getStringExtra("provider");
        search.setText(queryText);
        topBar.setTitle("备案查询");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        qibSearch.setOnClickListener(this::onSearchClick);
        // The first query runs as soon as the screen opens, before any tap, with retryCount at its
        // initial 1.
        queryProvider();
    }
}
