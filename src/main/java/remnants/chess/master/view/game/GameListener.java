/*
 * Receives messages, status codes and search start/end from GameController.
 */
package remnants.chess.master.view.game;

public interface GameListener {
    void onMessage(int resId);

    void onStatus(int status);

    void onSearchStart();

    void onSearchEnd();
}
