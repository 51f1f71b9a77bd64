// Stand-in for OneSignal's bundled ShortcutBadger type SonyHomeBadger (com.onesignal:OneSignal, not served here).
package com.onesignal.shortcutbadger.impl;

/**
 * A type only: badge.query.BadgeQueryHandler takes one and does not use it.
 */
public class SonyHomeBadger {
}
