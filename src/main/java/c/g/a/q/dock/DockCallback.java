/*
 * Empty marker type for the dock callback, which DockLayout casts to HomeLayout.DockListener.
 */
package c.g.a.q.dock;

public interface DockCallback {}
