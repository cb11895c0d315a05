/*
 * Callbacks the controller uses to paint pieces, selections and repaints.
 */
package remnants.chess.master.view.game;

public interface BoardView {
    void drawPiece(int id, int row, int col);

    void invalidateBoard();

    void drawSelection(int row, int col);
}
