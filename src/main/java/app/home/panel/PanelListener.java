/*
 * Declares no methods, so implementing it adds no behaviour or contract.
 */
package app.home.panel;

public interface PanelListener {
}
