/*
 * Marker type for the pager's page listener, which GuildPagerView casts to GuideCard before using
 * it.
 */
package app.guide;

public interface GuildPageChangeListener {
}
