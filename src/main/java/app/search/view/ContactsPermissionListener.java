package app.search.view;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

/**
 * Lớp xử lý khi trả lời quyền đọc liên lạc.
 */
public class ContactsPermissionListener implements PermissionListener {
    public final ContactsView contactsView;

    public ContactsPermissionListener(ContactsView contactsView) {
        this.contactsView = contactsView;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse r) {
        // Tải ds liên lạc. Nếu không có quyền, ds sẽ k được tải.
        contactsView.loadContacts(false);
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse r) {
        // Khi ta có quyền, tải ds liên lạc.
        contactsView.loadContacts(false);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest r, PermissionToken t) {
        // Continues straight to the system dialog without showing an explanation first.
        t.continuePermissionRequest();
    }
}
