/*
 * Binds GameActivity's board, progress bar, top bar and banner container, and routes clicks on
 * btn_undo and btn_reset to onViewClick. Each lookup throws if its view is missing, so the layout
 * must provide all six ids.
 */
package remnants.chess.master.ui.second;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import remnants.chess.master.R;
import remnants.chess.master.view.game.GameBoardView;

public class GameActivity_ViewBinding implements Unbinder {

	@UiThread
	public GameActivity_ViewBinding(GameActivity target, View source) {
		target.mGameBoard = Utils.findRequiredViewAsType(source, R.id.game_board, "field 'mGameBoard'", GameBoardView.class);
		target.mGameProgress = Utils.findRequiredViewAsType(source, R.id.game_progress, "field 'mGameProgress'", ProgressBar.class);
		target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
		target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
		// DebouncingOnClickListener drops further clicks until the main thread has handled the
		// first one. A quick double tap therefore undoes or resets only once.
		Utils.findRequiredView(source, R.id.btn_undo, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClick(p0);
			}
		});
		// Shares onViewClick with undo, which tells the two buttons apart by view id.
		Utils.findRequiredView(source, R.id.btn_reset, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClick(p0);
			}
		});
	}

	@Override
	public void unbind() {

	}
}
