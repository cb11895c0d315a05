package remnants.chess.master.view.game.engine;

import java.util.Arrays;
import java.util.Random;

/**
 * A xiangqi position with move rules, check, mate and repetition tests. squares is a 16×16 array in
 * which files 3–11 and ranks 3–12 hold the 9×10 points. Rank 3 is the top, where side 1 (lower case
 * in FEN) starts; side 0 (upper case, red) starts at the bottom and moves first. A piece's code is
 * sideTag(side) plus its kind, and 0 is an empty square.
 */
public class BoardEngine {
    // Piece kinds, in the order of the piece bitmaps
    static final int GENERAL = 0, ADVISOR = 1, ELEPHANT = 2, HORSE = 3, CHARIOT = 4, CANNON = 5, SOLDIER = 6;
    /** Material by kind, in the evaluation's units. */
    static final int[] MATERIAL = {0, 20, 20, 40, 90, 45, 10};
    /** No position has more pseudo-legal moves than this. */
    static final int MAX_MOVES = 128;
    /** Value of a repetition that one side forced by checking with every move. */
    static final int BAN_VALUE = 9900;

    /**
     * [0] the standard start, then handicaps given by the side that moves first, in the order of
     * the handicap options: 不让子, 让左马, 让双马, 让九子.
     */
    public static final String[] presetFens = {
            "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w",
            // Without the horse on file b, red's left
            "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/R1BAKABNR w",
            // Without both horses
            "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/R1BAKAB1R w",
            // Without both chariots, horses and cannons and the soldiers on files a, e and i
            "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/2P3P2/9/9/2BAKAB2 w"
    };

    private static final String FEN_PIECES = "KABNRCP";
    private static final int[] ORTHOGONAL = {-16, -1, 1, 16};
    private static final int[] DIAGONAL = {-17, -15, 15, 17};
    // A horse step and, at the same index, the leg square next to the horse that must be empty
    private static final int[] HORSE_STEP = {-33, -31, -18, -14, 14, 18, 31, 33};
    private static final int[] HORSE_LEG = {-16, -16, -1, 1, -1, 1, 16, 16};
    private static final int CHECK_FLAG = 1 << 24;

    private static final long[][] ZOBRIST = new long[23][256];
    private static final long ZOBRIST_SIDE;
    private static final int[][] PIECE_VALUE = new int[23][256];

    static {
        Random random = new Random(0x5eedL);
        for (long[] keys : ZOBRIST) {
            for (int sq = 0; sq < 256; sq++) keys[sq] = random.nextLong();
        }
        ZOBRIST_SIDE = random.nextLong();
        for (int sq = 0; sq < 256; sq++) {
            if (!inBoard(sq)) continue;
            for (int side = 0; side < 2; side++) {
                // f runs 0–8 across; r is 0 on the side's own back rank and 9 on the far one.
                int f = squareFile(sq) - 3;
                int r = side == 0 ? 12 - squareRank(sq) : squareRank(sq) - 3;
                for (int kind = 0; kind < 7; kind++) {
                    PIECE_VALUE[sideTag(side) + kind][sq] = MATERIAL[kind] + positionBonus(kind, f, r);
                }
            }
        }
    }

    public final int[] squares = new int[256];
    public int sideToMove;
    /** Moves played since the last capture. */
    public int idleMoveCount;
    /** Zobrist key of the position, side to move included. */
    long key;

    private final int[] values = new int[2];
    private final int[] generals = new int[2];
    // For each played move: the key before it, the move with its captured piece and check flag,
    // and idleMoveCount before it.
    private long[] keys = new long[256];
    private int[] records = new int[256];
    private int[] idles = new int[256];
    private int moveCount;
    private int irreversibleAt;

