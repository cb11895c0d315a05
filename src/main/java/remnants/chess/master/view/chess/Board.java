/*
 * Holds the single shared xiangqi board: a 9 by 10 grid of Hit cells, a map from piece code to
 * Piece, one list per side, the background bitmap and the side to move. init rebuilds all of these
 * together and must run before draw, findHitAt, removePiece or any lookup, since they read the
 * state it creates. Grid cells keep screen pixel offsets, which findHitAt uses to turn a touch
 * point into grid indices. removePiece clears a piece from all three structures at once so they
 * stay in step.
 */
package remnants.chess.master.view.chess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;

import remnants.chess.master.App;
import remnants.chess.master.utils.ScreenUtils;
import remnants.chess.master.view.chess.piece.MoveRule;
import remnants.chess.master.view.chess.piece.MoveRules;
import remnants.chess.master.view.chess.piece.Piece;
import remnants.chess.master.view.chess.piece.PieceType;
import remnants.chess.master.view.chess.piece.Side;

/**
 * Board：
 * - 持有 piece 映射、棋盘数组（hit）、以及背景和状态（turn）
 */
public class Board {
    /**
     * Volatile so the double-checked lock in getInstance hands a fully built board to other
     * threads.
     */
    private static volatile Board instance;

    /**
     * Keyed by PieceType ordinal; a captured piece leaves this map, so draw and GameView's general
     * checks see only pieces in play.
     */
    private SparseArray<Piece> pieces;
    private ArrayList<Piece> blackPieces;
    private ArrayList<Piece> redPieces;
    private Bitmap background;

    private Context context;

    private float width;
    private float height;
    private float cellWidth;
    private float cellHeight;

    // 棋盘 9x10
    private Hit[][] grid = new Hit[9][10];

    // 当前轮到的一方
    private Side turn;

    private Board(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
        // Hit-box size is width/8 by height/11, larger than the grid spacing of width/9 and
        // height/10, so neighbouring boxes overlap.
        this.cellWidth = width / 8f;
        this.cellHeight = height / 11f;
    }

    public static Board obtainDefault(Context context) {
        // Full screen width and 65% of its height; these sizes only take effect if this call
        // creates the instance.
        return Board.getInstance(context, App.screenWidth, App.screenHeight * 0.65f);
    }

    public static Board getInstance(Context context, float width, float height) {
        // Once the instance exists, width and height are ignored, so the first caller fixes the
        // board size.
        if (instance != null) {
            return instance;
        }
        synchronized (Board.class) {
            if (instance == null) {
                instance = new Board(context, width, height);
            }
        }

        return instance;
    }

    /**
     * 获取棋盘背景Bitmap
     */
    public Bitmap getBackground() {
        return this.background;
    }

    /**
     * 返回棋盘数组的引用
     */
    public Hit[][] getGrid() {
        return this.grid;
    }

    /**
     * Any side other than Hei is treated as red, so its opponents are the black pieces.
     */
    public ArrayList<Piece> getOpponentPieces(Piece piece) {
        //黑方的对手是红方，反之亦然
        if (piece.getSide() == Side.Hei) {
            return this.getRedPieces();
        } else {
            return this.getBlackPieces();
        }
    }

    public ArrayList<Piece> getBlackPieces() {
        return this.blackPieces;
    }

    public ArrayList<Piece> getRedPieces() {
        return this.redPieces;
    }

    /**
     * 根据Piece的code获取Piece
     */
    public Piece getPieceById(int code) {
        return pieces.get(code);
    }

    /**
     * 获取当前的所有Piece的具体集合
     */
    public SparseArray<Piece> getPieceMap() {
        return pieces;
    }

    /**
     * 获取当前轮到的一方
     */
    public Side getTurn() {
        return this.turn;
    }

    /**获取点的信息*/
    public Hit getCell(int x, int y) {
        // x is the column 0..8 and y the row 0..9; other values throw
        // ArrayIndexOutOfBoundsException.
        return this.grid[x][y];
    }

    /**
     * 获取与该棋子同一方的所有棋子
     */
    public ArrayList<Piece> getAlliedPieces(Piece piece){
        if (piece.getSide() == Side.Hei) {
            return this.getBlackPieces();
        } else {
            return this.getRedPieces();
        }
    }

