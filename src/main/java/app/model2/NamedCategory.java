/*
 * Maps an integer category code to a display name, serialized by Gson under the keys category and
 * name.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class NamedCategory {

    public NamedCategory(int category, String name) {
        this.category = category;
        this.name = name;
    }

    @SerializedName("category")
    public int category;

    @SerializedName("name")
    public String name;
}
