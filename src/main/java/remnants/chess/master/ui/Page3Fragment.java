/*
 * Lists the articles from ArticleModel.getData() above a feed ad. Tapping a row stores that
 * article and shows an ad. The next onPageShown call opens DetailActivity for the stored article
 * and then clears it.
 */
package remnants.chess.master.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import remnants.chess.master.ad.AdFragment;
import remnants.chess.master.adapter.ArticleAdapter2;
import remnants.chess.master.model.ArticleModel;
import remnants.chess.master.ui.second.DetailActivity;

public class Page3Fragment extends AdFragment {

	@BindView(2131296692) RecyclerView rv;
	@BindView(2131296459) FrameLayout flFeed;

	private ArticleAdapter2 articleAdapter;
	/**
	 * Non-null only between a row tap and the next page show. Clearing it afterwards keeps a later
	 * page show from reopening the same article.
	 */
	private ArticleModel selectedArticle;

	@Override
	protected int getLayoutId() {
		return 2131492929;
	}

	private void openArticleDetail() {
		if (selectedArticle != null) {
			DetailActivity.start(activity, selectedArticle);
		}
		selectedArticle = null;
	}

	private void onArticleClicked(BaseQuickAdapter adapter, View view, int position) {
		// getItem is read by position from the adapter that was built in initViews, so the click
		// and the stored model refer to the same list.
		selectedArticle = articleAdapter.getItem(position);
		showAd();
	}

	@Override
	protected void initViews() {
		rv.setLayoutManager(new LinearLayoutManager(Page3Fragment.this.context));
		articleAdapter = new ArticleAdapter2(ArticleModel.getData());
		rv.setAdapter(articleAdapter);
		articleAdapter.setOnItemClickListener(Page3Fragment.this::onArticleClicked);

		loadFeedAd(flFeed);
	}

	@Override
	protected void onPageShown() {
		// Posting defers the check to a later pass of the main thread's queue instead of running
		// inside onPageShown.
		flFeed.post(this::openArticleDetail);
	}
}
