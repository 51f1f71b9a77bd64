/*
 * Empty subclass of Play services CancellationTokenSource, adding no behavior of its own.
 */
package app.launcher;

public class LocationTaskAdapter extends com.google.android.gms.tasks.CancellationTokenSource {
}
