/*
 * Widget holding a list of contacts, serialized as arrContact; the list reference is final but its
 * contents can change.
 */
package app.widget.themed;

import app.model2.ContactInfo;
import app.widget.PlacedWidget;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContactWidget extends PlacedWidget {

    public ContactWidget(int spanX, int spanY, String label) {
        super(System.currentTimeMillis(), spanX, spanY, label);
    }

    @SerializedName("arrContact")
    public final ArrayList<ContactInfo> contacts = new ArrayList<>();
}
