// Stand-in for LitePal's start (org.litepal, not served by any registry). Only initialize is
// called; it keeps the context.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx;
    }
}
