/*
 * Lets the user pick photos for a photo widget before it is added. A plus button opens the
 * activity's image picker, asking for storage permission through Dexter first if needed. Paths are
 * kept in two lists: one for a pageState whose area() is 8 and one for every other area.
 * updatePage copies the list for the current area into selectedPaths, which the horizontal
 * RecyclerView shows through PhotoAdapter. The adapter reports taps and deletions back through
 * onPhotoClick and onDeleteClick, which refresh the preview image on the card for that area. On
 * add, the chosen paths go into the themed PhotoWidget state before the base onAddWidgetClick
 * runs.
 */
package app.widget.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import adapter.PhotoAdapter;
import app.home.HomeLayout;
import app.launcher.PermissionUtils;
import launcher.ui.widget.WidgetPickerView;
import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.test.app.HomeActivity;
import com.test.app.HomeActivityCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoWidget extends WidgetPickerView implements View.OnClickListener, PhotoAdapter.PhotoListener {
    /**
     * cameraPhotos serves area 8 and galleryPhotos every other area. onDeleteClick removes from
     * one of them by the same index it uses for selectedPaths, so the order of the two lists must
     * match.
     */
    public final ArrayList<String> cameraPhotos = new ArrayList();
    public final ArrayList<String> galleryPhotos = new ArrayList();
    public final ImageView leftImage;
    public final ImageView centerImage;
    public final ImageView rightImage;
    /**
     * Filled only by updatePage with a copy of the list for the current area, and shrunk by
     * onDeleteClick.
     */
    public final ArrayList<String> selectedPaths;
    public final RecyclerView photoList;
    public final PhotoAdapter photoAdapter;

    public PhotoWidget(Context context) {
        super(context);
        setAppInfo(this.getResources().getString(R.string.photo), R.drawable.sel_add_widget_blue);
        this.appIcon.setImageResource(R.drawable.photos_icon);
        // The themed PhotoWidget is a different class with the same simple name, so it is fully
        // qualified. Its photos list is filled in onAddWidgetClick.
        this.pageState = new app.widget.themed.PhotoWidget(2, 2, this.getContext().getString(R.string.photo));

        // One preview per card: onPhotoClick loads area 8 into centerImage (card 1), area 4 into
        // leftImage (card 0) and any other area into rightImage (card 2).
        leftImage = new ImageView(context);
        this.getCardAt(0).addView(leftImage, -1, -1);

        centerImage = new ImageView(context);
        this.getCardAt(1).addView(centerImage, -1, -1);

        rightImage = new ImageView(context);
        this.getCardAt(2).addView(rightImage, -1, -1);

        this.selectedPaths = new ArrayList();


        final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // On a 1000 px wide screen, spacing is 40 and btnSize is 160. The list row is then 160 +
        // 80 = 240 tall starting 40 below the icon. The button starts 80 below the icon, so it
        // sits centred in the row.
        int spacing = displayMetrics.widthPixels / 25;
        int btnSize = displayMetrics.widthPixels * 4 / 25;

        CardView addBtnContainer = new CardView(context, (AttributeSet) null);
        // A fixed id lets photoListParams place the list to the end of this container.
        addBtnContainer.setId(11111);
        addBtnContainer.setCardElevation(displayMetrics.widthPixels / 100);
        // The corner radius scales with the button: 42/180 of 160 px is about 37.3 px.
        addBtnContainer.setRadius(42.0f * btnSize / 180.0f);
        RelativeLayout.LayoutParams containerParams =
                new RelativeLayout.LayoutParams(btnSize, btnSize);
        containerParams.addRule(RelativeLayout.BELOW, this.appIcon.getId());
        containerParams.setMargins(spacing, spacing * 2, spacing, spacing);
        this.panel.addView(addBtnContainer, containerParams);

        ImageView addBtn = new ImageView(context);
        addBtn.setPadding(spacing, spacing, spacing, spacing);
        addBtn.setImageResource(R.drawable.ic_add_photo);
        // A tap on the plus image goes to onClick, which opens the picker.
        addBtn.setOnClickListener(this);
        addBtnContainer.addView(addBtn, -1, -1);

        this.photoList = new RecyclerView(context, null);
        this.photoList.setHasFixedSize(true);
        RelativeLayout.LayoutParams photoListParams =
                new RelativeLayout.LayoutParams(-1, btnSize + spacing * 2);
        photoListParams.addRule(RelativeLayout.BELOW, this.appIcon.getId());
        photoListParams.addRule(RelativeLayout.END_OF, addBtnContainer.getId());
        photoListParams.setMargins(0, spacing, 0, 0);
        this.panel.addView(this.photoList, photoListParams);
        // The adapter holds this same list object, so every change to selectedPaths has to be
        // followed by a notify call on photoAdapter.
        this.photoAdapter = new PhotoAdapter(this.selectedPaths, this);
        this.photoList.setAdapter(this.photoAdapter);
        // 0 is HORIZONTAL orientation, not reversed, so the photos run left to right beside the
        // button.
        this.photoList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
    }

    @Override
    public void onDeleteClick(final int photoIndex) {
        final String path = this.selectedPaths.get(photoIndex);
        // The file is deleted off the UI thread. The result of delete() is not checked, and the
        // list update below does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }).start();
        this.selectedPaths.remove(photoIndex);
        // One item is removed at photoIndex, matching the single remove just above.
        photoAdapter.notifyItemRangeRemoved(photoIndex, 1);


        (this.pageState.area() == 8 ? this.cameraPhotos : this.galleryPhotos).remove(photoIndex);

        // Once the last photo is gone, the preview for the current area is cleared with resource
        // 0. For areas other than 8, both side images are cleared.
        if (this.selectedPaths.size() == 0) {
            if (this.pageState.area() == 8) {
                this.centerImage.setImageResource(0);
                return;
            }

            this.leftImage.setImageResource(0);
            this.rightImage.setImageResource(0);
            return;
        }


        // Otherwise the first remaining path is shown again. This keeps the preview valid if the
        // deleted photo was the one on display.
        if (this.pageState.area() == 8) {
            RequestBuilder<Drawable> request = Glide.with(this.getContext())
                    .load(this.selectedPaths.get(0));
            request.into(this.centerImage);
            return;
        }

        Glide.with(this.getContext())
                .load(this.selectedPaths.get(0))
                .into(leftImage);
        Glide.with(this.getContext())
                .load(this.selectedPaths.get(0))
                .into(this.rightImage);
    }

    @Override
    public void updatePage(boolean z) {
        super.updatePage(z);
        if (!z) {
            return;
        }
        int oldSize = selectedPaths.size();
        if (oldSize > 0) {
            this.selectedPaths.clear();
            photoAdapter.notifyItemRangeRemoved(0, oldSize);
        }
        ArrayList arrayList;

        if (this.pageState.area() == 8) {
            if (this.cameraPhotos.size() <= 0) return;
            arrayList = this.selectedPaths;
            arrayList.addAll(this.cameraPhotos);
        } else {
            if (this.galleryPhotos.size() <= 0) return;
            arrayList = this.selectedPaths;
            arrayList.addAll(this.galleryPhotos);
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddWidgetClick() {
        // At least one path is required; with none, a toast is shown and nothing is added.
        if (this.selectedPaths.size() == 0) {
            Toast.makeText(this.getContext(), R.string.no_photo, Toast.LENGTH_SHORT).show();
            return;
        }

        app.widget.themed.PhotoWidget state = (app.widget.themed.PhotoWidget) this.pageState;

        ArrayList<String> paths = this.selectedPaths;
        // The state gets its own copy of the paths, so later edits to selectedPaths do not change
        // it.
        state.photos.clear();
        state.photos.addAll(paths);

        // A PhotoCopyTask is started on a new thread with the list of the other area:
        // galleryPhotos when the area is 8, cameraPhotos otherwise. Only a non-empty list starts
        // one.
        if (this.pageState.area() == 8) {
            if (this.galleryPhotos.size() > 0) {
                new Thread(new PhotoCopyTask(this, galleryPhotos)).start();
            }
        } else if (this.cameraPhotos.size() > 0) {
            new Thread(new PhotoCopyTask(this, cameraPhotos)).start();
        }
        // Called last, so state.photos is already filled when the base handler runs.
        super.onAddWidgetClick();
    }

    @Override
    public void onClick(View v) {
        if (PermissionUtils.hasStoragePermission(this.getContext())) {
            HomeLayout homeLayout = this.host;
            int area = this.pageState.area();
            // host.orgListener must be a HomeActivityCallback here, or the cast throws. cropType
            // is set to the current area before the picker opens with request value 3.
            HomeActivity activity = ((HomeActivityCallback) homeLayout.orgListener).activity;
            activity.cropType = area;
            HomeActivity.showImagePicker(activity, 3);
            return;
        }

        // Both storage permissions are requested together. The picker opens only if every one is
        // granted; otherwise a toast is shown.
        Dexter.withContext(this.getContext())
                .withPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    WidgetPickerView pickerView = PhotoWidget.this;
                    HomeLayout homeLayout = pickerView.host;
                    int area = pickerView.pageState.area();
                    HomeActivity activity = ((HomeActivityCallback) homeLayout.orgListener).activity;
                    activity.cropType = area;
                    HomeActivity.showImagePicker(activity, 3);
                } else {
                    Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                // The request continues at once, without showing the user a rationale first.
                token.continuePermissionRequest();
            }
        }).check();
    }

    @Override
    public void onPhotoClick(int position) {
        RequestBuilder<Drawable> request;
        ImageView target;

        if (this.pageState.area() == 8) {
            request = Glide.with(this.getContext())
                    .load(this.selectedPaths.get(position));
            target = this.centerImage;
        } else if (this.pageState.area() == 4) {
            request = Glide.with(this.getContext())
                    .load(this.selectedPaths.get(position));
            target = this.leftImage;
        } else {
            request = Glide.with(this.getContext())
                    .load(this.selectedPaths.get(position));
            target = this.rightImage;
        }
        request.into(target);
    }
}
