/*
 * Empty marker type for the popup callback, which AppPopupView casts to HomeLayout.PopupListener.
 */
package c.g.a.q.popup;

public interface PopupCallback {}
