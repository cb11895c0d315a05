/*
 * Application subclass that sets up libraries when the process starts, loads the sound and music
 * switches from the setting.xml preferences, caches the screen size and owns one AsyncPlayer for
 * looping sound. Static fields are filled in onCreate, so getInstance, playSound and stopSound
 * need onCreate to have run first. musicPlaying records whether the player was started, so
 * stopSound only stops a sound that is running.
 */
package remnants.chess.master;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;

import androidx.multidex.MultiDex;

import com.qmuiteam.qmui.arch.d_2;
import com.umeng.commonsdk.UMConfigure;

import d.c.a.a;

import org.litepal.LitePal;

import remnants.chess.master.utils.HttpConfig;
import remnants.chess.master.utils.ScreenUtils;
import remnants.chess.master.ad.AdConfig;

public class App extends Application {
    private static App instance;
    private static App mainApp;

    private static AsyncPlayer soundPlayer;

    public static boolean soundOn;
    public static boolean musicOn;
    public static float screenWidth;
    public static float screenHeight;

    public static App getInstance() {
        return instance;
    }

    public static boolean musicPlaying;

    /**
     * Index 0 loops the castle resource and every other index loops touch. Any earlier sound is
     * stopped first, and the new one keeps looping until stopSound is called.
     */
    public static void playSound(int index) {
        if (musicPlaying) {
            stopSound();
        }
        if (index == 0) {
            soundPlayer.play(mainApp.getApplicationContext(), Uri.parse("android.resource://" + instance.getPackageName() + "/" + R.raw.castle), true, AudioManager.STREAM_MUSIC);
        } else {
            soundPlayer.play(mainApp.getApplicationContext(), Uri.parse("android.resource://" + instance.getPackageName() + "/" + R.raw.touch), true, AudioManager.STREAM_MUSIC);
        }
        musicPlaying = true;
    }

    public static void stopSound() {
        if (musicPlaying) {
            soundPlayer.stop();
            musicPlaying = false;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void loadSettings() {
        SharedPreferences sp = getSharedPreferences("setting.xml", Context.MODE_PRIVATE);
        // Both switches default to true when the key is absent.
        App.soundOn = sp.getBoolean("sound", true);
        App.musicOn = sp.getBoolean("music", true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before the other setup so that code run from it can already use
        // getInstance.
        instance = this;
        a.a(true);
        //注册LitePal
        LitePal.initialize(this);
        d_2.d(this);
        HttpConfig.init(this);
        mainApp = this;
        ScreenUtils.getRealScreenHeight(this);
        ScreenUtils.getRealScreenWidth(this);
        App.screenWidth = ScreenUtils.getScreenWidth(this);
        App.screenHeight = ScreenUtils.getScreenHeight(this);
        loadSettings();
        soundPlayer = new AsyncPlayer("App");
        UMConfigure.preInit(this, AdConfig.umengAppKey, getString(R.string.channel_name));
    }
}
