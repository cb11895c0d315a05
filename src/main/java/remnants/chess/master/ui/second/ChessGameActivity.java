/*
 * Hosts a game on a GameView and relays button clicks to it to pause, resume, restart or close.
 * Sound-effect and music state start from App's global flags, and each toggle keeps a local flag
 * and its button label in step. Before any click arrives, GameView is given the activity, the
 * selection image, and the timer and info text views. Opening a dialog pauses the board, and the
 * dismiss listener handed to that dialog resumes it.
 */
package remnants.chess.master.ui.second;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import remnants.chess.master.App;
import remnants.chess.master.R;
import remnants.chess.master.utils.ScreenUtils;
import remnants.chess.master.ad.AdActivity;
import remnants.chess.master.view.AboutDialogs;
import remnants.chess.master.view.DismissibleDialog;
import remnants.chess.master.view.chess.GameView;

/**
 * 象棋对弈游戏.
 *
 */
public class ChessGameActivity extends AdActivity implements View.OnClickListener {

    /**
     * Local copies of App.soundOn and App.musicOn, read once in bindViewsAndState. The toggles in
     * onClick flip these fields without assigning App's.
     */
    private boolean soundEffectsOn;
    private boolean musicOn;
    /**
     * Field names differ from the ids they are bound to: pauseButton holds R.id.regret and
     * restartButton holds R.id.hint. onClick dispatches by id, not by field.
     */
    private Button startButton, exitButton, pauseButton, restartButton, musicButton,
            effectButton, aboutButton, thinkDialogButton;
    private ImageView pieceSelectImage;
    private TextView timerText, infoText;
    private GameView gameView;

    private void bindViewsAndState() {
        pieceSelectImage = findViewById(R.id.piecesSelectImg);

        timerText = findViewById(R.id.timer);
        infoText = findViewById(R.id.info);

        startButton = findViewById(R.id.start);
        pauseButton = findViewById(R.id.regret);
        restartButton = findViewById(R.id.hint);
        musicButton = findViewById(R.id.music);
        effectButton = findViewById(R.id.soundEffect);
        thinkDialogButton = findViewById(R.id.think);
        aboutButton = findViewById(R.id.menuButton);
        exitButton = findViewById(R.id.exitButton);
        gameView = findViewById(R.id.boardView);

        // The activity is the one click listener for all eight buttons, and onClick tells them
        // apart by view id.
        ScreenUtils.setClickListeners(this,startButton, pauseButton, restartButton, musicButton,
                effectButton, thinkDialogButton, aboutButton, exitButton);

        gameView.setActivity(this);
        gameView.setPiecesSelectImg(pieceSelectImage);
        gameView.setTimers(timerText, infoText, 60L);

        soundEffectsOn = App.soundOn;
        musicOn = App.musicOn;
        // Applies the starting state so labels and audio agree with the flags. Effects off
        // disables GameView sound. Music off calls App.stopSound, and music on calls
        // App.playSound(1).
        if (!soundEffectsOn) {
            ScreenUtils.setTextSafely(effectButton,"音效：关");
            gameView.setSoundEnabled(false);
        } else {
            ScreenUtils.setTextSafely(effectButton,"音效：开");
            gameView.setSoundEnabled(true);
        }
        if (!musicOn) {
            ScreenUtils.setTextSafely(musicButton,"音乐：关");
            App.stopSound();
        } else {
            ScreenUtils.setTextSafely(musicButton,"音乐：开");
            App.playSound(1);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131492895;
    }

    @Override
    protected void initViews() {
        bindViewsAndState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                gameView.resume();
                break;
            case R.id.music:
                // Flips the current state, so two taps return to the start, and the label always
                // names the new state.
                if (musicOn) {
                    App.stopSound();
                    musicOn = false;
                    ScreenUtils.setTextSafely(musicButton,"音乐：关");
                } else {
                    App.playSound(1);
                    musicOn = true;
                    ScreenUtils.setTextSafely(musicButton,"音乐：开");
                }
                break;
            case R.id.hint:
                gameView.restart();
                break;
            // The regret button pauses play, and the start button resumes it.
            case R.id.regret:
                gameView.pause();
                break;
            case R.id.soundEffect:
                if (soundEffectsOn) {
                    gameView.setSoundEnabled(false);
                    ScreenUtils.setTextSafely(effectButton,"音效：关");
                    soundEffectsOn = false;
                } else {
                    gameView.setSoundEnabled(true);
                    ScreenUtils.setTextSafely(effectButton,"音效：开");
                    soundEffectsOn = true;
                }
                break;
            case R.id.think:
                // Pauses before the dialog opens. The listener resumes play when the dialog is
                // dismissed, so the board stays halted while it is showing.
                gameView.pause();
                DismissibleDialog.display(ChessGameActivity.this,
                        new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                gameView.resume();
                            }
                        });
                break;
            case R.id.menuButton:
                gameView.pause();
                AboutDialogs.showAbout(ChessGameActivity.this,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                gameView.resume();
                            }
                        });
                break;
            case R.id.exitButton:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
