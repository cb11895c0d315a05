/*
 * Wires a GameSetActivity instance to its inflated layout in the Butterknife style. Views are
 * looked up by resource id in source, two image views and two text views are stored into the
 * target's fields, and four views get click listeners that all forward to target.onViewClick. The
 * constructor must run on the UI thread after the layout exists.
 */
package remnants.chess.master.ui.second;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class GameSetActivity_ViewBinding implements Unbinder {
    @UiThread
    public GameSetActivity_ViewBinding(final GameSetActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, 2131296803, "field 'topBar'", QMUITopBarLayout.class);
        // Each required lookup throws if the id is absent, and the quoted description names the
        // field or method in that error. The view variable is reassigned for each later binding.
        View view = Utils.findRequiredView(source, 2131296369, "field 'checkYinxiao' and method 'onViewClick'");
        target.checkYinxiao = Utils.castView(view, 2131296369, "field 'checkYinxiao'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296370, "field 'checkXianzou' and method 'onViewClick'");
        target.checkXianzou = Utils.castView(view, 2131296370, "field 'checkXianzou'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tvRangzi = Utils.findRequiredViewAsType(source, 2131296827, "field 'tvRangzi'", TextView.class);
        target.tvStyle = Utils.findRequiredViewAsType(source, 2131296830, "field 'tvStyle'", TextView.class);
        // These two views get a click listener but no field. Every listener calls the same
        // onViewClick, so that method can only tell the four views apart by the view passed in.
        view = Utils.findRequiredView(source, 2131296855, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296856, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
