package remnants.chess.master.model;

/**
 * One video row: cover image and title.
 */
public class VideoModel {
    public String img;
    public String title;
}
