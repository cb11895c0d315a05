/*
 * Shows a titled screen with a back button and a two-column grid of articles from
 * ArticleModel.getData(). Tapping an item stores it and hands it to DetailActivity.start.
 * initViews relies on topBar and rv already being bound.
 */
package remnants.chess.master.ui.second;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import remnants.chess.master.ad.AdActivity;
import remnants.chess.master.adapter.ArticleAdapter;
import remnants.chess.master.model.ArticleModel;
import remnants.chess.master.space.GridSpaceItemDecoration;

public class TypesActivity extends AdActivity {
    @BindView(2131296795)
    QMUITopBarLayout topBar;
    @BindView(2131296692)
    RecyclerView rv;

    private ArticleAdapter adapter;

    private ArticleModel selectedArticle;
    @Override
    protected int getLayoutId() {
        return 2131492902;
    }
    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void initViews() {
        topBar.setTitle("象棋残局");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        getIntent().getIntExtra("type", 0);

        rv.setLayoutManager(new GridLayoutManager(activityInstance, 2));
        // Spacings of 10 dp and 20 dp are converted to pixels for the current screen density, so
        // the gaps in the two-column grid stay the same physical size across devices.
        rv.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(activityInstance, 10), QMUIDisplayHelper.dp2px(activityInstance, 20)));
        adapter = new ArticleAdapter(ArticleModel.getData());
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // This reads from the adapter field rather than the callback parameter of the same name,
        // which shadows it. The item is kept in selectedArticle before it is passed on.
        selectedArticle = this.adapter.getItem(position);
        DetailActivity.start(context, selectedArticle);
    }
}
