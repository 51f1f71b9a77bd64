/*
 * Pairs an influence id with a Channel in two final fields, both set once in the constructor.
 */
package influence;

import channel.Channel;

/**
 * Container class for influence and Channel
 */
public class InfluenceChannelInfo {

    public final String influenceId;
    public final Channel channel;

    public InfluenceChannelInfo(String influenceId, Channel channel) {
        this.influenceId = influenceId;
        this.channel = channel;
    }
}
