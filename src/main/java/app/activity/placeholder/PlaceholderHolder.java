package app.activity.placeholder;

/**
 * Holds no state and defines no behaviour.
 */
public class PlaceholderHolder {
}
