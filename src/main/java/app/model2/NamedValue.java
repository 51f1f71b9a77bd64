/*
 * Pair of a name and an integer value; the constructor's labelId argument is stored as name.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class NamedValue {

    public NamedValue(String labelId, int value) {
        this.name = labelId;
        this.value = value;
    }

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public int value;
}
