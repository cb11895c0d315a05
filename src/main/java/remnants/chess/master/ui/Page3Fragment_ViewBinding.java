/*
 * Binds Page3Fragment's feed container and list from the inflated view. Each lookup throws if its
 * id is missing or the view has another type, so both must exist in the layout.
 */
package remnants.chess.master.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import remnants.chess.master.R;

public class Page3Fragment_ViewBinding implements Unbinder {

	@UiThread
	public Page3Fragment_ViewBinding(Page3Fragment target, View source) {
		target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
		target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
	}

	@Override
	public void unbind() {

	}
}
