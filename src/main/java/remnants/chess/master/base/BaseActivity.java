/*
 * Shared base for the app's screens. In onCreate it sets the status bar mode, plays the entering
 * animation, runs the beforeInit hook, inflates getLayoutId, binds views with ButterKnife and then
 * calls initViews. The class also shows tip and loading dialogs. It routes results for request
 * code 1025 to onSystemPermissionBack, and in onDestroy it unregisters from EventBus and cancels
 * any dialogs still open.
 */
package remnants.chess.master.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import remnants.chess.master.R;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * activityInstance and context are both set to this in onCreate, so they are null until then.
     */
    protected BaseActivity activityInstance;
    /**
     * Tips and the loading dialog use separate fields, so a tip that closes itself does not close
     * a loading dialog.
     */
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;
    protected Context context;

    public BaseActivity() {
        new ArrayList<>();
    }

    protected abstract int getLayoutId();

    protected void beforeInit() {
    }

    protected boolean isLightStatusBar() {
        return true;
    }

    protected abstract void initViews();

    /**
     * Runs one second after a tip is shown. It closes the dialog currently held in tipDialog.
     */
    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showFailTip(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        // The delay runs on the given view's message queue, so the caller must pass a view that is
        // attached.
        view.postDelayed(() -> dismissTipDialog(), 1000);
    }


    /**
     * Only the newest loading dialog is kept, so dismissLoading closes the one from the latest
     * call.
     */
    protected void showLoading(String title) {
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(title);
        loadingDialog = builder.create();
        loadingDialog.show();
    }


    protected void showInfoTip(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(() -> dismissTipDialog(), 1000);
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation pairs with the entering animation set in onCreate.
        overridePendingTransition(R.anim.slide_left_remove, R.anim.slide_right_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 calls the hook. Every other result just goes through the
        // superclass.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    /**
     * Order matters here. beforeInit runs before the layout exists. ButterKnife.bind must follow
     * setContentView so the annotated views can be found, and initViews comes last so subclasses
     * can use the bound fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        context = this;
        activityInstance = this;

        overridePendingTransition(R.anim.disappear, R.anim.slide_left_in);
        beforeInit();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Checks registration first, so screens that never subscribed skip the call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Dialogs are cancelled and the fields cleared so that no window stays open after the
        // activity is destroyed.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

}
