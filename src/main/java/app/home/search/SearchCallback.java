/*
 * Empty marker interface that types SearchPanel.listener; the panel casts that listener to
 * HomeLayout.AppClickHandler before using it.
 */
package app.home.search;

public interface SearchCallback {
}
