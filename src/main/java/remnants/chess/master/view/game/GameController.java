/*
 * Runs a game between the player's touches and a BoardEngine search. A first touch selects a piece
 * of the side to move, and a second tries the move. A legal player move is checked for game end,
 * then the engine's reply is computed by run on a single-thread executor. busy shuts out touches,
 * loads and undo from startSearch until run finishes. boardState and history hold FEN strings of
 * settled positions for undo and reloads, and status codes and message resources go to the
 * optional GameListener.
 */
package remnants.chess.master.view.game;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import remnants.chess.master.R;
import remnants.chess.master.view.game.engine.BoardEngine;
import remnants.chess.master.view.game.engine.Searcher;

public class GameController implements Runnable {
    /**
     * Engine position, shared by the UI thread (touches, render) and the search thread.
     */
    private BoardEngine board;
    private Searcher searcher;
    private BoardView view;

    /**
     * FEN of the last settled position, after a load or an engine reply; loadState rebuilds the
     * engine from it.
     */
    private String boardState;
    /**
     * Earlier boardState values, oldest first, capped at 512.
     */
    private Deque<String> history;

    private int fromSquare;// Currently selected square
    /**
     * Last move made, 0 for none; render marks its source and target cells.
     */
    private int lastMove;

    private int searchDepth = 0;

    /**
     * When true, touch and render squares are mirrored, and the engine moves first if side 0 is to
     * move after a load.
     */
    private boolean flipped = false;
    private volatile boolean busy = false;
    /**
     * Set by render and polled by waitForRender on the search thread.
     */
    private volatile boolean renderDone;

    private GameListener listener;
    private final ExecutorService executor;

    public GameController(BoardView view) {
        this(view, null);
    }

