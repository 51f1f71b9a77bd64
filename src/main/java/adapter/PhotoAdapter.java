/*
 * Shows photos from a list of paths as rounded cards, each with a delete badge in its top end
 * corner. Taps on the photo or on the badge are reported to a PhotoListener by adapter position.
 * Each holder builds its views in code, with sizes taken from the screen width, so no layout file
 * is inflated. Binding only loads the path's image with Glide. The path list is held by reference,
 * so the caller must change it and notify the adapter together.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AnimUtils;

import com.iphonelauncher.launcher.R;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {
    public interface PhotoListener {
        void onDeleteClick(int position);

        void onPhotoClick(int position);
    }


    public final ArrayList<String> photoPaths;
    public final PhotoListener listener;

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photoView;

        public PhotoViewHolder(RelativeLayout itemView) {
            super(itemView);
            int w = itemView.getResources().getDisplayMetrics().widthPixels;
            // Sizes are 25ths of the screen width: the card is 4/25 with a 1/25 gap on each side,
            // so each cell is 6/25 square. Example at 1000 px: gap 40, card 160, cell 240.
            int gap = w / 25;
            int size = 4 * w / 25;
            itemView.setLayoutParams(new ViewGroup.LayoutParams(gap * 2 + size, gap * 2 + size));
            RelativeLayout container = new RelativeLayout(itemView.getContext());
            itemView.addView(container, -1, -1);
            CardView cardView = new CardView(itemView.getContext(), null);
            // At 1000 px the elevation is 10 and the corner radius is 160 * 42 / 180, about 37.3.
            cardView.setCardElevation(w / 100);
            cardView.setRadius(size * 42.0F / 180.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.setMargins(gap, gap, gap, gap);
            container.addView(cardView, params);
            photoView = new ImageView(itemView.getContext());
            cardView.addView(photoView, -1, -1);
            ImageView deleteView = new ImageView(itemView.getContext());
            deleteView.setImageResource(R.drawable.ic_del_photo);
            deleteView.setBackgroundResource(R.drawable.ic_bg_tv_notification);
            // The badge is one and a half gaps square and inset by a third of a gap; at 1000 px
            // that is 60 px square with a 13 px inset. It is added to the outer layout after the
            // card container, so it is drawn above the photo.
            params = new RelativeLayout.LayoutParams(gap * 3 / 2, gap * 3 / 2);
            params.setMargins(gap / 3, gap / 3, gap / 3, gap / 3);
            // ALIGN_PARENT_END puts the badge at the end edge, which is the right edge in
            // left-to-right layouts.
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            itemView.addView(deleteView, params);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at creation, so it
                    // stays correct after the holder is bound to another row.
                    listener.onDeleteClick(getAdapterPosition());
                }
            });
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPhotoClick(getAdapterPosition());
                }
            });
        }

        final PhotoAdapter getOuter() {
            return PhotoAdapter.this;
        }
    }

    public PhotoAdapter(ArrayList<String> photoPaths, PhotoListener listener) {
        this.photoPaths = photoPaths;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        com.bumptech.glide.Glide.with(photoViewHolder.photoView)
                .load(photoPaths.get(position))
                .apply((com.bumptech.glide.request.RequestOptions) AnimUtils.sizeOptions(150, 150))
                .into(photoViewHolder.photoView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(new RelativeLayout(parent.getContext()));
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }
}
