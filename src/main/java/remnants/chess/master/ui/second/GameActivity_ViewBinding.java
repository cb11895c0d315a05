package remnants.chess.master.ui.second;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import remnants.chess.master.R;
import remnants.chess.master.view.game.GameBoardView;

/**
 * Binds four views and routes clicks on btn_undo and btn_reset to onViewClick, which tells them
 * apart by view id.
 */
public class GameActivity_ViewBinding implements Unbinder {

	@UiThread
	public GameActivity_ViewBinding(GameActivity target, View source) {
		target.mGameBoard = c.c(source, R.id.game_board, "field 'mGameBoard'", GameBoardView.class);
		target.mGameProgress = c.c(source, R.id.game_progress, "field 'mGameProgress'", ProgressBar.class);
		target.topBar = c.c(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
		target.bannerView = c.c(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
		c.b(source, R.id.btn_undo, "method 'onViewClick'").setOnClickListener(new b() {
			@Override
			public void a(View p0) {
				target.onViewClick(p0);
			}
		});
		c.b(source, R.id.btn_reset, "method 'onViewClick'").setOnClickListener(new b() {
			@Override
			public void a(View p0) {
				target.onViewClick(p0);
			}
		});
	}

	/**
	 * unbind() is empty, so fields and click listeners stay in place after unbinding.
	 */
	@Override
	public void unbind() {

	}
}
