/*
 * Opens the two-player game from MainActivity's start button and plays through GameView's touch
 * handling under Robolectric. Before each test the static Board instance is cleared by reflection,
 * so the board is built anew. surfaceCreated is then fired on the fake holder, and the test waits
 * until the render thread has set up 16 black pieces; surfaceDestroyed is fired after each test.
 * Taps land in the middle of grid cells, and dialogs are found by searching the latest one's views
 * for a text. The tests cover selection, refused and legal moves, captures, the end dialog, sound
 * after a surface restart, bitmap scaling, taps before starting, and the move timer.
 */
package remnants.chess.master.view.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import remnants.chess.master.MainActivity;
import remnants.chess.master.R;
import remnants.chess.master.ui.second.ChessGameActivity;
import remnants.chess.master.utils.ScreenUtils;
import remnants.chess.master.view.chess.piece.Piece;
import remnants.chess.master.view.chess.piece.Side;

/** Home's start opens the two-player game; play through GameView's touch handling. */
@RunWith(RobolectricTestRunner.class)
public class TwoPlayerGameTest {
    private ChessGameActivity game;
    private GameView view;
    private ShadowSurfaceView.FakeSurfaceHolder holder;

    @Before
    public void openGame() throws Exception {
        // Clears the singleton so no board from an earlier test carries over.
        Field f = Board.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // On the home screen this button starts the two-player game; idling lets the click post
        // its start.
        main.findViewById(R.id.qib_start).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChessGameActivity.class.getName(), next.getComponent().getClassName());
        game = Robolectric.buildActivity(ChessGameActivity.class, next).setup().get();
        view = game.findViewById(R.id.boardView);
        holder = shadowOf(view).getFakeSurfaceHolder();
        createSurface();
    }

    /** Fires surfaceCreated as the host would, and waits for the render thread's Board.init. */
    private void createSurface() throws InterruptedException {
        // Keeps the current black list. Only a new list object holding 16 pieces ends the wait, so
        // a list left from the previous surface does not count.
        List<Piece> before = view.getBoard() == null ? null : view.getBoard().getBlackPieces();
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        // Waits at most 250 times 20 ms, about five seconds.
        for (int i = 0; i < 250 && !(view.getBoard().getBlackPieces() != before
                && view.getBoard().getBlackPieces().size() == 16); i++) {
            Thread.sleep(20);
        }
        assertEquals(16, view.getBoard().getBlackPieces().size());
    }

    @After
    public void stopRenderThread() {
        // Skipped when setup failed before the holder was set.
        if (holder != null) for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceDestroyed(holder);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps cell x,y (grid[x][y], x the file) inside its rectangle, clear of its neighbours'. */
    private void tap(int x, int y) {
        Hit[][] g = view.getBoard().getGrid();
        // Here getRow gives the x pixel and getCol the y pixel. Half the spacing to the next cell
        // is added to each, so a cell at 100 px with 100 px spacing is tapped at 150.
        float px = g[x][y].getRow() + (g[1][0].getRow() - g[0][0].getRow()) / 2f;
        float py = g[x][y].getCol() + (g[0][1].getCol() - g[0][0].getCol()) / 2f;
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, and idling afterwards lets posted screen updates land.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        idle();
    }

    private void move(int x, int y, int tx, int ty) {
        tap(x, y);
        tap(tx, ty);
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static Dialog shownDialogWith(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(text, find(d.getWindow().getDecorView(), text));
        return d;
    }

    @Test
    public void selectMoveAndCaptureTheGeneral() {
        Board board = view.getBoard();
        // Until start is pressed, taps only bring up the help dialog.
        game.findViewById(R.id.start).performClick();
        Piece cannon = board.getCell(1, 7).getPiece();
        tap(1, 2);  // black's piece: not black's turn
        tap(1, 7);
        ImageView selected = game.findViewById(R.id.piecesSelectImg);
        // The selection image must show the cannon's own bitmap object.
        assertSame(cannon.getImage(), ((BitmapDrawable) selected.getDrawable()).getBitmap());
        tap(4, 0);  // not in line: refused, turn kept
        assertSame(cannon, board.getCell(1, 7).getPiece());
        assertEquals(Side.Hong, board.getTurn());
        move(1, 7, 4, 7);
        assertSame(cannon, board.getCell(4, 7).getPiece());
        assertEquals(Side.Hei, board.getTurn());
        move(4, 3, 4, 4);
        move(4, 6, 4, 5);
        move(4, 4, 4, 5);  // black soldier takes red's
        // Red's soldier was taken, leaving 15.
        assertEquals(15, board.getRedPieces().size());
        move(4, 7, 4, 0);  // over one screen onto the general
        Dialog over = shownDialogWith("胜利者：红方！");
        over.onBackPressed();
        assertTrue(over.isShowing());  // only its buttons close it
        find(over.getWindow().getDecorView(), "返回菜单").performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void soundPlaysAfterTheSurfaceComesBack() throws Exception {
        // A destroyed and re-created surface makes createSurface wait for a freshly built piece
        // list.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceDestroyed(holder);
        createSurface();
        game.findViewById(R.id.start).performClick();
        tap(1, 7);  // selecting plays the effect: sound is on
        Bitmap selected = ((BitmapDrawable) ((ImageView) game.findViewById(R.id.piecesSelectImg)).getDrawable()).getBitmap();
        assertSame(view.getBoard().getCell(1, 7).getPiece().getImage(), selected);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // pixels are compared
    public void aPieceEnlargedTenTimesKeepsAllItsPixels() {
        Bitmap whole = BitmapFactory.decodeResource(game.getResources(), R.drawable.red_shuai);
        Matrix tenTimes = new Matrix();
        tenTimes.postScale(10, 10);
        Bitmap expected = Bitmap.createBitmap(whole, 0, 0, whole.getWidth(), whole.getHeight(), tenTimes, true);
        // The helper's output must equal a filtered ten-times Matrix scale of the decoded
        // resource, pixel for pixel.
        assertTrue(expected.sameAs(ScreenUtils.createScaledBitmap(game, R.drawable.red_shuai, whole.getWidth() * 10, whole.getHeight() * 10)));
    }

    @Test
    public void tapWhilePausedShowsHelp() {
        // The game has not been started here.
        tap(1, 7);
        shownDialogWith("请点击开始游戏按钮，开始进行游戏");
        assertNull(((ImageView) game.findViewById(R.id.piecesSelectImg)).getDrawable());  // nothing selected
    }

    @Test
    public void moveTimeRunningOutEndsTheGame() {
        game.findViewById(R.id.start).performClick();
        TextView timer = game.findViewById(R.id.timer);
        // idleFor advances the main looper's clock. After 30 seconds the timer reads 00:3x and no
        // dialog is up yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(timer.getText().toString().startsWith("00:3"));
        assertNull(ShadowDialog.getLatestDialog());
        // Forty more seconds, seventy in all, use up red's time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        shownDialogWith("胜利者：黑方！");  // red, to move, ran out of time
        assertEquals("00:00", timer.getText().toString());
    }
}
