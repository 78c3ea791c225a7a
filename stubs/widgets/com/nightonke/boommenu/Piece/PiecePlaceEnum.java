// Stand-in for the unserved boom menu library: how the menu's pieces are placed.
package com.nightonke.boommenu.Piece;

/**
 * Only one value, unlike the library's enum, which has many.
 */
public enum PiecePlaceEnum {

    // Six pieces, three to a row.
    GRID_3_2(6, 3);

    private final int pieceNumber;
    private final int columns;

    PiecePlaceEnum(int pieceNumber, int columns) {
        this.pieceNumber = pieceNumber;
        this.columns = columns;
    }

    public int pieceNumber() {
        return pieceNumber;
    }

    public int columns() {
        return columns;
    }
}
