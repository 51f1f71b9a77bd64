/*
 * Declares no members, so it serves only as a type.
 */
package app.ui;

public interface VolumeListener {
}
