// Stand-in for ColorDialog's two-button dialog (cn.refactor.lib.colordialog, not served by any
// registry): a title, a content text and the buttons the caller adds.
package cn.refactor.lib.colordialog;

import android.content.Context;

public class b extends TextDialog {

    public b(Context context) {
        super(context);
    }

    /** Sets the content text. */
    public void i(CharSequence text) {
        setContent(text);
    }

    /** Adds the positive button. */
    public void k(CharSequence text, c listener) {
        addButton(text, v -> listener.a(this));
    }

    /** Adds the negative button. */
    public void j(CharSequence text, b_2 listener) {
        addButton(text, v -> listener.a(this));
    }

    public interface c {
        void a(b dialog);
    }

    public interface b_2 {
        void a(b dialog);
    }
}
