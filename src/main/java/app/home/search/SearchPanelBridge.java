/*
 * Adapts a SearchPanel.ContactListener to PhoneResultCard.Host, so DelayedRemoveTask can reach the
 * panel from a result card.
 */
package app.home.search;

public class SearchPanelBridge implements PhoneResultCard.Host {

    public final SearchPanel.ContactListener contact;

    public SearchPanelBridge(SearchPanel.ContactListener aContact) {
        contact = aContact;
    }
}
