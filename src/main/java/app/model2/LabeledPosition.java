/*
 * Pairs a grid cell with a label; both references are fixed at construction.
 */
package app.model2;

public class LabeledPosition {

    public LabeledPosition(CellPosition cell, String label) {
        this.cell = cell;
        this.label = label;
    }

    public final CellPosition cell;
    public final String label;
}
