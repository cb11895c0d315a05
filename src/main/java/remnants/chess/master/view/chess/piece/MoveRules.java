/*
 * Holds one shared MoveRule per piece kind, plus countBlockers, the path counter that the chariot
 * and cannon rules use. Each rule reads the moving piece's current cell and, where a leg, eye or
 * line matters, the board grid. It only answers whether the target fits the piece's pattern and
 * moves nothing. Cells are (row, column) indexes into that grid, with the palace in rows 3–5 and
 * the river between columns 4 and 5. Whether the target holds an ally or an opponent is mostly
 * left to the caller, Piece.moveTo, which also adds the facing-generals check.
 */
package remnants.chess.master.view.chess.piece;

import remnants.chess.master.view.chess.Hit;

public final class MoveRules {
    /**
     * Generals move one orthogonal step and stay inside a palace. The piece whose code is the
     * HongShuai ordinal uses columns 7–9, and any other piece on this rule uses columns 0–2.
     */
    public static MoveRule generalRule = new MoveRule() {
        @Override
        public boolean isValidMove(Piece piece, int targetRow, int targetCol) {
            int srcRow = piece.getPosition().getRow();
            int srcCol = piece.getPosition().getCol();
            // Target is one step away in row or in column, the other coordinate unchanged
            if (
                (targetCol == srcCol && (targetRow == srcRow + 1 || targetRow == srcRow - 1)) ||
                (targetRow == srcRow && (targetCol == srcCol + 1 || targetCol == srcCol - 1))
            ) {
                // Within the area of Nine Palaces
                if (piece.getCode() == PieceType.HongShuai.ordinal()) {
                    // For example, from (4,8) a step to (4,9) passes, while from (5,8) a step to
                    // (6,8) fails because row 6 is outside 3–5.
                    return targetRow >= 3 && targetRow <= 5 && targetCol >= 7 && targetCol <= 9;
                } else {
                    return targetRow >= 3 && targetRow <= 5 && targetCol >= 0 && targetCol <= 2;
                }
            }
            return false;
        }
    };

    /**
     * Advisors move one diagonal step inside the palace; unlike generalRule, the palace is picked
     * by the piece's side, not by its code.
     */
    public static MoveRule advisorRule = new MoveRule() {
        @Override
        public boolean isValidMove(Piece piece, int targetRow, int targetCol) {
            int srcRow = piece.getPosition().getRow();
            int srcCol = piece.getPosition().getCol();
            // Allow diagonal move
            if (
                    (targetRow == srcRow + 1 && targetCol == srcCol + 1) ||
                    (targetRow == srcRow - 1 && targetCol == srcCol - 1) ||
                    (targetRow == srcRow + 1 && targetCol == srcCol - 1) ||
                    (targetRow == srcRow - 1 && targetCol == srcCol + 1)
            ) {
                // Within the area of Nine Palaces
                if (piece.getSide() == Side.Hong) {
                    // For example, Hong at (4,8) may go to (3,7) or (5,9), since both stay within
                    // rows 3–5 and columns 7–9.
                    return targetRow >= 3 && targetRow <= 5 && targetCol >= 7 && targetCol <= 9;
                } else {
                    return targetRow >= 3 && targetRow <= 5 && targetCol >= 0 && targetCol <= 2;
                }
            }
            return false;
        }
    };

