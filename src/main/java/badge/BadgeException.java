/*
 * A checked exception for badge failures, with an optional cause.
 */
package badge;

public class BadgeException extends Exception {
    public BadgeException(String message) {
        super(message);
    }

    public BadgeException(String message, Exception cause) {
        super(message, cause);
    }
}
