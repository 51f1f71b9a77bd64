// Stand-in for OneSignal's outcome handler type (com.onesignal:OneSignal, not served here).
package push;

/**
 * A type only: influence.OutcomeCallback passes one on.
 */
public interface OutcomeHandler {
}
