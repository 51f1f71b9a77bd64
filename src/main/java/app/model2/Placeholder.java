package app.model2;

/**
 * Carries no data; only its type matters.
 */
public class Placeholder {

    public Placeholder() {
    }

}
