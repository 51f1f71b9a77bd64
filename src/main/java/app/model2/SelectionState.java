package app.model2;

/**
 * Scroll offset plus selected index, where -1 means nothing is selected.
 */
public class SelectionState {
    public int scrollOffset = 0;
    public int selectedIndex = -1;
}
