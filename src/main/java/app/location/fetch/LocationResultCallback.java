/*
 * An interface that declares no members.
 */
package app.location.fetch;

public interface LocationResultCallback {
}
