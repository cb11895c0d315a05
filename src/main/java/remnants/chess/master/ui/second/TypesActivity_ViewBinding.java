/*
 * Binds TypesActivity's topBar and rv fields by R.id lookup on the given view. Each lookup throws
 * if the view is missing or has the wrong type.
 */
package remnants.chess.master.ui.second;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import remnants.chess.master.R;

public class TypesActivity_ViewBinding implements Unbinder {
    @UiThread
    public TypesActivity_ViewBinding(TypesActivity target, View view) {
        target.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.rv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
