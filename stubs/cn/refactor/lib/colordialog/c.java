// Stand-in for ColorDialog's prompt dialog (cn.refactor.lib.colordialog, not served by any
// registry): a title, a content text and one button.
package cn.refactor.lib.colordialog;

import android.content.Context;

public class c extends TextDialog {
    private int type;
    private boolean flag;

    public c(Context context) {
        super(context);
    }

    /** The prompt's kind; kept, it changes nothing shown here. */
    public void v(int kind) {
        type = kind;
    }

    /** Sets the content text. */
    public void u(CharSequence text) {
        setContent(text);
    }

    /** A display switch of the original; kept, it changes nothing shown here. */
    public void r(boolean on) {
        flag = on;
    }

    public void y(CharSequence text) {
        setTitle(text);
    }

    /** Adds the button. */
    public void x(CharSequence text, c_2 listener) {
        addButton(text, v -> listener.a(this));
    }

    public interface c_2 {
        void a(c dialog);
    }
}
