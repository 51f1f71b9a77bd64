package app.model2;

/**
 * One weather-animation pack of the downloaded list: its name is the shared file's name and the
 * folder it is unpacked into.
 */
public class Placeholder {
    public String name;

    public Placeholder() {
    }

}
