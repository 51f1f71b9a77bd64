/*
 * Removes the search panel's removeTarget view 100 ms after it is run. It reaches the panel
 * through the card's host, which must be a SearchPanelBridge or the cast fails.
 */
package app.home.search;

import android.os.Handler;

public class DelayedRemoveTask implements Runnable {

    public final PhoneResultCard host;

    public DelayedRemoveTask(PhoneResultCard phoneResultCard) {
        host = phoneResultCard;
    }

    @Override
    public void run() {
        // Handler() binds to the looper of the calling thread, so this must run on a thread with a
        // looper, such as the UI thread where animation end actions run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SearchPanel.ContactListener contact =
                        ((SearchPanelBridge) host.searchPanel).contact;
                SearchPanel searchPanel = contact.searchPanel;
                searchPanel.removeView(searchPanel.removeTarget);
            }
        }, 100L);
    }
}
