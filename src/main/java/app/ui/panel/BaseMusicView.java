/*
 * Base of a control-center tile. It paints the rounded background and gives the panel three hooks:
 * a long press (applyPanel), a release after a long press that opened nothing (onTouchReleased)
 * and a tap (performPressedAction). All three do nothing by default, so a subclass overrides only
 * the ones it needs.
 */
package app.ui.panel;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import app.launcher.LauncherUtils;
import app.ui.MusicEvent;

/**
 * A control-center tile: a rounded translucent square. The panel (MusicEvent) sends it the taps
 * and long presses that land on it.
 */
public abstract class BaseMusicView extends RelativeLayout {
    /**
     * Set while a tap's action has just run, so a quick second tap does not run it again;
     * FlagResetTask clears it.
     */
    public boolean flag;

    public BaseMusicView(Context context) {
        super(context);
        // The corner radius is 5% of the shorter screen side, e.g. 54 px on a screen 1080 px wide,
        // so tiles keep the same shape on any screen.
        setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#59000000"),
                LauncherUtils.getMinScreenSize(context) * 5f / 100));
        // Keeps a tap on the tile from falling through to the panel, which closes on empty taps.
        setClickable(true);
    }

    /**
     * A long press: true when the tile opened its detail in the panel.
     */
    public boolean applyPanel(MusicEvent panel) {
        // Default false: a tile without a detail view reports that none opened.
        return false;
    }

    /**
     * The finger lifted after a long press that opened no detail.
     */
    public boolean onTouchReleased(MusicEvent panel) {
        return false;
    }

    /**
     * A tap.
     */
    public void performPressedAction() {
    }
}
