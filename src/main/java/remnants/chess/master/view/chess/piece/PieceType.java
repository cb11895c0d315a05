/*
 * Lists 32 pieces, alternating Hong and Hei from the generals down to the soldiers. ordinal()
 * serves as a piece's numeric code, so reordering changes every code.
 */
package remnants.chess.master.view.chess.piece;

public enum PieceType {
    HongShuai,
    HeiJiang,
    HongShiLeft,
    HeiShiLeft,
    HongShiRight,
    HeiShiRight,
    HongXiangLeft,
    HeiXiangLeft,
    HongXiangRight,
    HeiXiangRight,
    HongMaLeft,
    HeiMaLeft,
    HongMaRight,
    HeiMaRight,
    HongCheLeft,
    HeiCheLeft,
    HongCheRight,
    HeiCheRight,
    HongPaoLeft,
    HeiPaoLeft,
    HongPaoRight,
    HeiPaoRight,
    HongBingOne,
    HeiZuOne,
    HongBingTwo,
    HeiZuTwo,
    HongBingThree,
    HeiZuThree,
    HongBingFour,
    HeiZuFour,
    HongBingFive,
    HeiZuFive,
}
