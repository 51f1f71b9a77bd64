/*
 * Gson model for a link and its thumbnail, read from and written to the JSON keys thumb and link.
 */
package app.link;

import com.google.gson.annotations.SerializedName;

public class LinkInfo {
    @SerializedName("thumb")
    public String thumb;

    @SerializedName("link")
    public String link;

    public LinkInfo() {
    }

    public LinkInfo(String thumbUrl, String link) {
        this.thumb = thumbUrl;
        this.link = link;
    }
}
