/*
 * Shows one wallpaper thumbnail in a padded portrait frame with a delete icon in its top-end
 * corner. setPathImage loads a placeholder, the thumbnail URL or the full link through Glide, and
 * getImDel exposes the delete icon to callers.
 */
package app.launcher.cell;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.link.LinkInfo;

import com.iphonelauncher.launcher.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class WallpaperItemView extends RelativeLayout {

    public final ImageView imageView;
    public final ImageView imDel;

    public WallpaperItemView(Context context) {
        super(context);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float itemW = dm.widthPixels * 22.66f / 100;
        int pad = dm.widthPixels / 25;
        imageView = new ImageView(context);
        imageView.setId(123);
        imageView.setPadding(pad, pad, pad, pad);
        // On a 1080-pixel screen itemW is 244.728, so the frame is 244 + 86 = 330 by 435 + 86 =
        // 521 pixels.
        super.addView(imageView, new LayoutParams((int) itemW + 2 * pad, (int) (itemW * 1920 / 1080) + 2 * pad));
        pad = dm.widthPixels /50;
        imDel = new ImageView(context);
        imDel.setImageResource(R.drawable.ic_remove_app_hide);
        imDel.setPadding(pad, pad, pad, pad);
        LayoutParams params = new LayoutParams(pad * 6, pad * 6);
        // Only the end edge is aligned; with no vertical rule the icon sits at the frame's top,
        // 126 pixels square at 1080.
        params.addRule(ALIGN_END,imageView.getId());
        super.addView(imDel, params);
    }

    public ImageView getImDel() {
        return imDel;
    }

    public void setPathImage(LinkInfo linkInfo) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float itemW = dm.widthPixels * 22.66f / 100;
        // Decoded at the image area's size, center-cropped, then given corners of radius 1080 * 42
        // / 1800 = 25 pixels.
        RequestOptions options = new RequestOptions().override((int) itemW, (int) (itemW * 1920 / 1080))
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(dm.widthPixels*42 / 1800));
        // Dropbox thumbnails are loaded from the direct content host
        (linkInfo == null ? Glide.with(imageView).load(R.drawable.im_add_wallpaper) : (linkInfo.thumb != null ?
                Glide.with(imageView).load(linkInfo.thumb.replace("www.dropbox", "dl.dropboxusercontent")) : Glide.with(imageView).load(linkInfo.link)))
                .apply(options)
                .into(imageView);
    }

}
