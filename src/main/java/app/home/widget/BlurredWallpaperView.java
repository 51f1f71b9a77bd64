/*
 * Shares its state with BlurTask. This view owns the small bitmap, its canvas, the blurring flag
 * and lastPage, and starts a BlurTask thread when it is shown on a page it has not yet blurred. It
 * receives the outcome through handler. setOrg must be called before the view is shown, because
 * setVisibility reads the home layout's current page.
 */
package app.home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import app.home.HomeLayout;
import app.launcher.AppPrefs;

import com.iphonelauncher.launcher.R;

/**
 * Shows a blurred copy of the home layout, redrawn and blurred (the blur on a background thread)
 * when it becomes visible on a new page.
 */
public class BlurredWallpaperView extends ImageView {

    // what == 1: blurred bitmap is ready, otherwise show the default background
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Clearing the flag on either outcome lets the next setVisibility start a new blur.
            blurring = false;
            if (msg.what == 1) {
               if(blurredResult != null) setImageBitmap(blurredResult);
            } else {
                setImageResource(R.drawable.im_bg_def_blur);
            }
            return true;
        }
    });

    public Canvas blurCanvas;
    public Bitmap blurredResult;


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // A page that is already blurred is not redone. BlurTask sets lastPage to the drawn page
        // on success and to -1 on failure, so a failed page is retried the next time the view is
        // shown.
        if(this.lastPage != org.getPageShow() && visibility == VISIBLE){
            try {
                if (blurBitmap == null) {
                    int[] sizes = AppPrefs.getSavedSizes(getContext());
                    if (sizes[0] <= 0 || sizes[1] <= 0) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    // With saved sizes of 1080 by 2340 the bitmap is 135 by 292; Math.max keeps
                    // each side at least 1 pixel.
                    int scale = 8;
                    blurBitmap = Bitmap.createBitmap(
                            Math.max(1, sizes[0] / scale),
                            Math.max(1, sizes[1] / scale),
                            Bitmap.Config.ARGB_8888);

                    if(blurBitmap == null){
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    blurCanvas = new Canvas(blurBitmap);
                }
                if (blurBitmap == null || blurCanvas == null || getWidth() <= 0 || getHeight() <= 0) {
                    handler.sendEmptyMessage(2);
                    return;
                }

                // Only one BlurTask runs at a time; showing the view while a blur is running
                // starts nothing new.
                if (!blurring) {
                    blurring = true;
                    new Thread(new BlurTask(this)).start();
                }

            } catch (OutOfMemoryError e) {
                // Dropping the canvas and recycling the bitmap lets the next show allocate them
                // again.
                if(blurCanvas != null)
                blurCanvas = null;
                if(blurBitmap != null){
                    blurBitmap.recycle();
                    blurBitmap = null;
                }
                handler.sendEmptyMessage(2);
            }

        }
    }

    public boolean blurring;
    public HomeLayout org;

    public Bitmap blurBitmap;
    public int lastPage =-1;


    public BlurredWallpaperView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setOrg(HomeLayout h){
        org = h;
    }
}
