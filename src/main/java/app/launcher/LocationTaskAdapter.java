package app.launcher;

/**
 * Named adapter type over the library's base class.
 */
public class LocationTaskAdapter extends c.e.b.a.j.a_2 {
}