    private static int positionBonus(int kind, int f, int r) {
        int center = 4 - Math.abs(f - 4);
        switch (kind) {
            case GENERAL:
                return -2 * r;
            case ADVISOR:
            case ELEPHANT:
                return f == 4 ? 2 : 0;
            case HORSE:
                return center + Math.min(r, 6);
            case CHARIOT:
                return (f == 0 || f == 8 ? 0 : 2) + (r >= 5 ? 3 : 0);
            case CANNON:
                return f == 4 ? 4 : 0;
            default:
                // A soldier gains once across the river, more near the centre and while advancing.
                return r < 5 ? 0 : 10 + 2 * center + (r == 9 ? 0 : 2 * (r - 5));
        }
    }

    public static int squareAt(int file, int rank) {
        return file + (rank << 4);
    }

    public static int squareFile(int sq) {
        return sq & 15;
    }

    public static int squareRank(int sq) {
        return sq >> 4;
    }

    /** The same point with the board turned half round. */
    public static int flipSquare(int sq) {
        return 254 - sq;
    }

    public static int sideTag(int side) {
        return 8 + (side << 3);
    }

    public static int toMove(int src, int dst) {
        return src + (dst << 8);
    }

    public static int moveSource(int mv) {
        return mv & 255;
    }

    public static int moveTarget(int mv) {
        return mv >> 8 & 255;
    }

    static boolean inBoard(int sq) {
        int f = squareFile(sq), r = squareRank(sq);
        return f >= 3 && f <= 11 && r >= 3 && r <= 12;
    }

    private static boolean inPalace(int sq) {
        int f = squareFile(sq), r = squareRank(sq);
        return f >= 6 && f <= 8 && (r <= 5 || r >= 10) && inBoard(sq);
    }

    /** Whether sq lies on the side's own half of the river. */
    private static boolean homeHalf(int sq, int side) {
        return side == 0 ? squareRank(sq) >= 8 : squareRank(sq) <= 7;
    }

    private static int forward(int side) {
        return side == 0 ? -16 : 16;
    }

    private void addPiece(int sq, int pc) {
        squares[sq] = pc;
        key ^= ZOBRIST[pc][sq];
        int side = pc >> 4;
        values[side] += PIECE_VALUE[pc][sq];
        if ((pc & 7) == GENERAL) generals[side] = sq;
    }

    private void removePiece(int sq, int pc) {
        squares[sq] = 0;
        key ^= ZOBRIST[pc][sq];
        values[pc >> 4] -= PIECE_VALUE[pc][sq];
    }

    public void fromFen(String fen) {
        Arrays.fill(squares, 0);
        values[0] = values[1] = 0;
        key = 0;
        int file = 3, rank = 3, i = 0;
        for (; i < fen.length() && fen.charAt(i) != ' '; i++) {
            char c = fen.charAt(i);
            if (c == '/') {
                file = 3;
                rank++;
            } else if (c >= '1' && c <= '9') {
                file += c - '0';
            } else {
                int kind = FEN_PIECES.indexOf(Character.toUpperCase(c));
                if (kind >= 0 && file <= 11 && rank <= 12) {
                    addPiece(squareAt(file, rank), sideTag(Character.isUpperCase(c) ? 0 : 1) + kind);
                }
                file++;
            }
        }
        sideToMove = i + 1 < fen.length() && fen.charAt(i + 1) == 'b' ? 1 : 0;
        if (sideToMove == 1) key ^= ZOBRIST_SIDE;
        idleMoveCount = 0;
        moveCount = irreversibleAt = 0;
    }

    public String toFen() {
        StringBuilder sb = new StringBuilder();
        for (int rank = 3; rank <= 12; rank++) {
            int empty = 0;
            for (int file = 3; file <= 11; file++) {
                int pc = squares[squareAt(file, rank)];
                if (pc == 0) {
                    empty++;
                    continue;
                }
                if (empty > 0) sb.append(empty);
                empty = 0;
                char c = FEN_PIECES.charAt(pc & 7);
                sb.append(pc < 16 ? c : Character.toLowerCase(c));
            }
            if (empty > 0) sb.append(empty);
            if (rank < 12) sb.append('/');
        }
        return sb.append(sideToMove == 0 ? " w" : " b").toString();
    }

