/*
 * Builds a white rounded card that holds one center-cropped ImageView filling it. setImage loads a
 * file from the app's assets under pro/ into that view through Glide.
 */
package app.pro.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

public class ImageCard extends CardView {
    public ImageView image;

    public ImageCard(Context context) {
        super(context, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        setCardBackgroundColor(Color.WHITE);
        // The radius and elevation scale with the screen width; a width of 1080 gives a radius of
        // 60 and an elevation of 32.4 pixels.
        setRadius(width / 18f);
        setCardElevation(width * 3f / 100);
        this.image = new ImageView(getContext());
        this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Both -1 values are MATCH_PARENT, so the image fills the whole card.
        addView(image, -1, -1);
    }

    public void setImage(String name) {
        Glide.with(getContext())
                .load("file:///android_asset/pro/" + name)
                .into(this.image);
    }
}
