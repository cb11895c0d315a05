package remnants.chess.master;

/**
 * Has no members. The private constructor prevents instances.
 */
public final class R$color {
    private R$color() {
    }
}
