/*
 * Shows four image cards in a RecyclerView, one for each asset file name in images.
 * onCreateViewHolder builds a centered card sized from the screen width and stores the ImageCard
 * in the holder. onBindViewHolder then loads the name at that position into that card. The item
 * count is the array length, so every position indexes images directly.
 */
package app.pro.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.pro.view.ImageCard;

public class ProAdapter extends RecyclerView.Adapter {
    public final String[] images = {
            "im_pro_3.png",
            "im_pro_4.png",
            "im_pro_1.png",
            "im_pro_2.png"
    };

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ProViewHolder) holder).card.setImage(images[position]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int width = parent.getContext().getResources().getDisplayMetrics().widthPixels;
        // The card takes 90% of the screen width and keeps a 1281:739 shape with integer division;
        // for example, a width of 1080 gives 972 by 560.
        int imWidth = width * 9 / 10, imHeight = imWidth * 739 / 1281;
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageCard imageCard = new ImageCard(parent.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imWidth, imHeight);
        // The side and bottom margins are 5% of the width and the top margin is 3%; with a width
        // of 1080 that is 54, 32 and 54 pixels.
        layoutParams.setMargins(width / 20, width * 3 / 100, width / 20, width / 20);
        layout.addView(imageCard, layoutParams);
        return new ProViewHolder(layout, imageCard);
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    public class ProViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept separately from itemView, because itemView is the outer LinearLayout that wraps the
         * card.
         */
        public ImageCard card;

        public ProViewHolder(@NonNull View itemView, ImageCard card) {
            super(itemView);
            this.card = card;
        }
    }
}
