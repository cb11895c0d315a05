/*
 * Shows the privacy agreement when showIfFirstLaunch returns true and otherwise opens
 * SplashActivity at once. When the agreement is shown, agreeing opens SplashActivity and refusing
 * only closes this screen. This screen is finished on every path, so back navigation never returns
 * to it.
 */
package remnants.chess.master.common;

import android.content.Intent;

import remnants.chess.master.R;
import remnants.chess.master.base.BaseActivity;
import remnants.chess.master.mine.PrivacyDialog;

public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    /**
     * 需要时显示协议对话框，否则直接进入Splash
     */
    @Override
    protected void initViews() {
        if (!PrivacyDialog.showIfFirstLaunch(this, new PrivacyDialog.PrivacyListener() {
            @Override
            public void onRefuse() {
                StartActivity.this.finish();
            }

            @Override
            public void onAgree() {
                startActivity(new Intent(context, SplashActivity.class));
                StartActivity.this.finish();
            }
        })) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

}
