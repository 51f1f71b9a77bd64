/*
 * Gson-mapped description of one desktop slot: its x and y position plus optional payloads, namely
 * a folder, an app or one of eight themed widget objects, each read from its own JSON key. A key
 * absent from the data leaves its field at the Java default, so null for the objects and 0 for the
 * coordinates.
 */
package app.model;

import app.widget.themed.AppPanelWidget;
import app.widget.themed.AvatarClockWidget;
import app.widget.themed.BlankWidget;
import app.widget.themed.CalendarWidget;
import app.widget.themed.ContactWidget;
import app.widget.themed.PhotoWidget;
import app.widget.themed.TimeShowWidget;
import app.widget.themed.WorldClockWidget;

import com.google.gson.annotations.SerializedName;

public class DesktopItemData {

    @SerializedName("x")
    public float posX;

    @SerializedName("y")
    public float posY;

    @SerializedName("ItemDataFolder")
    public FolderItemData folder;

    @SerializedName("ItemDataApp")
    public AppItemData app;

    @SerializedName("itemWidgetClock")
    public WorldClockWidget widgetClock;

    @SerializedName("itemWidgetContact")
    public ContactWidget widgetContact;

    @SerializedName("itemWidgetSystem")
    public AppPanelWidget widgetSystem;

    @SerializedName("itemWidgetPhoto")
    public PhotoWidget widgetPhoto;

    @SerializedName("itemWidgetColorClock")
    public TimeShowWidget widgetColorClock;

    @SerializedName("itemWidgetCalendar")
    public CalendarWidget widgetCalendar;

    @SerializedName("itemWidgetWeather")
    public BlankWidget widgetWeather;

    @SerializedName("itemWidgetBattery")
    public AvatarClockWidget widgetBattery;

}
