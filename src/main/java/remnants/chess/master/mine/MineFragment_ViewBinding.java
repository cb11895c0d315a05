/*
 * Binds MineFragment's four view fields to the inflated layout. Taps on five views (user_notice,
 * tv_provider, tv_advice, tv_service and tv_policy) go through debouncing listeners to the single
 * viewClick switch. Every lookup is required, so a layout missing any of these ids fails here
 * rather than at first use.
 */
package remnants.chess.master.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import remnants.chess.master.R;

public class MineFragment_ViewBinding implements Unbinder {

	@UiThread
	public MineFragment_ViewBinding(MineFragment target, View source) {
		target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBarLayout.class);
		// user_notice is both a field and a click target. It is looked up once as a plain View,
		// then cast for the field and given the listener.
		View view = Utils.findRequiredView(source, R.id.user_notice, "field 'qib_user_notice' and method 'viewClick'");
		target.qib_user_notice = Utils.castView(view, R.id.user_notice, "field 'qib_user_notice'", ImageView.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View source) {
				target.viewClick(source);
			}
		});
		target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
		target.tvProvider = Utils.findRequiredViewAsType(source, R.id.tv_provider, "field 'tvProvider'", TextView.class);
		target.tvProvider.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View source) {
				target.viewClick(source);
			}
		});
		// tv_advice, tv_service and tv_policy are not kept as fields; only their click listeners
		// are set.
		Utils.findRequiredView(source, R.id.tv_advice, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View source) {
				target.viewClick(source);
			}
		});
		Utils.findRequiredView(source, R.id.tv_service, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View source) {
				target.viewClick(source);
			}
		});
		Utils.findRequiredView(source, R.id.tv_policy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View source) {
				target.viewClick(source);
			}
		});
	}

	@Override
	public void unbind() {
	}
}
