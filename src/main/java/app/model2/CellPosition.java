/*
 * Grid location of an item: a page plus a row and column, where -1 for both marks a position that
 * names only the page.
 */
package app.model2;

public class CellPosition {

    public CellPosition(int pageIndex) {
        this.page = pageIndex;
        row = -1;
        column = -1;
    }

    public CellPosition(int pageIndex, int row, int column) {
        this.page = pageIndex;
        this.row = row;
        this.column = column;
    }

    public int page;
    public int row;
    public int column;
}
