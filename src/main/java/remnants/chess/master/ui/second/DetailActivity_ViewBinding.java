/*
 * Binds DetailActivity's web view and top bar from the inflated layout. Each lookup throws if its
 * id is missing or the view has another type, so both must be present.
 */
package remnants.chess.master.ui.second;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import remnants.chess.master.R;
import remnants.chess.master.view.ProgressWebView;

public class DetailActivity_ViewBinding implements Unbinder {

	@UiThread
	public DetailActivity_ViewBinding(DetailActivity target, View source) {
		target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
		target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
	}

	@Override
	public void unbind() {

	}
}