    public GameController(BoardView view, GameListener listener) {
        board = new BoardEngine();
        searcher = new Searcher(board, 16);
        history = new ArrayDeque<>();
        this.listener = listener;
        this.view = view;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * renderDone is cleared before the repaint request; clearing it afterwards could erase a
     * render that already finished and leave the loop waiting.
     */
    private void waitForRender() {
        renderDone = false;
        view.invalidateBoard();
        while (!renderDone) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void toggleHighlight(int move) {

    }

    private void markMove(int square) {
        if (flipped) square = BoardEngine.flipSquare(square);
        BoardEngine.squareFile(square);
        BoardEngine.squareRank(square);
    }

    private boolean isGameOver() {
        return checkGameOver(-1);
    }

    // A negative status means the check follows the player's own move
    private boolean checkGameOver(int status) {
        // After the player's own move, mate reports status 8 and game_win; after the engine's move
        // it reports 10 and game_loss.
        if (board.isMate()) {
            notifyStatus(status >= 0 ? 10 : 8);
            notifyMessage(status >= 0 ? R.string.game_loss : R.string.game_win);
            return true;
        }
        int vlRep = board.repStatus(3);
        if (vlRep > 0) {
            int repValue;
            if (status < 0) {
                repValue = board.repValue(vlRep);
            } else {
                repValue = -board.repValue(vlRep);
            }
            // Scores above 9800 pick status 10, below −9800 status 8, otherwise a draw (9); the
            // sign is flipped when the check follows the engine's move.
            notifyStatus(repValue > 9800 ? 10 : (repValue < -9800) ? 8 : 9);
            notifyMessage(repValue > 9800 ? R.string.illegal_repeat : (repValue < -9800) ? R.string.evasive_repeat : R.string.draw_repeat);
            return true;
        }
        // More than 100 counted idle moves ends the game as a draw.
        if (board.idleMoveCount > 100) {
            notifyStatus(9);
            notifyMessage(R.string.game_rule_fifty);
            return true;
        }
        // Only run passes a status of 0 or more, so the position before the player's move is
        // pushed; undo therefore takes back a player move and its reply together.
        if (status >= 0) {
            notifyStatus(status);
            pushHistory(boardState);
            boardState = board.toFen();
        }
        return false;
    }

    private void notifyStatus(int status) {
        if (listener != null)
            listener.onStatus(status);
    }

    private String popHistory() {
        if (history.size() == 0) {
            notifyMessage(R.string.no_undo);
            notifyStatus(1);
            return null;
        } else {
            notifyStatus(3);
            return history.pollLast();
        }
    }

    private void pushHistory(String value) {
        // poll drops the head, which is the oldest entry because offer appends; popHistory's
        // pollLast takes the newest.
        if (history.size() >= 512)
            history.poll();
        history.offer(value);
    }

    private void notifyMessage(int resId) {
        if (listener != null)
            listener.onMessage(resId);
    }

    /**
     * Clears the selection and the last move so no stale marks are drawn on the reloaded position.
     */
    private void loadState() {
        board.fromFen(boardState);
        lastMove = 0;
        fromSquare = 0;
        if (flipped && board.sideToMove == 0) {
            startSearch();
        } else {
            view.invalidateBoard();
        }
    }

    private void startSearch() {
        // Set before the task starts, so a quick second touch cannot move the engine's pieces.
        busy = true;
        executor.submit(this);
    }

    /**
     * Touching a piece whose bits match the side to move selects it, replacing any earlier
     * selection. Touching any other square while a piece is selected tries that move; an illegal
     * one is ignored and the selection kept.
     */
    public void onSquareTouched(int square) {
        if (busy) {
            return;
        }
        if (flipped) square = BoardEngine.flipSquare(square);
        int pc = board.squares[square];
        int mp;
        if ((pc & BoardEngine.sideTag(board.sideToMove)) != 0) {
            if (fromSquare > 0) {
                markMove(fromSquare);
            }
            if (lastMove > 0) {
                toggleHighlight(lastMove);
                lastMove = 0;
            }
            fromSquare = square;
            markMove(square);
            notifyStatus(0);
            view.invalidateBoard();
        } else if (fromSquare > 0) {
            mp = BoardEngine.toMove(fromSquare, square);
            if (board.isLegalMove(mp)) {
                if (board.makeMove(mp)) {
                    // Check outranks capture: 6 for check, 4 for a capture, 2 for a plain move.
                    int status = board.inCheck() ? 6 : (board.captured() ? 4 : 2);
                    if (board.captured()) board.setIrreversible();
                    lastMove = mp;
                    fromSquare = 0;
                    toggleHighlight(lastMove);
                    notifyStatus(status);
                    // The game-end check uses −1 here, so a win by the player is detected before
                    // any search starts.
                    if (!isGameOver()) {
                        startSearch();
                    } else {
                        view.invalidateBoard();
                    }
                } else {
                    // When makeMove returns false, only status 1 is sent and fromSquare stays
                    // selected.
                    notifyStatus(1);
                }
            }
        }
    }

    public String getBoardState() {
        return boardState;
    }

    /**
     * Walks files 3–11 and ranks 3–12, 90 cells; x−3 is the horizontal cell index the view
     * expects, despite the name row.
     */
    public void render() {
        int sq;
        for (int x = 3; x <= 11; x++) {
            for (int y = 3; y <= 12; y++) {
                sq = BoardEngine.squareAt(x, y);
                if (flipped) {
                    sq = BoardEngine.flipSquare(sq);
                }
                int row = x - 3;
                int col = y - 3;
                int id = board.squares[sq];
                if (id > 0) {
                    view.drawPiece(id, row, col);
                }
                if (sq == fromSquare || sq == BoardEngine.moveSource(lastMove) || sq == BoardEngine.moveTarget(lastMove)) {
                    view.drawSelection(row, col);
                }
            }
        }
        // Releases waitForRender once every cell has been sent to the view.
        renderDone = true;
    }

    public void loadPreset(boolean flip, int level) {
        if (busy) return;
        flipped = flip;
        // An out-of-range level falls back to preset 0, e.g. −1 or presetFens.length.
        boardState = BoardEngine.presetFens[(level < BoardEngine.presetFens.length && level >= 0) ? level : 0];
        history.clear();
        loadState();
    }

    public void loadFen(boolean flip, String fen) {
        if (busy) return;
        flipped = flip;
        boardState = fen;
        // The history is cleared so undo can't return to a previous game.
        history.clear();
        loadState();
    }

    public void undoMove() {
        if (busy) return;
        String fen = popHistory();
        if (fen != null) {
            boardState = fen;
            loadState();
        }
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public void setSearchDepth(int searchDepth) {
        this.searchDepth = searchDepth;
    }

    @Override
    public void run() {
        // The sequence is: prepare, show the player's move via waitForRender, search, then make
        // the reply and record it through checkGameOver.
        busy = true;
        listener.onSearchStart();
        int before = lastMove;
        searcher.prepare();
        waitForRender();
        // The search budget doubles per depth step: depth 0 gives 100, depth 4 gives 1600.
        lastMove = searcher.search(100 << searchDepth);
        board.makeMove(lastMove);
        toggleHighlight(before);
        toggleHighlight(lastMove);
        int status = board.inCheck() ? 7 : (board.captured() ? 5 : 3);
        if (board.captured()) board.setIrreversible();
        checkGameOver(status);
        // busy is cleared before the repaint so touches work again as soon as the reply is shown.
        busy = false;
        view.invalidateBoard();
        listener.onSearchEnd();
    }
}
