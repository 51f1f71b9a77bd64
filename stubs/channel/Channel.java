// Stand-in for OneSignal's influence channel type (com.onesignal:OneSignal, not served here).
package channel;

/**
 * A type only: influence.InfluenceChannelInfo stores one as given.
 */
public class Channel {
}
