/*
 * Tests whether a piece may move to a given target cell.
 */
package remnants.chess.master.view.chess.piece;

import java.io.Serializable;

public interface MoveRule extends Serializable {
    boolean isValidMove(Piece piece, int targetX, int targetY);
}
