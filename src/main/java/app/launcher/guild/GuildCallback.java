/*
 * Marker interface with no methods, so implementers need to provide nothing.
 */
package app.launcher.guild;

public interface GuildCallback {
}