    // Adds src-dst unless dst holds one of the mover's pieces, or is empty when only captures count.
    private int addMove(int[] mvs, int n, int src, int dst, boolean capturesOnly) {
        int pc = squares[dst];
        if ((pc & sideTag(sideToMove)) != 0 || (pc == 0 && capturesOnly)) return n;
        mvs[n] = toMove(src, dst);
        return n + 1;
    }

    /**
     * Fills mvs with the side to move's moves by the piece rules (own general's safety not
     * checked), or only its captures, and returns their number.
     */
    int generateMoves(int[] mvs, boolean capturesOnly) {
        int n = 0, side = sideToMove, self = sideTag(side);
        for (int src = 0; src < 256; src++) {
            int pc = squares[src];
            if ((pc & self) == 0) continue;
            int kind = pc - self;
            switch (kind) {
                case GENERAL:
                case ADVISOR:
                    for (int d : kind == GENERAL ? ORTHOGONAL : DIAGONAL) {
                        if (inPalace(src + d)) n = addMove(mvs, n, src, src + d, capturesOnly);
                    }
                    break;
                case ELEPHANT:
                    // Two points diagonally, not across the river, with the eye between them empty
                    for (int d : DIAGONAL) {
                        int dst = src + 2 * d;
                        if (inBoard(dst) && homeHalf(dst, side) && squares[src + d] == 0) {
                            n = addMove(mvs, n, src, dst, capturesOnly);
                        }
                    }
                    break;
                case HORSE:
                    for (int i = 0; i < 8; i++) {
                        int dst = src + HORSE_STEP[i];
                        if (inBoard(dst) && squares[src + HORSE_LEG[i]] == 0) {
                            n = addMove(mvs, n, src, dst, capturesOnly);
                        }
                    }
                    break;
                case CHARIOT:
                case CANNON:
                    for (int d : ORTHOGONAL) {
                        int dst = src + d;
                        for (; inBoard(dst) && squares[dst] == 0; dst += d) {
                            n = addMove(mvs, n, src, dst, capturesOnly);
                        }
                        // A chariot takes the first piece in line, a cannon the first one beyond it.
                        if (kind == CANNON && inBoard(dst)) {
                            for (dst += d; inBoard(dst) && squares[dst] == 0; dst += d) ;
                        }
                        if (inBoard(dst)) n = addMove(mvs, n, src, dst, capturesOnly);
                    }
                    break;
                default:
                    // A soldier steps forward, and also sideways once across the river.
                    if (inBoard(src + forward(side))) n = addMove(mvs, n, src, src + forward(side), capturesOnly);
                    if (!homeHalf(src, side)) {
                        if (inBoard(src - 1)) n = addMove(mvs, n, src, src - 1, capturesOnly);
                        if (inBoard(src + 1)) n = addMove(mvs, n, src, src + 1, capturesOnly);
                    }
                    break;
            }
        }
        return n;
    }

    /** Whether the side to move's piece on the source may go to the target by the piece rules. */
    public boolean isLegalMove(int mv) {
        int[] mvs = new int[MAX_MOVES];
        int n = generateMoves(mvs, false);
        for (int i = 0; i < n; i++) {
            if (mvs[i] == mv) return true;
        }
        return false;
    }

    /** Whether the side's general is attacked, or faces the other general on an open file. */
    private boolean checked(int side) {
        int sq = generals[side], other = sideTag(side ^ 1);
        for (int i = 0; i < 8; i++) {
            int horse = sq - HORSE_STEP[i];
            if (squares[horse] == other + HORSE && squares[horse + HORSE_LEG[i]] == 0) return true;
        }
        // A general stands on the other side's far half, where its soldiers also move sideways.
        if (squares[sq + forward(side)] == other + SOLDIER || squares[sq - 1] == other + SOLDIER
                || squares[sq + 1] == other + SOLDIER) {
            return true;
        }
        for (int d : ORTHOGONAL) {
            int s = sq + d;
            while (inBoard(s) && squares[s] == 0) s += d;
            if (!inBoard(s)) continue;
            if (squares[s] == other + CHARIOT || squares[s] == other + GENERAL) return true;
            for (s += d; inBoard(s) && squares[s] == 0; s += d) ;
            if (inBoard(s) && squares[s] == other + CANNON) return true;
        }
        return false;
    }

