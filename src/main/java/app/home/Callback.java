/*
 * Empty marker type; RemoveAppAction casts one to HomeActivityCallback before use.
 */
package app.home;

public interface Callback {
}
