package remnants.chess.master.view.game.engine;

import static org.junit.Assert.*;

import org.junit.Test;

/** BoardEngine's rules and Searcher. Points are (col 0–8, row 0–9 from black's back rank). */
public class EngineTest {
    private final BoardEngine b = new BoardEngine();

    static int sq(int col, int row) {
        return BoardEngine.squareAt(col + 3, row + 3);
    }

    static int mv(int c1, int r1, int c2, int r2) {
        return BoardEngine.toMove(sq(c1, r1), sq(c2, r2));
    }

    private BoardEngine at(String fen) {
        b.fromFen(fen);
        return b;
    }

    private boolean legal(int... m) {
        return b.isLegalMove(mv(m[0], m[1], m[2], m[3]));
    }

    private boolean play(int... m) {
        return b.makeMove(mv(m[0], m[1], m[2], m[3]));
    }

    @Test
    public void movesPerKind() {
        at(BoardEngine.presetFens[0]);
        assertTrue(legal(4, 9, 4, 8));  // general: one step
        assertFalse(legal(4, 9, 3, 8)); // not diagonally
        assertTrue(legal(3, 9, 4, 8));  // advisor: diagonal
        assertFalse(legal(3, 9, 3, 8)); // not straight
        assertTrue(legal(2, 9, 4, 7));  // elephant
        assertTrue(legal(1, 9, 2, 7));  // horse
        assertFalse(legal(1, 9, 3, 8)); // leg blocked
        assertTrue(legal(0, 9, 0, 7));  // chariot slides
        assertFalse(legal(0, 9, 0, 6)); // own piece
        assertFalse(legal(0, 9, 0, 5)); // blocked
        assertTrue(legal(1, 7, 1, 3));  // cannon moves
        assertTrue(legal(1, 7, 1, 0));  // and takes over a screen
        assertFalse(legal(1, 7, 1, 2)); // not without one
        assertTrue(legal(0, 6, 0, 5));  // soldier forward
        assertFalse(legal(0, 6, 1, 6)); // no sideways before the river
        assertFalse(legal(2, 0, 4, 2)); // black's elephant: not the side to move
        at("4k4/9/9/9/6P2/2B6/1p7/9/9/3K5 w");
        assertTrue(legal(6, 4, 5, 4));  // soldier across the river: sideways
        assertFalse(legal(6, 4, 6, 5)); // never back
        assertFalse(legal(2, 5, 4, 3)); // elephant: not across the river
        assertFalse(legal(2, 5, 0, 7)); // eye blocked
        assertTrue(legal(2, 5, 4, 7));
        assertFalse(legal(3, 9, 2, 9)); // general: not out of the palace
    }

    @Test
    public void makeMoveRefusesCheckAndFacing() {
        String fen = "5k3/9/9/9/9/9/9/9/3r5/4K4 w";
        assertFalse(at(fen).makeMove(mv(4, 9, 3, 9)));
        assertEquals(fen, b.toFen());
        assertFalse(at("3k5/9/9/9/9/9/9/9/9/4K4 w").makeMove(mv(4, 9, 3, 9)));
        assertTrue(b.makeMove(mv(4, 9, 5, 9)));
    }

    @Test
    public void checkAndMate() {
        at("4k4/R8/9/9/9/9/9/9/9/3K4R w");
        assertFalse(b.inCheck());
        assertTrue(play(0, 1, 0, 0));
        assertTrue(b.inCheck());
        assertFalse(b.isMate()); // the general steps down
        at("4k4/R8/9/9/9/9/9/9/9/3K4R w");
        assertTrue(play(8, 9, 8, 0));
        assertTrue(b.inCheck());
        assertTrue(b.isMate());
    }

    @Test
    public void repetition() {
        // Red's chariot checks on the e and f files while black's general steps between them.
        at("4k4/9/9/9/9/5R3/9/9/9/3K5 w");
        int[][] cycle = {{5, 5, 4, 5}, {4, 0, 5, 0}, {4, 5, 5, 5}, {5, 0, 4, 0}};
        for (int[] m : cycle) assertTrue(play(m));
        assertEquals(3, b.repStatus(2)); // the side to move kept checking
        assertEquals(-9900, b.repValue(3));
        assertTrue(play(cycle[0]));
        assertEquals(5, b.repStatus(2)); // the other side did
        assertEquals(9900, b.repValue(5));
        // Generals shuffle: no checks
        at("4k4/9/9/9/9/9/9/9/9/3K5 w");
        int[][] shuffle = {{3, 9, 3, 8}, {4, 0, 4, 1}, {3, 8, 3, 9}, {4, 1, 4, 0}};
        for (int[] m : shuffle) play(m);
        assertEquals(0, b.repStatus(3)); // seen twice only
        for (int[] m : shuffle) play(m);
        assertEquals(1, b.repStatus(3));
        assertEquals(0, b.repValue(1));
    }

    @Test
    public void idleMovesAndFen() {
        at(BoardEngine.presetFens[0]);
        assertTrue(play(7, 7, 4, 7));
        assertTrue(play(7, 2, 4, 2));
        assertEquals(2, b.idleMoveCount);
        assertTrue(play(4, 7, 4, 3)); // cannon takes a soldier
        assertTrue(b.captured());
        assertEquals(0, b.idleMoveCount);
        String fen = "rnbakabnr/9/1c2c4/p1p1C1p1p/9/9/P1P1P1P1P/1C7/9/RNBAKABNR b";
        assertEquals(fen, b.toFen());
        assertEquals(fen, new BoardEngine() {{ fromFen(fen); }}.toFen());
    }

    @Test
    public void handicapPresets() {
        int[][] gone = {{}, {1}, {1, 7}, {0, 1, 7, 8}}; // back-rank files emptied
        int[] red = {16, 15, 14, 7};
        for (int i = 0; i < 4; i++) {
            at(BoardEngine.presetFens[i]);
            int n = 0;
            for (int s = 0; s < 256; s++) if (b.squares[s] != 0 && b.squares[s] < 16) n++;
            assertEquals(red[i], n);
            for (int col : gone[i]) assertEquals(0, b.squares[sq(col, 9)]);
            assertEquals(0, b.sideToMove);
        }
        assertEquals(0, b.squares[sq(4, 6)] + b.squares[sq(1, 7)]); // 让九子: soldier e, cannons
    }

    @Test
    public void searcherMatesAndEscapes() {
        String fen = "4k4/R8/9/9/9/9/9/9/9/3K4R w";
        long key = at(fen).key;
        assertEquals(mv(8, 9, 8, 0), new Searcher(b, 12).search(200));
        assertEquals(fen, b.toFen());
        assertEquals(key, b.key);
        // Black's only way out of the chariot's check: the advisor blocks.
        at("R3k4/4a4/9/9/9/9/9/9/9/3K5 b");
        assertEquals(mv(4, 1, 3, 0), new Searcher(b, 12).search(200));
    }
}