    /**
     * Allows exactly two diagonal steps over an empty eye cell. Hong must end in columns 5–9 and
     * Hei in columns 0–4, so the river lies between columns 4 and 5.
     */
    public static MoveRule elephantRule = new MoveRule() {
        @Override
        public boolean isValidMove(Piece piece, int targetRow, int targetCol) {
            int srcRow = piece.getPosition().getRow();
            int srcCol = piece.getPosition().getCol();
            // Allow diagonal move
            if (
                    (targetRow == srcRow + 2 && targetCol == srcCol + 2) ||
                            (targetRow == srcRow - 2 && targetCol == srcCol - 2) ||
                            (targetRow == srcRow + 2 && targetCol == srcCol - 2) ||
                            (targetRow == srcRow - 2 && targetCol == srcCol + 2)
            ) {
                // The eye, the cell between source and target, must be empty
                if (piece.getBoard().getGrid()[(srcRow + targetRow) / 2][(srcCol + targetCol) / 2].getPiece() != null) {
                    // The eye is the average of source and target, e.g. (2,5) to (4,7) looks at
                    // (3,6); any piece there blocks the move.
                    return false;
                }
                // Stay on its own side of the river
                if (piece.getSide() == Side.Hong) {
                    // Only the target column is bounded, so Hong from (2,5) to (4,7) passes, while
                    // any Hong target in column 3 fails.
                    return targetCol >= 5 && targetCol <= 9;
                } else {
                    return targetCol >= 0 && targetCol <= 4;
                }
            }
            return false;
        }
    };

    /**
     * Horses take one of eight L-shaped jumps, blocked by a piece on the cell next to the source
     * in the direction of the two-cell leg.
     */
    public static MoveRule horseRule = new MoveRule() {
        @Override
        public boolean isValidMove(Piece piece, int targetRow, int targetCol) {
            int srcRow = piece.getPosition().getRow();
            int srcCol = piece.getPosition().getCol();
            Hit[][] grid = piece.getBoard().getGrid();

            // Two columns to the left: the leg cell is (srcRow, srcCol−1), so e.g. from (4,4) to
            // (3,2) or (5,2) checks (4,3).
            if (targetRow == srcRow - 1 && targetCol == srcCol - 2 ||
                    targetRow == srcRow + 1 && targetCol == srcCol - 2) {
                return grid[srcRow][srcCol - 1].getPiece() == null;
            } else if (targetRow == srcRow - 1 && targetCol == srcCol + 2 ||
                    targetRow == srcRow + 1 && targetCol == srcCol + 2) {
                return grid[srcRow][srcCol + 1].getPiece() == null;
            } else if (targetRow == srcRow - 2 && targetCol == srcCol - 1 ||
                    targetRow == srcRow - 2 && targetCol == srcCol + 1) {
                // Two rows up: e.g. from (4,4) to (2,3) or (2,5) checks (3,4).
                return grid[srcRow - 1][srcCol].getPiece() == null;
            } else if (targetRow == srcRow + 2 && targetCol == srcCol - 1 ||
                    targetRow == srcRow + 2 && targetCol == srcCol + 1) {
                return grid[srcRow + 1][srcCol].getPiece() == null;
            }
            // Any other offset, including a target equal to the source, is not a horse move.
            return false;
        }
    };

    /**
     * Chariots slide any distance along a row or column with no piece strictly between; the target
     * cell itself isn't inspected here.
     */
    public static MoveRule chariotRule = new MoveRule() {
        @Override
        public boolean isValidMove(Piece piece, int targetRow, int targetCol) {
            int srcRow = piece.getPosition().getRow();
            int srcCol = piece.getPosition().getCol();
            if (srcRow == targetRow || srcCol == targetCol) {
                // For an aligned adjacent target countBlockers returns 0, so this rule always
                // allows a single orthogonal step.
                return countBlockers(srcRow, srcCol, targetRow, targetCol, piece.getBoard().getGrid()) == 0;
            }
            return false;
        }
    };

    public static MoveRule cannonRule = new MoveRule() {
        @Override
        public boolean isValidMove(Piece piece, int targetRow, int targetCol) {
            int srcRow = piece.getPosition().getRow();
            int srcCol = piece.getPosition().getCol();
            // Allow lateral / vertical move
            if (srcRow == targetRow || srcCol == targetCol) {
                // With no screen, an opponent on the target fails, so a cannon can't capture by
                // sliding; a same-side target can pass here and is refused later by Piece.moveTo.
                Piece targetPiece = piece.getBoard().getGrid()[targetRow][targetCol].getPiece();
                // Source and target are excluded from the count, so a capture jump over one screen
                // yields 1, e.g. (0,1) to (0,5) over a piece at (0,3).
                int blockerCount = countBlockers(srcRow, srcCol, targetRow, targetCol, piece.getBoard().getGrid());
                // With exactly one piece between source and target, the move can only be a capture
                // jump, so the target must be occupied. Any other move needs a clear path.
                return blockerCount == 1 ? targetPiece != null : blockerCount == 0 && (targetPiece == null || targetPiece.getSide() == piece.getSide());
            }
            return false;
        }
    };

