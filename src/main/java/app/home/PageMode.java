/*
 * Workspace modes; layouts are saved to the cache only in DEFAULT.
 */
package app.home;

public enum PageMode {
    DEFAULT, RING;
}
