/*
 * Shared base for the app's fragments. onCreateView inflates getLayoutId, binds the annotated
 * views with ButterKnife and calls onViewInflated. onViewCreated calls onFirstShow once per
 * fragment instance. Results with request code 1025 go to onSystemPermissionBack, and onDestroy
 * unregisters from EventBus and cancels the dialog fields.
 */
package remnants.chess.master.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    /**
     * Stays false after the first view is created, so onFirstShow does not run again when the view
     * is rebuilt.
     */
    private boolean isFirstShow = true;
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;
    protected FragmentActivity activity;
    protected Context context;

    public BaseFragment() {
        new ArrayList<>();
    }

    protected abstract int getLayoutId();

    protected void onViewInflated() {

    }

    /**
     * Inflates with a null parent, so layout parameters on the layout's root are not applied.
     * activity and context are read here, so they are set only once the view has been created.
     */
    @Override
    protected View onCreateView() {
        activity = getActivity();
        context = getContext();
        View root = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, root);
        onViewInflated();
        return root;
    }


    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // The flag is cleared after the hook runs, so a second onViewCreated on the same instance
        // skips it.
        if (isFirstShow) {
            onFirstShow();
            isFirstShow = false;
        }
    }


    protected void onFirstShow() {

    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 calls the hook.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    /**
     * Unregisters from EventBus only if the fragment is registered, then releases any dialogs
     * still held.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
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