    /**
     * Hong soldiers advance toward lower columns and Hei toward higher ones; a sideways step is a
     * change of one row.
     */
    public static MoveRule soldierRule = new MoveRule() {
        @Override
        public boolean isValidMove(Piece piece, int targetRow, int targetCol) {
            int srcRow = piece.getPosition().getRow();
            int srcCol = piece.getPosition().getCol();

            if (piece.getSide() == Side.Hong) {
                // Before crossing the river only a forward step is allowed
                if (srcCol == 6 || srcCol == 5) {
                    // Only Hong soldiers in columns 5 and 6 are held to the forward step, e.g.
                    // from (2,6) a move to (2,5) passes but (3,6) fails.
                    if (targetCol != srcCol - 1) {
                        return false;
                    }
                }
                // Past those columns both a forward step and a one-row sideways step pass, e.g.
                // from (2,4) the cells (2,3), (1,4) and (3,4); the backward cell (2,5) never does.
                return targetCol == srcCol - 1 && targetRow == srcRow ||
                        targetCol == srcCol && (targetRow == srcRow + 1 || targetRow == srcRow - 1);
            } else {
                // Before crossing the river only a forward step is allowed
                if (srcCol == 3 || srcCol == 4) {
                    // This mirrors the Hong check: Hei soldiers in columns 3 and 4 may only step
                    // to column+1.
                    if (targetCol != srcCol + 1) {
                        return false;
                    }
                }
                return targetCol == srcCol + 1 && targetRow == srcRow ||
                        targetCol == srcCol && (targetRow == srcRow + 1 || targetRow == srcRow - 1);
            }
        }
    };

    /**
     * Counts occupied cells strictly between two cells on a shared row or column. Callers align
     * the cells first, and an equal source and target gives 0.
     */
    public static int countBlockers(int srcRow, int srcCol, int targetRow, int targetCol, Hit[][] grid) {
        int count = 0;
        // Special cases first.
        if (srcRow + 1 == targetRow || srcRow - 1 == targetRow
            || srcCol + 1 == targetCol || srcCol - 1 == targetCol) {
            // A one-step difference in row or column leaves no cell between aligned points, so 0
            // is returned early.
            return 0;
        }
        // Same vertical column
        if (srcCol == targetCol) {
            // Each loop runs from the smaller index plus one to the larger index minus one, e.g.
            // rows 2 to 7 in column 5 look at rows 3–6.
            if (srcRow < targetRow) {
                // Moving down
                for (int rowInDown = srcRow + 1; rowInDown < targetRow; rowInDown++) {
                    if (grid[rowInDown][srcCol].getPiece() != null) count++;
                }
            } else {
                // Moving up
                for (int rowInUp = targetRow + 1; rowInUp < srcRow; rowInUp++) {
                    if (grid[rowInUp][srcCol].getPiece() != null) count++;
                }
            }
        } else {
            // Same row
            if (srcCol < targetCol) {
                // Moving Right
                for (int colInRight = srcCol + 1; colInRight < targetCol; colInRight++) {
                    // The branch taken when the columns differ assumes the rows match; e.g. (4,1)
                    // to (4,8) checks columns 2–7.
                    if (grid[srcRow][colInRight].getPiece() != null) count++;
                }
            } else {
                // Moving Left
                for (int colInLeft = targetCol + 1; colInLeft < srcCol; colInLeft++) {
                    if (grid[srcRow][colInLeft].getPiece() != null) count++;
                }
            }
        }
        return count;
    }
}
