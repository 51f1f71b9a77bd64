/*
 * Immutable contact entry kept in a contact widget's list; Gson writes its fields under the short
 * JSON keys id, name and photo.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class ContactInfo {

    public ContactInfo(String contactId, String contactName, String photoUri) {
        this.contactId = contactId;
        this.contactName = contactName;
        this.photoUri = photoUri;
    }

    @SerializedName("id")
    public final String contactId;

    @SerializedName("name")
    public final String contactName;

    @SerializedName("photo")
    public final String photoUri;
}
