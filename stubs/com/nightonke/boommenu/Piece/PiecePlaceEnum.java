// Stand-in for BoomMenu's piece layouts (com.nightonke:boommenu, not served here): only the ham layouts, by their button count.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    HAM_1(1), HAM_2(2), HAM_3(3), HAM_4(4);

    private final int mPieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        mPieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return mPieceNumber;
    }
}
