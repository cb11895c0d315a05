/*
 * Shows a start button above a feed ad. A tap marks a pending request and shows an ad, and the
 * TypesActivity screen opens on a later onPageShown call.
 */
package remnants.chess.master.ui;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import remnants.chess.master.ad.AdFragment;
import remnants.chess.master.ui.second.TypesActivity;

public class Page2Fragment extends AdFragment {
	@BindView(2131296459) FrameLayout flFeed;
	@BindView(2131296650) QMUIAlphaImageButton qibStart;

	/**
	 * -1 means nothing is pending. A tap sets it to 1, and each page show resets it, so one tap
	 * opens TypesActivity at most once.
	 */
	private int pendingAction = -1;

	@Override
	protected int getLayoutId() {
		return 2131492928;
	}

	private void openTypesAfterAd() {
		if (pendingAction != -1) {
			startActivity(new Intent(activity, TypesActivity.class));
		}
		pendingAction = -1;
	}

	private void onStartClicked(View view) {
		pendingAction = 1;
		showAd();
	}

	@Override
	protected void initViews() {
		qibStart.setOnClickListener(Page2Fragment.this::onStartClicked);
		loadFeedAd(flFeed);
	}

	@Override
	protected void onPageShown() {
		// Posting defers the check to a later pass of the main thread's queue instead of running
		// inside onPageShown.
		flFeed.post(this::openTypesAfterAd);
	}
}
