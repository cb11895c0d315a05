package remnants.chess.master.view.game.engine;

import java.util.Arrays;

/**
 * Iterative-deepening alpha-beta search on one BoardEngine, with a capture search at the leaves
 * and a transposition table. Every move it plays on the board is taken back before it returns.
 */
public class Searcher {
    private static final int MATE = 10000;
    // Values beyond this are mates; the repetition ban is exactly this much.
    private static final int WIN = BoardEngine.BAN_VALUE;
    private static final int MAX_PLY = 64;
    private static final int EXACT = 0, LOWER = 1, UPPER = 2;

    private final BoardEngine board;
    private final int mask;
    // Transposition table: key, best move, value, depth and bound of each entry
    private final long[] hashKeys;
    private final int[] hashMoves;
    private final short[] hashValues;
    private final byte[] hashDepths;
    private final byte[] hashFlags;
    // Quiet moves that were best or cut off before, by move
    private final int[] history = new int[65536];
    private final int[][] moveLists = new int[MAX_PLY][BoardEngine.MAX_MOVES];
    private final int[][] scoreLists = new int[MAX_PLY][BoardEngine.MAX_MOVES];

    private long deadline;
    private int nodes;
    private int rootMove;
    private boolean stopped;

    /** The table has 2^hashLevel entries. */
    public Searcher(BoardEngine board, int hashLevel) {
        this.board = board;
        int size = 1 << hashLevel;
        mask = size - 1;
        hashKeys = new long[size];
        hashMoves = new int[size];
        hashValues = new short[size];
        hashDepths = new byte[size];
        hashFlags = new byte[size];
    }

    /** Forgets the table and move history of earlier searches. */
    public void prepare() {
        Arrays.fill(hashKeys, 0);
        Arrays.fill(history, 0);
    }

    /**
     * Searches one ply deeper at a time until about limit milliseconds have passed or a mate is
     * found, and returns the best move found (0 when the side to move has none).
     */
    public int search(int limit) {
        long start = System.currentTimeMillis();
        deadline = start + limit;
        rootMove = 0;
        nodes = 0;
        stopped = false;
        for (int depth = 1; depth < MAX_PLY; depth++) {
            int value = alphaBeta(-MATE, MATE, depth, 0);
            // Another ply would rarely finish in the time left.
            if (stopped || Math.abs(value) > WIN || System.currentTimeMillis() - start > limit / 2) break;
        }
        return rootMove;
    }

    // The clock is read every 1024 nodes.
    private boolean timeUp() {
        if ((++nodes & 1023) == 0 && System.currentTimeMillis() > deadline) {
            stopped = true;
        }
        return stopped;
    }

    private int alphaBeta(int alpha, int beta, int depth, int ply) {
        if (ply > 0) {
            int rep = board.repStatus(2);
            if (rep > 0) return board.repValue(rep);
        }
        if (depth <= 0 || ply >= MAX_PLY) return quiesce(alpha, beta, ply);
        if (timeUp()) return 0;

        int index = (int) board.key & mask, hashMove = 0;
        if (hashKeys[index] == board.key) {
            hashMove = hashMoves[index];
            int value = hashValues[index], flag = hashFlags[index];
            // Mate values are kept relative to the entry's position.
            value = value > WIN ? value - ply : value < -WIN ? value + ply : value;
            if (ply > 0 && hashDepths[index] >= depth
                    && (flag == EXACT || flag == LOWER && value >= beta || flag == UPPER && value <= alpha)) {
                return value;
            }
        }

        int[] mvs = moveLists[ply], scores = scoreLists[ply];
        int n = score(mvs, scores, board.generateMoves(mvs, false), hashMove);
        int best = -MATE, bestMove = 0, oldAlpha = alpha;
        for (int i = 0; i < n; i++) {
            int mv = next(mvs, scores, i, n);
            if (!board.makeMove(mv)) continue;
            // The first legal move stands in until a search finishes with a better one.
            if (ply == 0 && rootMove == 0) rootMove = mv;
            // A move that gives check is searched one ply deeper.
            int value = -alphaBeta(-beta, -alpha, board.inCheck() ? depth : depth - 1, ply + 1);
            board.undoMove();
            if (stopped) return 0;
            if (value > best) {
                best = value;
                bestMove = mv;
                if (ply == 0) rootMove = mv;
                if (value > alpha) alpha = value;
                if (value >= beta) break;
            }
        }
        if (bestMove == 0) return ply - MATE;
        if (best > oldAlpha) history[bestMove] += depth;

        int stored = best > WIN ? best + ply : best < -WIN ? best - ply : best;
        hashKeys[index] = board.key;
        hashMoves[index] = bestMove;
        hashValues[index] = (short) stored;
        hashDepths[index] = (byte) depth;
        hashFlags[index] = (byte) (best >= beta ? LOWER : best > oldAlpha ? EXACT : UPPER);
        return best;
    }

    // Captures only, standing on the evaluation, unless in check, where every evasion is tried.
    private int quiesce(int alpha, int beta, int ply) {
        if (timeUp()) return 0;
        if (ply >= MAX_PLY) return board.evaluate();
        boolean check = board.inCheck();
        int best = ply - MATE;
        if (!check) {
            best = board.evaluate();
            if (best >= beta) return best;
            if (best > alpha) alpha = best;
        }
        int[] mvs = moveLists[ply], scores = scoreLists[ply];
        int n = score(mvs, scores, board.generateMoves(mvs, !check), 0);
        for (int i = 0; i < n; i++) {
            int mv = next(mvs, scores, i, n);
            if (!board.makeMove(mv)) continue;
            int value = -quiesce(-beta, -alpha, ply + 1);
            board.undoMove();
            if (stopped) return 0;
            if (value > best) {
                best = value;
                if (value > alpha) alpha = value;
                if (value >= beta) break;
            }
        }
        return best;
    }

    // Orders by the table's move, then captures of the dearest piece by the cheapest, then history.
    private int score(int[] mvs, int[] scores, int n, int hashMove) {
        for (int i = 0; i < n; i++) {
            int mv = mvs[i], victim = board.squares[BoardEngine.moveTarget(mv)];
            if (mv == hashMove) {
                scores[i] = 1 << 30;
            } else if (victim != 0) {
                int attacker = board.squares[BoardEngine.moveSource(mv)];
                scores[i] = (1 << 29) + BoardEngine.MATERIAL[victim & 7] * 16 - BoardEngine.MATERIAL[attacker & 7];
            } else {
                scores[i] = history[mv];
            }
        }
        return n;
    }

    // Swaps the best scored of the moves from i on into place i and returns it.
    private static int next(int[] mvs, int[] scores, int i, int n) {
        int best = i;
        for (int j = i + 1; j < n; j++) {
            if (scores[j] > scores[best]) best = j;
        }
        int mv = mvs[best], score = scores[best];
        mvs[best] = mvs[i];
        scores[best] = scores[i];
        mvs[i] = mv;
        scores[i] = score;
        return mv;
    }
}
