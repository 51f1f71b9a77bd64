/*
 * Builds a white photo card with a two-row, sideways-scrolling grid of photo paths and an add
 * button in the header row. The add button records this card as HomeLayout.widgetEditView, sets
 * the activity's cropType to the widget's area and opens the image picker. Deleting a photo
 * removes its path from the list and deletes the file on a background thread, but only while more
 * than one photo remains. setViewWidget copies the widget's photo paths into photoPaths, and
 * saveData writes photoPaths back into the PhotoWidget and reloads the item's preview.
 */
package app.home.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PhotoAdapter;
import app.home.HomeLayout;
import app.launcher.card.CardItemView;
import app.launcher.card.PreviewCardView;
import app.widget.themed.PhotoWidget;

import com.iphonelauncher.launcher.R;
import com.test.app.HomeActivity;
import com.test.app.HomeActivityCallback;
import com.test.app.custom.TextM;

import java.io.File;
import java.util.ArrayList;

public class PhotosCard extends WidgetCardView {
    public static final int DEFAULT_INDEX = 0;
    public final PhotoAdapter photoAdapter;
    /**
     * The adapter is built over this list, so each change to it must be followed by a notify call
     * on photoAdapter.
     */
    public final ArrayList<String> photoPaths = new ArrayList<>();
    public final RecyclerView photoList;

    @SuppressLint("ResourceType")
    public PhotosCard(Context context) {
        super(context);
        // The white background is set here, overriding the dark WidgetCardView default, and the
        // title turns black to stay readable.
        setCardBackgroundColor(Color.WHITE);
        titleView.setTextColor(Color.BLACK);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer division: a 1080 px screen gives 21 px of padding around the add icon.
        int addIconPadding = screenWidth / 50;

        ImageView addPhotoButton = new ImageView(context);
        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            // The listener chain is cast step by step, so listener must be a
            // HomeLayout.CardClickListener and its orgListener a HomeActivityCallback, or the tap
            // throws.
            @Override
            public void onClick(View v) {
                CardActionListener cardListener = PhotosCard.this.listener;
                // The widget's area() becomes the crop type, so the chosen image is cropped for
                // the size of this widget.
                int type = PhotosCard.this.viewWidget.getApps().area();
                HomeLayout homeLayout = ((HomeLayout.CardClickListener) cardListener).home;
                // The card is registered on HomeLayout before the picker opens.
                homeLayout.widgetEditView = PhotosCard.this;
                HomeActivity activity = ((HomeActivityCallback) homeLayout.orgListener).activity;
                activity.cropType = type;
                HomeActivity.showImagePicker(activity, 3);
            }
        });
        addPhotoButton.setImageResource(R.drawable.ic_add_photo);
        addPhotoButton.setBackgroundResource(R.drawable.sel_add_photo);
        addPhotoButton.setPadding(addIconPadding, addIconPadding, addIconPadding, addIconPadding);
        int iconSize = (int) (7.7f * screenWidth / 100);
        // The button is appended after the title column, so it sits at the right end of the header
        // row.
        headerRow.addView(addPhotoButton, iconSize, iconSize);

        int listHorizontalMargin = (int) (3.7f * screenWidth / 100);
        photoList = new RecyclerView(context, null);
        // Fixed size is declared, so changes to the item count do not resize the list.
        photoList.setHasFixedSize(true);
        photoList.setId(332);
        // The list height is 48% of the screen width (518 px at 1080 px).
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, screenWidth * 48 / 100);
        listParams.setMargins(listHorizontalMargin, 0, listHorizontalMargin, listHorizontalMargin);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(photoList, listParams);

        photoAdapter = new PhotoAdapter(photoPaths, new PhotoAdapter.PhotoListener() {
            // When one photo is left the click does nothing, so the list never becomes empty.
            @Override
            public void onDeleteClick(int position) {
                // At least one photo is kept; the file is deleted off the main thread
                if (photoPaths.size() > 1) {
                    // The path is read before removal so the thread deletes the right file even
                    // after the list shifts.
                    String path = photoPaths.get(position);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File f = new File(path);
                            // The existence check skips deletion for a file that is already gone.
                            if (f.exists())
                                f.delete();
                        }
                    }).start();

                    // The list and adapter update right away on the calling thread, without
                    // waiting for the file deletion.
                    photoPaths.remove(position);
                    PhotosCard.this.photoAdapter.notifyItemRangeRemoved(position, 1);
                }
            }

            @Override
            public void onPhotoClick(int position) {

            }
        });

        photoList.setAdapter(photoAdapter);
        // Two spans with HORIZONTAL orientation lay the photos out in two rows that scroll
        // sideways.
        photoList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));

        TextM headerTextM = new TextM(context);
        headerTextM.setGravity(Gravity.CENTER_VERTICAL);
        headerTextM.setText(R.string.content_setting_photo);
        headerTextM.setId(122);
        headerTextM.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.8f * screenWidth / 100);
        headerTextM.setTextColor(Color.parseColor("#8e8e8f"));
        // Width wraps the text and height fills the gap between the header row (121) and the photo
        // list.
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(-2, -1);
        headerParams.addRule(RelativeLayout.BELOW, 121);
        headerParams.addRule(RelativeLayout.ABOVE, photoList.getId());
        headerParams.setMargins(listHorizontalMargin, 0, listHorizontalMargin, 0);
        root.addView(headerTextM, headerParams);
    }

    /**
     * Replaces the widget's photo list with the card's current paths, then reloads the preview
     * from them.
     */
    @Override
    public void saveData() {
        PhotoWidget photoWidget = (PhotoWidget) viewWidget.getApps();
        ArrayList<String> photoPath = photoPaths;
        // Clear and refill keeps the widget's own list object and the order shown in the grid.
        photoWidget.photos.clear();
        photoWidget.photos.addAll(photoPath);
        ((PreviewCardView) viewWidget).loadPreview();
    }

    /**
     * The cast assumes the bound item holds a PhotoWidget.
     */
    @Override
    public void setViewWidget(CardItemView vItem) {
        super.setViewWidget(vItem);
        bindCard(R.drawable.photos_icon, vItem.getApps().label, R.string.photo);
        // The paths are appended to whatever photoPaths already holds.
        photoPaths.addAll(((PhotoWidget) vItem.getApps()).photos);
        // Refreshes the whole grid, because the paths arrive in one batch.
        photoAdapter.notifyDataSetChanged();
    }
}
