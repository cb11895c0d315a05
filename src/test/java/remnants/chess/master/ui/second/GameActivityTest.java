/*
 * Runs GameActivity and GameSetActivity under Robolectric, making moves by touching board cells
 * and waiting for the engine's reply. It waits by drawing the board until the position changes and
 * the controller's private busy flag clears. Dialog text and menu items are found by walking the
 * latest dialog's view tree. One test checks that the reply is a single legal black move and that
 * sounds were played. It also checks that the position is saved to the "piece" preferences when
 * the activity is destroyed, restored on relaunch, and brought back by undo. The other test sets
 * options in GameSetActivity, checks what is stored and shown, and checks that a reset applies the
 * handicap with the computer moving first.
 */
package remnants.chess.master.ui.second;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import remnants.chess.master.R;
import remnants.chess.master.view.game.GameBoardView;
import remnants.chess.master.view.game.GameController;
import remnants.chess.master.view.game.engine.BoardEngine;

/** Play against the engine, and its settings. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The activities write to this preferences file, and the tests read its keys to check what was
     * stored.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("piece", 0);

    // Started from its launcher entry (人机对弈), as a device's launcher would.
    private static ActivityController<GameActivity> launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        Intent intent = null;
        // Only an activity of this package with a launcher entry matching GameActivity gives an
        // intent; if none matches, intent stays null.
        for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            // Keeps the launcher action and category and adds the component, as a launcher's start
            // would.
            if (r.activityInfo.name.equals(GameActivity.class.getName())) intent = new Intent(main).setClassName(pkg, r.activityInfo.name);
        }
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle(); // ButterKnife's debouncing re-enables clicks on the main looper
    }

    private static void touch(GameBoardView board, int col, int row) {
        // A cell is a ninth of the board width, and the touch lands at the cell's centre. For
        // example, on a 900 px board, col 7 row 7 gives (750, 750). Only ACTION_UP is sent, so the
        // board has to act on release.
        float cell = board.getWidth() / 9f;
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (col + .5f) * cell, (row + .5f) * cell, 0));
    }

    /** Draws the board as a display would until the engine has replied to the position before. */
    private static String awaitReply(GameBoardView board, String before) throws Exception {
        GameController game = board.getGameLogic();
        // busy is private and is read by reflection. The wait needs it because the position
        // already differs from before once the player's own move lands, while the search is still
        // running.
        Field busy = GameController.class.getDeclaredField("busy");
        busy.setAccessible(true);
        // Gives the board an off-screen bitmap of its own size to draw into, doing the display's
        // part, since the controller goes on after the board is rendered.
        Canvas canvas = new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 500 passes of idle, draw and a 10 ms sleep, about five seconds.
        for (int i = 0; i < 500 && (before.equals(game.getBoardState()) || busy.getBoolean(game)); i++) {
            idle();
            board.draw(canvas);
            Thread.sleep(10);
        }
        assertNotEquals(before, game.getBoardState());
        return game.getBoardState();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        // Depth-first; the first TextView whose text equals the argument ends the search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void items(View view, List<View> out) {
        // Items are collected in tree order, so an index matches the menu's order.
        if (view instanceof QMUIDialogMenuItemView) out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            items(((ViewGroup) view).getChildAt(i), out);
        }
    }

    // Opens a picker and clicks its item at index.
    private static void pick(View picker, int index) {
        click(picker);
        List<View> list = new ArrayList<>();
        // The latest dialog is the picker that click just opened.
        items(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list);
        click(list.get(index));
    }

    @Test
    public void playUndoAndResume() throws Exception {
        ActivityController<GameActivity> controller = launch();
        GameActivity activity = controller.get();
        GameBoardView board = activity.findViewById(R.id.game_board);
        // A launch with nothing saved must show presetFens[0].
        String start = BoardEngine.presetFens[0];
        assertEquals(start, board.getGameLogic().getBoardState());
        touch(board, 7, 7); // red cannon h3 to e3
        touch(board, 4, 7);
        String reply = awaitReply(board, start);
        // The reply is one legal black move from the position after the player's move.
        BoardEngine engine = new BoardEngine();
        engine.fromFen(start);
        assertTrue(engine.makeMove(BoardEngine.toMove(BoardEngine.squareAt(10, 10), BoardEngine.squareAt(7, 10))));
        String moved = engine.toFen();
        int replies = 0;
        // Tries every from and to pair over the 256 square indexes. Exactly one legal black move
        // may reproduce the reply's FEN.
        for (int from = 0; from < 256; from++) {
            for (int to = 0; to < 256; to++) {
                engine.fromFen(moved);
                int mv = BoardEngine.toMove(from, to);
                if (engine.isLegalMove(mv) && engine.makeMove(mv) && engine.toFen().equals(reply)) replies++;
            }
        }
        assertEquals(1, replies);
        // soundPool is private. The move sound covers the player's move, and one of move2,
        // capture2 or check2 covers the reply.
        ShadowSoundPool sounds = shadowOf((android.media.SoundPool) field(activity, "soundPool"));
        assertTrue(sounds.wasResourcePlayed(R.raw.move));
        assertTrue(sounds.wasResourcePlayed(R.raw.move2) || sounds.wasResourcePlayed(R.raw.capture2)
                || sounds.wasResourcePlayed(R.raw.check2));

        controller.pause().stop().destroy();
        // Destroying the activity must have stored the last position, which is the engine's reply.
        assertEquals(reply, prefs.getString("PREF_LAST_FEN", null));
        activity = launch().get();
        // Relaunching shows the restore notice and loads the saved position.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已恢复上次未下完的对局"));
        board = activity.findViewById(R.id.game_board);
        assertEquals(reply, board.getGameLogic().getBoardState());
        touch(board, 0, 9); // red chariot a1 to a2
        touch(board, 0, 8);
        // Waits for the second reply; undo then takes back both the reply and the player's move,
        // returning to the saved position.
        awaitReply(board, reply);
        click(activity.findViewById(R.id.btn_undo));
        assertEquals(reply, board.getGameLogic().getBoardState());
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void settingsStoredShownAndApplied() throws Exception {
        ActivityController<GameActivity> controller = launch();
        GameActivity game = controller.get();
        game.findViewById(R.id.ib_settings).performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        GameSetActivity set = Robolectric.buildActivity(GameSetActivity.class, intent).setup().get();
        // Each click idles afterwards, so the debounce re-enables clicks before the next control
        // is used.
        click(set.findViewById(R.id.check_sound));
        click(set.findViewById(R.id.check_first));
        // Handicap item 2 and style item 1 are stored as the strings "2" and "1".
        pick(set.findViewById(R.id.tv_handicap), 2);
        pick(set.findViewById(R.id.tv_style), 1);
        assertFalse(prefs.getBoolean("pref_sound", true));
        assertTrue(prefs.getBoolean("pref_first_move", false));
        assertEquals("2", prefs.getString("pref_handicap", null));
        assertEquals("1", prefs.getString("pref_piece_style", null));

        // Rebuilding the screen from the same intent shows that the stored choices are read back
        // when it is created.
        set = Robolectric.buildActivity(GameSetActivity.class, intent).setup().get();
        assertEquals("先走一方让子(重开局生效)：让双马", ((TextView) set.findViewById(R.id.tv_rangzi)).getText().toString());
        assertEquals("棋子在棋盘中的样式：简约", ((TextView) set.findViewById(R.id.tv_yangshi)).getText().toString());
        // The sound box now shows the unchecked icon and the first-move box shows the checked one.
        assertEquals(R.mipmap.ic_uncheck, shadowOf(set.findViewById(R.id.check_sound).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_check, shadowOf(set.findViewById(R.id.check_first).getBackground()).getCreatedFromResId());

        // Back in the game, a reset takes the handicap (both red horses gone) and the computer moves first.
        controller.pause().resume();
        click(game.findViewById(R.id.btn_reset));
        GameBoardView board = game.findViewById(R.id.game_board);
        // Handicap item 2 loads presetFens[2].
        assertEquals(BoardEngine.presetFens[2], board.getGameLogic().getBoardState());
        String after = awaitReply(board, BoardEngine.presetFens[2]);
        // No uppercase N means no red horse is left. The ending " b" means black is to move, so
        // the computer has already played red's first move.
        assertFalse(after.contains("N"));
        assertTrue(after.endsWith(" b"));
    }
}
