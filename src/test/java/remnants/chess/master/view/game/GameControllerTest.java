/*
 * Plain JUnit tests of GameController, with the test serving as both board view and listener. It
 * records each status and message id in lists that are safe across threads, and its
 * invalidateBoard renders straight away. Each test loads a FEN, touches two squares and checks the
 * status numbers and message ids that come back.
 */
package remnants.chess.master.view.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import remnants.chess.master.R;
import remnants.chess.master.view.game.engine.BoardEngine;

/** Statuses and messages GameController sends for the player's moves (R's ints only: plain JUnit). */
public class GameControllerTest implements BoardView, GameListener {
    /**
     * Copy-on-write lists, because the engine's search reports from another thread in
     * mateByTheEngine.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private final List<Integer> messages = new CopyOnWriteArrayList<>();
    private final GameController game = new GameController(this, this);
    /**
     * Released by onSearchEnd, so a test can wait for the engine's reply.
     */
    private final CountDownLatch searched = new CountDownLatch(1);

    // A fake display: draws at once when asked, so the engine's search may go on.
    @Override public void invalidateBoard() { game.render(); }
    @Override public void drawPiece(int id, int row, int col) {}
    @Override public void drawSelection(int row, int col) {}
    @Override public void onMessage(int resId) { messages.add(resId); }
    @Override public void onStatus(int status) { statuses.add(status); }
    @Override public void onSearchStart() {}
    @Override public void onSearchEnd() { searched.countDown(); }

    // Loads fen and touches from (col, row) to (col, row); returns the status of the move.
    private int move(String fen, int c1, int r1, int c2, int r2) {
        game.loadFen(false, fen);
        // Both coordinates are offset by 3, so (0, 9) becomes squareAt(3, 12).
        game.onSquareTouched(BoardEngine.squareAt(c1 + 3, r1 + 3));
        game.onSquareTouched(BoardEngine.squareAt(c2 + 3, r2 + 3));
        // The first touch must report status 0 before the second touch's status is read.
        assertEquals(0, (int) statuses.get(0)); // selected
        return statuses.get(1);
    }

    @Test
    public void capture() {
        assertEquals(4, move("4k4/9/9/9/p8/9/9/9/9/R2K5 w", 0, 9, 0, 4));
    }

    @Test
    public void check() {
        assertEquals(6, move("4k4/9/9/9/9/9/9/9/9/R2K5 w", 0, 9, 0, 0));
    }

    @Test
    public void mate() {
        assertEquals(6, move("4k4/R8/9/9/9/9/9/9/9/3K4R w", 8, 9, 8, 0));
        assertEquals(8, (int) statuses.get(2));
        assertEquals(List.of(R.string.game_win), messages);
    }

    @Test
    public void mateByTheEngine() throws InterruptedException {
        // The player's move gives status 2. After the search, the last status is 10 and game_loss
        // is the only message.
        assertEquals(2, move("3k5/8r/9/P8/9/9/9/9/r8/4K4 w", 0, 3, 0, 2));
        assertTrue(searched.await(10, TimeUnit.SECONDS));
        assertEquals(10, (int) statuses.get(statuses.size() - 1));
        assertEquals(List.of(R.string.game_loss), messages);
    }

    @Test
    public void moveIntoCheck() {
        assertEquals(1, move("5k3/9/9/9/9/9/9/9/3r5/4K4 w", 4, 9, 3, 9));
        // A refused move into check sends no status beyond these two.
        assertEquals(2, statuses.size());
    }

    @Test
    public void undoWithoutHistory() {
        game.loadPreset(false, 0);
        game.undoMove();
        // With no history, undo sends only status 1 and the no_undo message.
        assertEquals(List.of(1), statuses);
        assertEquals(List.of(R.string.no_undo), messages);
    }
}