    /**
     * Plays mv and switches sideToMove. A move that leaves the mover's general in check, or facing
     * the other general, is taken back and false returned.
     */
    public boolean makeMove(int mv) {
        if (moveCount == keys.length) {
            keys = Arrays.copyOf(keys, moveCount * 2);
            records = Arrays.copyOf(records, moveCount * 2);
            idles = Arrays.copyOf(idles, moveCount * 2);
        }
        int src = moveSource(mv), dst = moveTarget(mv);
        int pc = squares[src], captured = squares[dst];
        keys[moveCount] = key;
        idles[moveCount] = idleMoveCount;
        records[moveCount++] = mv | captured << 16;
        if (captured != 0) removePiece(dst, captured);
        removePiece(src, pc);
        addPiece(dst, pc);
        key ^= ZOBRIST_SIDE;
        sideToMove ^= 1;
        idleMoveCount = captured == 0 ? idleMoveCount + 1 : 0;
        if (checked(sideToMove ^ 1)) {
            undoMove();
            return false;
        }
        if (checked(sideToMove)) records[moveCount - 1] |= CHECK_FLAG;
        return true;
    }

    /** Takes back the last move that makeMove played. */
    void undoMove() {
        int record = records[--moveCount];
        int src = moveSource(record), dst = moveTarget(record), captured = record >> 16 & 31;
        int pc = squares[dst];
        removePiece(dst, pc);
        addPiece(src, pc);
        if (captured != 0) addPiece(dst, captured);
        sideToMove ^= 1;
        key = keys[moveCount];
        idleMoveCount = idles[moveCount];
    }

    public boolean inCheck() {
        return checked(sideToMove);
    }

    /** Whether the last move took a piece. */
    public boolean captured() {
        return moveCount > 0 && (records[moveCount - 1] >> 16 & 31) != 0;
    }

    /** Repetition is counted afresh from the current position. */
    public void setIrreversible() {
        irreversibleAt = moveCount;
    }

    /** Whether the side to move has no move that makeMove accepts. */
    public boolean isMate() {
        int[] mvs = new int[MAX_MOVES];
        int n = generateMoves(mvs, false);
        for (int i = 0; i < n; i++) {
            if (makeMove(mvs[i])) {
                undoMove();
                return false;
            }
        }
        return true;
    }

    /**
     * 0 unless the current position has come round n times since the last irreversible move or
     * capture. Otherwise 1, plus 2 if the side to move gave check with each of its moves since the
     * first of those times, plus 4 if the other side did.
     */
    public int repStatus(int n) {
        boolean ownMove = false, ownChecks = true, otherChecks = true;
        for (int i = moveCount - 1; i >= irreversibleAt && (records[i] >> 16 & 31) == 0; i--) {
            // Moves alternate, the last one being the other side's.
            boolean check = (records[i] & CHECK_FLAG) != 0;
            if (ownMove) {
                ownChecks &= check;
            } else {
                otherChecks &= check;
            }
            ownMove = !ownMove;
            if (!ownMove && keys[i] == key && --n <= 1) {
                return 1 + (ownChecks ? 2 : 0) + (otherChecks ? 4 : 0);
            }
        }
        return 0;
    }

    /**
     * The value of a repetition code for the side to move: a win when only the other side kept
     * checking, a loss when only the side to move did, otherwise a draw.
     */
    public int repValue(int code) {
        boolean own = (code & 2) != 0, other = (code & 4) != 0;
        return own == other ? 0 : other ? BAN_VALUE : -BAN_VALUE;
    }

    /** Material and position for the side to move, less the other side's. */
    int evaluate() {
        return values[sideToMove] - values[sideToMove ^ 1];
    }
}