    /**
     * Discards earlier pieces and cells, rebuilds everything and gives the move to red; restart
     * calls this again.
     */
    public void init() {
        Log.d("Board", "init: 初始化");
        this.background = ScreenUtils.createScaledBitmap(context, 2131230831, width, height);
        this.pieces = new SparseArray<>();
        this.blackPieces = new ArrayList<>();
        this.redPieces = new ArrayList<>();

        this.turn = Side.Hong;

        // 初始化网格
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 10; y++) {
                grid[x][y] = new Hit();
                // Cells store pixel offsets, not indices: row is the left edge width*x/9 and col
                // the top edge (int)(height/10)*y+20, e.g. width 1080 and height 1000 give cell
                // (4,9) left 480, top 920.
                grid[x][y].setRow((int) (width * x / 9));
                grid[x][y].setCol((int) (height / 10) * y + 20);
            }
        }

        // 初始化棋子
        int[] rows = new int[]{4, 3, 5, 2, 6, 1, 7, 0, 8, 1, 7, 0, 2, 4, 6, 8,};
        // rows, rules and the side's y and resource arrays are parallel: index i gives one piece's
        // column, rule, row and image, in the order of that side's PieceType array.
        MoveRule[] rules = new MoveRule[]{
                MoveRules.generalRule,
                MoveRules.advisorRule,
                MoveRules.advisorRule,
                MoveRules.elephantRule,
                MoveRules.elephantRule,
                MoveRules.horseRule,
                MoveRules.horseRule,
                MoveRules.chariotRule,
                MoveRules.chariotRule,
                MoveRules.cannonRule,
                MoveRules.cannonRule,
                MoveRules.soldierRule,
                MoveRules.soldierRule,
                MoveRules.soldierRule,
                MoveRules.soldierRule,
                MoveRules.soldierRule,};

        //red
        int[] redY = new int[]{9, 9, 9, 9, 9, 9, 9, 9, 9, 7, 7, 6, 6, 6, 6, 6,};
        int[] redRes = new int[]{
                2131230878,
                2131230877,
                2131230877,
                2131230879,
                2131230879,
                2131230875,
                2131230875,
                2131230874,
                2131230874,
                2131230876,
                2131230876,
                2131230873,
                2131230873,
                2131230873,
                2131230873,
                2131230873,};
        PieceType[] pieceTypes = Side.Hong.getPieceTypes();

        // Indexes the 16-entry arrays, so the side's PieceType array must not be longer.
        for (int i = 0; i < pieceTypes.length; i++) {
            int code = pieceTypes[i].ordinal();
            Piece hong = new Piece(code, context, redRes[i], cellWidth, cellHeight, Side.Hong, rules[i], rows[i], redY[i]);
            pieces.put(code, hong);
            grid[rows[i]][redY[i]].setPiece(hong);
            Log.d("Board", "init: 放入红方棋子ID：" + code);
            redPieces.add(hong);
        }

        //blackPieces
        int[] blackY = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 3, 3, 3, 3, 3,};
        int[] blackRes = new int[]{
                2131230867,
                2131230870,
                2131230870,
                2131230871,
                2131230871,
                2131230868,
                2131230868,
                2131230866,
                2131230866,
                2131230869,
                2131230869,
                2131230872,
                2131230872,
                2131230872,
                2131230872,
                2131230872,};
        pieceTypes = Side.Hei.getPieceTypes();

        for (int i = 0; i < pieceTypes.length; i++) {
            int code = pieceTypes[i].ordinal();
            Piece hei = new Piece(code, context, blackRes[i], cellWidth, cellHeight, Side.Hei, rules[i], rows[i], blackY[i]);
            pieces.put(code, hei);
            grid[rows[i]][blackY[i]].setPiece(hei);
            Log.d("Board", "init: 放入棋子ID：" + code);
            blackPieces.add(hei);
        }
    }

    public void draw(Canvas c, Paint paint) {
        // Background first at the origin, then each piece still in the map on top.
        c.drawBitmap(background, 0, 0, paint);
        for (int i = 0; i < pieces.size(); i++) {
            Piece piece = pieces.valueAt(i);
            if (piece == null) continue;
            piece.draw(c, paint);
        }
    }

    // 移除棋子
    public void removePiece(Piece piece) {
        // 在索引中删除记录
        this.pieces.remove(piece.getCode());
        // 在数组中删除记录
        Hit position = piece.getPosition();
        // Map, grid cell and side list are all cleared, so draw, findHitAt and the side lists no
        // longer see the piece.
        this.grid[position.getRow()][position.getCol()].setPiece(null);
        // 在集合中删除记录
        this.getAlliedPieces(piece).remove(piece);
    }

    /**
     * 设置当前Turn
     */
    public Board setTurn(Side side) {
        this.turn = side;
        return this;
    }

    /**
     * Scans columns then rows and returns the first box containing the point, edges included; with
     * overlap the lower indices win. E.g. width 1080 gives cellWidth 135, so px 500 falls only in
     * column 4 (480..615), not column 3 (360..495). The returned Hit is new, carries grid indices
     * and the cell's piece; null means no box matched.
     */
    public Hit findHitAt(float px, float py) {
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 10; j++) {
                float left = grid[i][j].getRow();
                float top = grid[i][j].getCol();
                float right = left + cellWidth;
                float bottom = top + cellHeight;

                if (px >= left && px <= right && py >= top && py <= bottom) {
                    Piece piece = grid[i][j].getPiece();
                    return new Hit(i, j, piece);
                }
            }
        }
        return null;
    }
}
