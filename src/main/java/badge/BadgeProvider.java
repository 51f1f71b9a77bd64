/*
 * A contract for badge providers: set an app icon's count, which may throw BadgeException, and
 * report the package names handled.
 */
package badge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Provider interface for different badger implementations
 */
public interface BadgeProvider {
    void setBadgeCount(Context context, ComponentName componentName, int badgeCount) throws BadgeException;

    List<String> getPackageNames();
}
