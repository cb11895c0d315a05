/*
 * Holds one board cell: row, col and the piece on it, or null when empty. Board's grid cells keep
 * pixel offsets in row and col, while Hits returned by findHitAt keep grid indices.
 */
package remnants.chess.master.view.chess;

import remnants.chess.master.view.chess.piece.Piece;

/**
 * 用于表示棋盘上的一个格子（行、列以及其上的棋子）
 */
public class Hit {
    private int row;
    private int col;
    private Piece piece;

    public Hit() {
    }

    public Hit(int row, int col, Piece piece) {
        this.row = row;
        this.col = col;
        this.piece = piece;
    }

    public Piece getPiece() {
        return this.piece;
    }

    public int getRow() {
        return this.row;
    }

    public int getCol() {
        return this.col;
    }

    public Hit setPiece(Piece piece) {
        this.piece = piece;
        return this;
    }

    public Hit setRow(int row) {
        this.row = row;
        return this;
    }

    public Hit setCol(int col) {
        this.col = col;
        return this;
    }
}
