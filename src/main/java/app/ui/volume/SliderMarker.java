/*
 * Declares no members, so it serves only as a type.
 */
package app.ui.volume;

public interface SliderMarker {
}
