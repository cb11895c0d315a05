/*
 * Singleton over the private "piece" SharedPreferences file, storing booleans and strings by key.
 */
package remnants.chess.master.utils;

import android.content.Context;
import android.content.SharedPreferences;

import remnants.chess.master.App;

public final class PieceStore {

    public static final PieceStore INSTANCE = new PieceStore();

    public final SharedPreferences getPrefs() {
        // This needs App.onCreate to have run, or getInstance() is null.
        return App.getInstance().getSharedPreferences("piece", Context.MODE_PRIVATE);
    }

    public final void putBoolean(String key, boolean value) {
        // Each put opens its own editor and applies it, which changes memory at once and writes to
        // disk in the background.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public final void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    private PieceStore() {
    }
}
