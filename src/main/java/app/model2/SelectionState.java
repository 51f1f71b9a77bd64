package app.model2;

/**
 * Scroll offset plus selected index, where -1 means nothing is selected.
 */
public class SelectionState {
    public int scrollOffset = 0;
    public int selectedIndex = -1;
    /** Signal bars of one SIM (PermissionUtils.getSignalStates); -1 when there is no such SIM. */
    public int level = -1;
    /** TelephonyManager NETWORK_TYPE_* of that SIM. */
    public int networkType;
}
