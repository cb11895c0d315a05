/*
 * Assigns PrivacyActivity's webView and topBar fields by looking up their ids in the given view.
 * With ButterKnife, findRequiredViewAsType throws if an id is missing or the view has another
 * type, so the layout must contain both views.
 */
package remnants.chess.master.common;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import remnants.chess.master.R;

public class PrivacyActivity_ViewBinding implements Unbinder
{
	@UiThread public PrivacyActivity_ViewBinding(PrivacyActivity bind, View view)
	{
		bind.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
		bind.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
	}

	@CallSuper @Override public void unbind()
	{

	}
}
