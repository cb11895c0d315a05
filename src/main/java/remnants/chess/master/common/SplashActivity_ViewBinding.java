/*
 * Fills SplashActivity's mSplashContainer from the given view by looking up R.id.splash_container
 * as a required FrameLayout. unbind does nothing, so the field keeps its reference.
 */
package remnants.chess.master.common;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import remnants.chess.master.R;

public class SplashActivity_ViewBinding implements Unbinder {

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity activity, View view) {
        activity.mSplashContainer = Utils.findRequiredViewAsType(view, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
