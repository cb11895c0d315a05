/*
 * Offers a dialog with a close button that callers can only create through display, which shows it
 * and attaches their dismiss listener. Tapping img_close dismisses it.
 */
package remnants.chess.master.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import remnants.chess.master.R;

public class DismissibleDialog extends Dialog {
    private DismissibleDialog(@NonNull Context context) {
        super(context);
        setContentView(2131492922);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public static void display(Context context, DialogInterface.OnDismissListener listener) {
        // With a null context, or a dialog that has no window, nothing is shown and the listener
        // is never attached.
        if (context == null) {
            return;
        }
        Dialog dialog = new DismissibleDialog(context);
        Window window = dialog.getWindow();
        if (window != null) {
            // Replaces the window attributes with a newly constructed default set before the
            // dialog is shown.
            window.setAttributes(new WindowManager.LayoutParams());
            dialog.show();
            dialog.setOnDismissListener(listener);
        }
    }
}
