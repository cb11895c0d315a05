/*
 * Settings screen for the game. It reads the stored values from PieceStore, shows sound and
 * first-move as check images and handicap and piece style as text, and saves each change at once.
 * The toggles flip a flag, redraw and save. The two text rows open single-choice dialogs whose
 * chosen index is saved as a string and shown. GameActivity reads the same keys when it resumes.
 */
package remnants.chess.master.ui.second;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import remnants.chess.master.R;
import remnants.chess.master.utils.PieceStore;
import remnants.chess.master.base.BaseActivity;

public class GameSetActivity extends BaseActivity {

    @BindView(2131296369) ImageView checkYinxiao;
    @BindView(2131296370) ImageView checkXianzou;
    @BindView(2131296855) TextView tvRangzi;
    @BindView(2131296856) TextView tvStyle;
    @BindView(2131296795) QMUITopBarLayout topBar;

    /**
     * Mirrors of the stored preferences. handicap and pieceStyle also index the string arrays used
     * by the dialogs and labels, so each must stay below its array's length.
     */
    private boolean soundEnabled;
    private boolean redMovesFirst;
    private int pieceStyle;
    private int handicap;

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Saved as a string because GameActivity reads it back with getString and parseInt. The field
     * and label update before the dialog closes.
     */
    private void onHandicapSelected(DialogInterface dialog, int index) {
        PieceStore.INSTANCE.putString(getString(2131755169), String.valueOf(index));
        handicap = index;
        updateHandicapText();
        dialog.dismiss();
    }

    private void onPieceStyleSelected(DialogInterface dialog, int index) {
        PieceStore.INSTANCE.putString(getString(2131755175), String.valueOf(index));
        pieceStyle = index;
        updatePieceStyleText();
        dialog.dismiss();
    }

    /**
     * Defaults match GameActivity's: sound on, first-move flag off, handicap 0 and style 0.
     */
    private void loadPreferences() {
        soundEnabled = PieceStore.INSTANCE.getPrefs().getBoolean(getString(2131755178), true);
        handicap = Integer.parseInt(PieceStore.INSTANCE.getPrefs().getString(getString(2131755169), "0"));
        redMovesFirst = PieceStore.INSTANCE.getPrefs().getBoolean(getString(2131755181), false);
        pieceStyle = Integer.parseInt(PieceStore.INSTANCE.getPrefs().getString(getString(2131755175), "0"));
        Integer.parseInt(PieceStore.INSTANCE.getPrefs().getString(getString(2131755172), "0"));

        updateSoundCheck();
        updateFirstMoveCheck();
        updateHandicapText();
        updatePieceStyleText();
    }

    @OnClick({2131296369, 2131296370, 2131296855, 2131296856})
    void onViewClick(View view) {
        // Each toggle inverts its field, redraws the image and saves the new value, so the stored
        // value always matches what is shown.
        switch (view.getId()) {
            case R.id.check_sound:
                soundEnabled = !soundEnabled;
                updateSoundCheck();
                PieceStore.INSTANCE.putBoolean(getString(2131755178), soundEnabled);
                break;
            case R.id.check_first:
                redMovesFirst = !redMovesFirst;
                updateFirstMoveCheck();
                PieceStore.INSTANCE.putBoolean(getString(2131755181), redMovesFirst);
                break;
            case R.id.tv_handicap:
                showHandicapDialog();
                break;
            case R.id.tv_style:
                showPieceStyleDialog();
                break;
            default:
                break;
        }
    }

    private void showHandicapDialog() {
        final QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(context);
        builder.setTitle("先走让子");
        // Pre-selects the current index. Picking an item calls onHandicapSelected with that item's
        // position in the same array the label reads.
        builder.setCheckedIndex(handicap);
        builder.addItems(getResources().getStringArray(2130903042), GameSetActivity.this::onHandicapSelected);
        builder.show();
    }

    private void showPieceStyleDialog() {
        final QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(context);
        builder.setTitle("棋子样式");
        builder.setCheckedIndex(pieceStyle);
        builder.addItems(getResources().getStringArray(2130903041), GameSetActivity.this::onPieceStyleSelected);
        builder.show();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, GameSetActivity.class));
    }

    private void updateFirstMoveCheck() {
        // Both check images use the same pair of drawables: the first when the flag is on, the
        // second when it is off.
        checkXianzou.setBackgroundResource(redMovesFirst ? 2131558411 : 2131558413);
    }

    private void updateHandicapText() {
        // Indexes the array with the stored handicap, so a stored index past the array's end
        // throws ArrayIndexOutOfBoundsException.
        tvRangzi.setText("先走一方让子(重开局生效)："
                + getResources().getStringArray(2130903042)[handicap]);
    }

    private void updatePieceStyleText() {
        tvStyle.setText("棋子在棋盘中的样式："
                + getResources().getStringArray(2130903041)[pieceStyle]);
    }

    private void updateSoundCheck() {
        checkYinxiao.setBackgroundResource(soundEnabled ? 2131558411 : 2131558413);
    }

    @Override
    protected int getLayoutId() {
        return 2131492896;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("设置");
        topBar.addLeftBackImageButton().setOnClickListener(GameSetActivity.this::onBackClicked);
        loadPreferences();
    }
}
