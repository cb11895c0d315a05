/*
 * Splits the pieces into two sides, each holding its sixteen PieceType constants: the even
 * ordinals for Hong and the odd ones for Hei. The advisor, elephant and soldier rules branch on a
 * piece's Side. getPieceTypes returns the enum's own array rather than a copy, so writes into it
 * change it for every caller.
 */
package remnants.chess.master.view.chess.piece;

public enum Side {
    Hong(new PieceType[] { PieceType.HongShuai, PieceType.HongShiLeft, PieceType.HongShiRight,
            PieceType.HongXiangLeft, PieceType.HongXiangRight, PieceType.HongMaLeft, PieceType.HongMaRight,
            PieceType.HongCheLeft, PieceType.HongCheRight, PieceType.HongPaoLeft, PieceType.HongPaoRight,
            PieceType.HongBingOne, PieceType.HongBingTwo, PieceType.HongBingThree, PieceType.HongBingFour,
            PieceType.HongBingFive}),
    Hei(new PieceType[] { PieceType.HeiJiang, PieceType.HeiShiLeft, PieceType.HeiShiRight, PieceType.HeiXiangLeft,
            PieceType.HeiXiangRight, PieceType.HeiMaLeft, PieceType.HeiMaRight, PieceType.HeiCheLeft,
            PieceType.HeiCheRight, PieceType.HeiPaoLeft, PieceType.HeiPaoRight, PieceType.HeiZuOne, PieceType.HeiZuTwo,
            PieceType.HeiZuThree, PieceType.HeiZuFour, PieceType.HeiZuFive});

    private PieceType[] pieceTypes;

    Side(PieceType[] pieceTypes) {
        this.pieceTypes = pieceTypes;
    }

    public PieceType[] getPieceTypes() {
        return this.pieceTypes;
    }
}
