package remnants.chess.master.view.chess.piece;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Toast;

import java.util.List;

import remnants.chess.master.utils.ScreenUtils;
import remnants.chess.master.view.chess.Board;
import remnants.chess.master.view.chess.Hit;

/**
 * A piece on the board from Board.obtainDefault. Its Hit records the current cell and refers back
 * to this piece.
 */
public class Piece {
    private Bitmap image;

    // Use the PieceType as the code for the Piece
    private final int code;
    private Board board;
    private Side side;
    private Hit position;
    private MoveRule rule;
    private Context context;

    public Piece(int code, Context context, int imageResId, float width, float height, Side side, MoveRule rule, int cellRow, int cellCol) {
        this.code = code;
        board = Board.obtainDefault(context);
        this.context = context;
        this.side = side;
        this.rule = rule;

        // The position is created before init() runs and before the image is loaded.
        position = new Hit(cellRow, cellCol, this);
        init();
        image = ScreenUtils.createScaledBitmap(context, imageResId, width, height);
    }

    public Bitmap getImage() {
        return image;
    }

    public Board getBoard() {
        return board;
    }

    public int getCode() {
        return code;
    }

    public Side getSide() {
        return side;
    }

    public Hit getPosition() {
        return position;
    }

    public void init() {

    }

    /**
     * Returns false and changes nothing if the target is the current cell, if the rule rejects it,
     * if the generals would face each other, or if an allied piece stands there. An opponent on the
     * target is removed before the piece moves.
     */
    public boolean moveTo(int cellRow, int cellCol) {
        if (cellRow == position.getRow() && cellCol == position.getCol()) return false;

        if (!rule.isValidMove(this, cellRow, cellCol)) return false;

        // Piece ids are PieceType ordinals, the same values used as code.
        Piece redShuai = board.getPieceById(PieceType.HongShuai.ordinal());
        Piece heiJiang = board.getPieceById(PieceType.HeiJiang.ordinal());
        // After the move the generals may not share a file (row) with no piece between them. The
        // grid takes the move for the count and is put back; capturing a general is not checked.
        int redRow = this == redShuai ? cellRow : redShuai.getPosition().getRow();
        int redCol = this == redShuai ? cellCol : redShuai.getPosition().getCol();
        int heiRow = this == heiJiang ? cellRow : heiJiang.getPosition().getRow();
        int heiCol = this == heiJiang ? cellCol : heiJiang.getPosition().getCol();
        Hit[][] grid = board.getGrid();
        Piece held = grid[cellRow][cellCol].getPiece();
        grid[position.getRow()][position.getCol()].setPiece(null);
        grid[cellRow][cellCol].setPiece(this);
        boolean facing = redRow == heiRow && held != redShuai && held != heiJiang
                && MoveRules.countBlockers(redRow, redCol, heiRow, heiCol, grid) == 0;
        grid[cellRow][cellCol].setPiece(held);
        grid[position.getRow()][position.getCol()].setPiece(this);
        if (facing) {
            Toast.makeText(context, "不能移动！双王对峙！", Toast.LENGTH_SHORT).show();
            return false;
        }

        List<Piece> alliedPieces = board.getAlliedPieces(this);
        for (Piece piece : alliedPieces) {
            if (piece == null) continue;
            if (piece.getPosition().getRow() == cellRow && piece.getPosition().getCol() == cellCol) {
                return false;
            }
        }

        List<Piece> opponentPieces = board.getOpponentPieces(this);
        for (Piece piece : opponentPieces) {
            // Only the first opponent found on the target cell is removed.
            if (piece != null && piece.getPosition().getRow() == cellRow && piece.getPosition().getCol() == cellCol) {
                board.removePiece(piece);
                break;
            }
        }

        // The grid and position are updated together so grid lookups and getPosition agree. The
        // same-cell case was rejected above, so clearing the old cell never clears the new one.
        board.getGrid()[position.getRow()][position.getCol()].setPiece(null);
        board.getGrid()[cellRow][cellCol].setPiece(this);
        position.setRow(cellRow);
        position.setCol(cellCol);

        return true;
    }

    public void draw(Canvas canvas, Paint paint) {
        Hit hit = board.getCell(position.getRow(), position.getCol());
        canvas.drawBitmap(image,hit.getRow(), hit.getCol(), paint);
    }
}
