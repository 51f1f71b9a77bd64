/*
 * Static helpers with no state of their own. They are thin wrappers over LayoutInflater, Glide's
 * RequestOptions, ViewPropertyAnimator, RelativeLayout params, string building, intents and
 * logging, so view-building code can do each of these steps in a single call.
 */
package app.util;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;

/**
 * Small shared helpers for inflating, laying out and animating views, plus the string and intent
 * one-liners the views repeat.
 */
public final class AnimUtils {

    private AnimUtils() {
    }

    /**
     * Inflates a list item with the parent's context, the way adapters do in onCreateViewHolder.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /**
     * Glide options that load the image at a fixed size; callers add their own transforms.
     */
    public static RequestOptions sizeOptions(int width, int height) {
        return new RequestOptions().override(width, height);
    }

    /**
     * Starts the animation with a decelerating ease; the matching close animations use the same
     * DecelerateInterpolator factor.
     */
    public static void startWithDeceleration(float factor, ViewPropertyAnimator animator) {
        // The interpolator is set before start, so it applies to this run. A factor of 1 gives the
        // default ease-out curve; a larger factor slows the end more sharply.
        animator.setInterpolator(new DecelerateInterpolator(factor)).start();
    }

    public static RelativeLayout.LayoutParams paramsWithRule(int width, int height, int verb) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // Only one rule is added; a caller that needs a second rule or an anchor id adds it to the
        // returned params.
        params.addRule(verb);
        return params;
    }

    /**
     * Adds the child with the params passed in and returns fresh params for the next view, so
     * each caller's rule block belongs to the view added on the following line.
     */
    public static RelativeLayout.LayoutParams addAndCreateParams(ViewGroup parent, View child,
                                                                 ViewGroup.LayoutParams params, int width, int height) {
        // The params passed in must already be set up for child. The returned object is always a
        // new RelativeLayout.LayoutParams with no rules or margins, even when parent is another
        // kind of ViewGroup.
        parent.addView(child, params);
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * base plus value * percent / scale, e.g. a page height plus 1.5% of the screen width.
     */
    public static float addPercent(float value, float percent, float scale, float base) {
        // Worked example: value 1080, percent 1.5, scale 100 and base 2000 give 2000 + 16.2 =
        // 2016.2. A scale of 0 is float division, so it yields infinity or NaN rather than an
        // exception.
        return base + value * percent / scale;
    }

    /**
     * base minus value * percent / scale, e.g. a free height less 44.8% of the screen width.
     */
    public static float subtractScaled(float value, float percent, float scale, float base) {
        // Worked example: value 1080, percent 44.8, scale 100 and base 1500 give 1500 - 483.84 =
        // 1016.16. The result can go negative.
        return base - value * percent / scale;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String first, String second) {
        // Null arguments are appended as the text "null", as StringBuilder does.
        return new StringBuilder().append(first).append(second);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendAll(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static Intent newIntent(String action, String key, int value) {
        // The extra is stored as an int, so the receiver must read it with getIntExtra.
        return new Intent(action).putExtra(key, value);
    }

    public static void logValue(String message, int value, String tag) {
        // The value is appended right after message with no separator, so the message must end
        // with its own space or colon.
        Log.d(tag, message + value);
    }
}
