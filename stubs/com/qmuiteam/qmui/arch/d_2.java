// Stand-in for QMUI's arch module (com.qmuiteam:arch, not served by any registry): the start-up
// call App makes. It keeps the application; nothing else is called.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class d_2 {
    private static Application application;

    public static void d(Application app) {
        application = app;
    }
}
