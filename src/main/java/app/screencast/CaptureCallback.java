/*
 * Marker interface with no methods; ScreenCapture casts the instance it receives to a service
 * callback type before using it.
 */
package app.screencast;

public interface CaptureCallback {

}
