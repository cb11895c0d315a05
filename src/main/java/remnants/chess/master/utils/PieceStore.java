package remnants.chess.master.utils;

import android.content.SharedPreferences;

import remnants.chess.master.App;

/**
 * Reads and writes the private preferences file "piece". Use INSTANCE, since the constructor is
 * private.
 */
public final class PieceStore {

    public static final PieceStore INSTANCE = new PieceStore();

    public final SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE. This needs App.onCreate to have run, or getInstance() is
        // null.
        SharedPreferences prefs = App.getInstance().getSharedPreferences("piece", 0);
        return prefs;
    }

    public final void putBoolean2(String key, boolean value) {
        // apply() queues the write in the background and reports no failure.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public final void putString2(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    private PieceStore() {
    }
}
