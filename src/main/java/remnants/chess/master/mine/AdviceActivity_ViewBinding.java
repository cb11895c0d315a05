/*
 * Connects AdviceActivity's view fields and its submit button to views in the inflated layout.
 * Each lookup is required, so Butter Knife's Utils throws if a view is missing, and the submit tap
 * reaches onViewClick through a debouncing listener.
 */
package remnants.chess.master.mine;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import remnants.chess.master.R;

public class AdviceActivity_ViewBinding implements Unbinder {

	@UiThread
	public AdviceActivity_ViewBinding(AdviceActivity target, View source) {
		target.topBar = Utils.findRequiredViewAsType(source, 2131296803, "field 'topBar'", QMUITopBarLayout.class);
		target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etEmail'", EditText.class);
		target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_content1, "field 'etPhone'", EditText.class);
		target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_content2, "field 'etSuggestion'", EditText.class);
		// DebouncingOnClickListener drops rapid repeat taps, so a quick burst on submit is handled
		// once instead of showing several toasts.
		Utils.findRequiredView(source, R.id.bt_submit, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View source) {
				target.onViewClick(source);
			}
		});
	}

	@Override
	public void unbind() {
	}
}
