/*
 * Binds Page1Fragment's feed container and start button from the inflated view. Each lookup throws
 * if its id is missing or the view has another type, so the layout must hold both.
 */
package remnants.chess.master.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import remnants.chess.master.R;

public class Page1Fragment_ViewBinding implements Unbinder {

	@UiThread
	public Page1Fragment_ViewBinding(Page1Fragment target, View source) {
		target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
		target.qibStart = Utils.findRequiredViewAsType(source, R.id.qib_start, "field 'qibStart'", QMUIAlphaImageButton.class);
	}

	@Override
	public void unbind() {

	}
}
