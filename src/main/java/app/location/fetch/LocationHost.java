/*
 * Type for the object that started a location lookup. LocationMessageHandler casts it to
 * WidgetPageItem.
 */
package app.location.fetch;

public interface LocationHost {
}
