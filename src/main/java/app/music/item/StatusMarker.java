/*
 * Declares no members, so it serves only as a type.
 */
package app.music.item;

public interface StatusMarker {
}
