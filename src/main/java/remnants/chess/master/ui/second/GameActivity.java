/*
 * Runs a chess game on a GameBoardView, with a top bar for back, settings and status tips.
 * Settings are read from PieceStore's preferences in initViews and again on every resume, so
 * search depth and piece theme changed in GameSetActivity apply on return. The board is saved as a
 * string under PREF_LAST_FEN on destroy and restored on the next start. Board events return
 * through GameListener: messages become top-bar tips, and status codes choose a sound.
 */
package remnants.chess.master.ui.second;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.LinkedList;

import remnants.chess.master.R;
import remnants.chess.master.utils.PieceStore;
import remnants.chess.master.ad.AdActivity;
import remnants.chess.master.view.game.GameBoardView;
import remnants.chess.master.view.game.GameController;
import remnants.chess.master.view.game.GameListener;
import remnants.chess.master.view.game.ThemeResources;

public class GameActivity extends AdActivity implements GameListener {
    @BindView(2131296467) GameBoardView mGameBoard;
    @BindView(2131296468) ProgressBar mGameProgress;
    @BindView(2131296795) QMUITopBarLayout topBar;
    @BindView(2131296343) FrameLayout bannerView;

    private SoundPool soundPool;
    /**
     * Ids returned by SoundPool.load, in the order of ThemeResources.SOUND_IDS. onStatus indexes
     * this list by status code, so every status must be below its size.
     */
    private LinkedList<Integer> soundIds;
    private boolean soundEnabled;
    private int pieceStyle;
    private int handicap;
    private int skillLevel;
    private boolean redMovesFirst;
    private GameController gameLogic;

    /**
     * Relies on readPreferences having run first, because it passes skillLevel, pieceStyle,
     * redMovesFirst and handicap to the board.
     */
    private void bindGameBoard() {
        gameLogic = mGameBoard.getGameLogic();
        gameLogic.setListener(this);
        gameLogic.setSearchDepth(skillLevel);
        mGameBoard.setPieceTheme(pieceStyle);

        // A saved position is preferred. An empty value means nothing was saved, and a fresh
        // preset with the chosen handicap is loaded instead.
        String last = PieceStore.INSTANCE.getPrefs().getString("PREF_LAST_FEN", "");
        if (TextUtils.isEmpty(last)) {
            gameLogic.loadPreset(redMovesFirst, handicap);
        } else {
            showTopBarTitle(getString(2131755099));
            gameLogic.loadFen(redMovesFirst, last);
        }
    }

    private void loadSounds() {
        soundIds = new LinkedList<Integer>();
        int[] soundResIds = ThemeResources.SOUND_IDS;
        int soundCount = soundResIds.length;
        // SoundPool.Builder exists only from API 21. Older devices use the constructor on the
        // music stream. Using one stream per sound lets all the sounds play at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            soundPool = builder.setMaxStreams(soundCount).build();
        } else {
            soundPool = new SoundPool(soundCount, AudioManager.STREAM_MUSIC,
                    0);
        }
        for (int i : soundResIds) {
            soundIds.add(soundPool.load(this, i, 1));
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSettingsClicked(View view) {
        GameSetActivity.start(context);
    }

    private void showStatus(String title) {
        showTopBarTitle(title);
    }

    /**
     * Handicap, style and level are stored as strings and parsed, so a non-numeric stored value
     * makes parseInt throw. GameSetActivity writes the same keys.
     */
    private void readPreferences() {
        soundEnabled = PieceStore.INSTANCE.getPrefs().getBoolean(getString(2131755178),
                true);
        handicap = Integer.parseInt(PieceStore.INSTANCE.getPrefs().getString(getString(2131755169), "0"));
        redMovesFirst = PieceStore.INSTANCE.getPrefs().getBoolean(getString(2131755181), false);
        pieceStyle = Integer.parseInt(PieceStore.INSTANCE.getPrefs().getString(getString(2131755175), "0"));
        skillLevel = Integer.parseInt(PieceStore.INSTANCE.getPrefs().getString(getString(2131755172), "0"));
    }

    private void showTopBarTitle(String title) {
        showInfoTip(topBar, title);
    }

    @Override
    protected int getLayoutId() {
        return 2131492894;
    }

    @Override
    protected void initViews() {
        topBar.addLeftBackImageButton().setOnClickListener(GameActivity.this::onBackClicked);
        ImageButton ibSettings = topBar.addRightImageButton(2131558412, R.id.ib_settings);
        ibSettings.setColorFilter(Color.BLACK);
        ibSettings.setOnClickListener(GameActivity.this::onSettingsClicked);

        readPreferences();

        // Only levels 0 to 4 get a title. Any other value leaves the bar's title unchanged.
        switch (skillLevel) {
            case 0:
                topBar.setTitle("入门");
                break;
            case 1:
                topBar.setTitle("业余");
                break;
            case 2:
                topBar.setTitle("专业");
                break;
            case 3:
                topBar.setTitle("大师");
                break;
            case 4:
                topBar.setTitle("宗师");
                break;
        }

        loadSounds();

        bindGameBoard();
    }

    @Override
    protected void restartGame() {
        gameLogic.loadPreset(redMovesFirst, handicap);
        showTopBarTitle(getString(2131755158));
    }

    @OnClick({2131296571, 2131296572})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                gameLogic.loadPreset(redMovesFirst, handicap);
                showTopBarTitle(getString(2131755158));
                break;
            case R.id.btn_undo:
                gameLogic.undoMove();
                break;

            default:
                break;
        }
    }

    @Override
    public void onMessage(int id) {
        showMessage(getString(id));
    }

    @Override
    public void onSearchStart() {}

    /**
     * runOnUiThread lets onMessage be called from any thread. On the main thread the tip is shown
     * at once.
     */
    public void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStatus(msg);
            }
        });
    }

    @Override
    public void onSearchEnd() {}

    @Override
    public void onStatus(int status) {
        // soundPool stays null until loadSounds has run. A status at or beyond the list size
        // throws IndexOutOfBoundsException.
        if (soundPool != null && soundEnabled) {
            int sound = soundIds.get(status);
            soundPool.play(sound, 1, 1, 0, 0, 1);
        }
    }

    @Override
    protected void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
        }
        // Saves the board so bindGameBoard restores this position on the next start.
        PieceStore.INSTANCE.putString("PREF_LAST_FEN", gameLogic.getBoardState());
        super.onDestroy();
    }

    /**
     * Handicap and first-move changes are not applied here. Only loadPreset uses them, so they
     * wait for a reset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        readPreferences();
        gameLogic.setSearchDepth(skillLevel);
        mGameBoard.setPieceTheme(pieceStyle);
        mGameBoard.invalidate();
    }
}
