package remnants.chess.master.view.chess.piece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import remnants.chess.master.view.chess.Board;

/**
 * MoveRules through Piece.moveTo on the start position. Cells are grid[x][y]: x the file (0..8),
 * y the rank (0..9); red stands on y 6..9, black on y 0..3.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveRulesTest {
    private Board board;

    @Before
    public void setUp() throws Exception {
        Field f = Board.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        board = Board.getInstance(RuntimeEnvironment.getApplication(), 900, 1000);
        board.init();
    }

    private Piece at(int x, int y) {
        return board.getCell(x, y).getPiece();
    }

    /** Moves p from x,y to tx,ty, asserting the result and where the piece ends. */
    private void move(int x, int y, int tx, int ty, boolean ok) {
        Piece p = at(x, y);
        assertEquals(x + "," + y + "->" + tx + "," + ty, ok, p.moveTo(tx, ty));
        assertSame(p, ok ? at(tx, ty) : at(x, y));
        assertEquals(ok ? tx : x, p.getPosition().getRow());
        assertEquals(ok ? ty : y, p.getPosition().getCol());
    }

    @Test
    public void generalAndAdvisorStayInTheirPalace() {
        move(4, 9, 3, 8, false);  // diagonal
        move(4, 9, 4, 8, true);
        move(4, 8, 4, 6, false);  // two steps
        move(4, 8, 4, 7, true);
        move(4, 7, 4, 6, false);  // out of red's palace (y 7..9)
        move(4, 0, 4, 1, true);   // black's palace is y 0..2
        move(4, 1, 3, 1, true);
        move(3, 1, 2, 1, false);  // out of black's palace (x 3..5)
        move(3, 9, 4, 8, true);   // advisor: one diagonal step
        move(4, 8, 4, 9, false);  // straight
        move(5, 0, 6, 1, false);
        move(5, 0, 4, 1, true);
    }

    @Test
    public void elephantMovesTwoDiagonalsOnItsOwnSide() {
        move(1, 7, 1, 8, true);
        move(2, 9, 0, 7, false);  // its eye (1,8) is taken
        move(2, 9, 4, 7, true);
        move(4, 7, 5, 6, false);
        move(4, 7, 6, 5, true);
        move(6, 5, 8, 3, false);  // across the river
        move(2, 0, 4, 2, true);
        move(4, 2, 6, 4, true);
        move(6, 4, 8, 6, false);
    }

    @Test
    public void theGeneralsMayNotFaceEachOther() {
        move(4, 6, 4, 5, true);
        move(4, 5, 4, 4, true);
        move(4, 4, 4, 3, true);   // takes black's soldier: one piece left between the generals
        move(4, 3, 3, 3, false);  // would leave them facing
        move(4, 3, 4, 2, true);
    }

    @Test
    public void horseJumpsUnlessItsLegIsBlocked() {
        move(1, 9, 2, 8, false);  // not an L
        move(1, 9, 2, 7, true);
        move(2, 7, 3, 5, false);  // leg (2,6) holds a soldier
        move(7, 9, 5, 8, false);  // leg (6,9) holds an elephant
        move(2, 7, 4, 8, true);
    }

    @Test
    public void chariotAndCannonAndOwnTargets() {
        move(0, 9, 1, 8, false);  // chariot: not straight
        move(0, 9, 0, 7, true);
        move(0, 7, 0, 3, false);  // one piece between
        move(0, 7, 0, 0, false);  // two pieces between
        move(0, 7, 0, 6, false);  // own soldier
        move(1, 7, 1, 1, false);  // cannon: screen but empty target
        move(1, 7, 3, 7, true);
        move(3, 7, 3, 3, true);
        move(3, 3, 4, 3, false);  // capture without a screen
        move(3, 3, 7, 3, false);  // empty target past two pieces
    }

    @Test
    public void cannonCapturesOverAScreen() {
        Piece horse = at(1, 0);
        assertEquals(16, board.getBlackPieces().size());
        move(1, 7, 1, 0, true);
        assertNull(board.getPieceById(horse.getCode()));
        assertFalse(board.getBlackPieces().contains(horse));
        assertEquals(15, board.getBlackPieces().size());
        assertEquals(16, board.getRedPieces().size());
    }

    @Test
    public void soldierTurnsSidewaysOnlyAfterTheRiver() {
        move(0, 6, 1, 5, false);  // forward off its file
        move(0, 6, 0, 5, true);
        move(0, 5, 1, 5, false);
        move(0, 5, 0, 4, true);
        move(0, 4, 1, 4, true);
        move(1, 4, 1, 5, false);  // backwards
        move(8, 3, 8, 4, true);
        move(8, 4, 7, 4, false);
        move(8, 4, 8, 5, true);
        move(8, 5, 7, 5, true);
        move(7, 5, 7, 4, false);
        assertFalse(at(2, 6).moveTo(2, 6));  // its own cell
    }
}
