// Stand-in for OneSignal's outcome body type (com.onesignal:OneSignal, not served here).
package influence;

/**
 * A type only: influence.OutcomeSource holds two and prints them.
 */
public class OutcomeBody {
}
