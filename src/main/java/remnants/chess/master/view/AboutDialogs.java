/*
 * Builds and shows a colordialog dialog with a fixed title and text, and forwards the caller's
 * dismiss listener to it. The callback passed to k dismisses the dialog.
 */
package remnants.chess.master.view;

import android.content.Context;
import android.content.DialogInterface;

public class AboutDialogs {

    public static void showAbout(Context context, final DialogInterface.OnDismissListener listener) {
        cn.refactor.lib.colordialog.b dialog = new cn.refactor.lib.colordialog.b(context);
        dialog.setTitle("关于");
        dialog.i("这个游戏是17号张三和16号李四一起完成的课程设计，游戏主要部分是张三完成，李四协助。");
        dialog.setOnDismissListener(listener);
        dialog.k("好的，我知道了,很棒！", new cn.refactor.lib.colordialog.b.c() {
            @Override
            public void a(cn.refactor.lib.colordialog.b dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
