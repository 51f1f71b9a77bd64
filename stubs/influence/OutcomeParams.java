// Stand-in for OneSignal's outcome parameters type (com.onesignal:OneSignal, not served here).
package influence;

/**
 * A type only: influence.OutcomeCallback passes one on.
 */
public class OutcomeParams {
}
