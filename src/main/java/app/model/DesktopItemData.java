package app.model;

import app.widget.themed.AppPanelWidget;
import app.widget.themed.AvatarClockWidget;
import app.widget.themed.BlankWidget;
import app.widget.themed.CalendarWidget;
import app.widget.themed.ContactWidget;
import app.widget.themed.PhotoWidget;
import app.widget.themed.TimeShowWidget;
import app.widget.themed.WorldClockWidget;

import c.e.e.b0.b_2;

/**
 * At most one of the item fields below is expected to be set for a given desktop position; posX
 * and posY place it.
 */
public class DesktopItemData {

    @b_2("x")
    public float posX;

    @b_2("y")
    public float posY;

    @b_2("ItemDataFolder")
    public FolderItemData folder;

    @b_2("ItemDataApp")
    public AppItemData app;

    @b_2("itemWidgetClock")
    public WorldClockWidget widgetClock;

    @b_2("itemWidgetContact")
    public ContactWidget widgetContact;

    @b_2("itemWidgetSystem")
    public AppPanelWidget widgetSystem;

    @b_2("itemWidgetPhoto")
    public PhotoWidget widgetPhoto;

    @b_2("itemWidgetColorClock")
    public TimeShowWidget widgetColorClock;

    @b_2("itemWidgetCalendar")
    public CalendarWidget widgetCalendar;

    /**
     * The key name and the field's type differ here; the serialized key is what must stay stable.
     */
    @b_2("itemWidgetWeather")
    public BlankWidget widgetWeather;

    /**
     * The key name and the field's type differ here as well; changing either breaks stored data.
     */
    @b_2("itemWidgetBattery")
    public AvatarClockWidget widgetBattery;

}
