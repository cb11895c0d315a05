package remnants.chess.master.ad;

import android.app.Activity;

/**
 * The ad manager of ad platform 2, which MainActivity sets up. On the stand-in SDK both platforms
 * load through the same loader, so it keeps only the switch for the pages' full-screen ads.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private boolean fullScreenVideo = true;

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Starts the manager for the hosting activity with full-screen ads on; nothing else needs
     * setting up.
     */
    public void init(Activity activity) {
        fullScreenVideo = true;
    }

    public void setFullScreenVideo(boolean fullScreenVideo) {
        this.fullScreenVideo = fullScreenVideo;
    }

    public boolean isFullScreenVideo() {
        return fullScreenVideo;
    }
}
