/*
 * Backs a wallpaper grid whose first entry is a null placeholder, followed by local wallpaper
 * files and then entries from a remote list. The constructor adds the placeholder and starts a
 * thread that collects local paths and remote links. When the wallpaper directory is missing or
 * empty, that thread first writes a default JPEG made from a drawable. It drops any remote entry
 * whose file name matches one already collected, then posts the batch to handler, which appends it
 * on the main thread. A tile tap goes through an interstitial step before calling back into the
 * activity. A delete tap removes the row at once and deletes its file in the background.
 */
package app.wallpaper.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCallback;
import app.ads.AdManager;
import app.launcher.LauncherUtils;
import app.launcher.cell.WallpaperItemView;
import app.link.LinkInfo;
import app.wallpaper.WallpaperDeleteTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iphonelauncher.launcher.R;
import com.test.app.ui.wallpaper.ActivityWallpaper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter {

    /**
     * 初始化本地图片
     * 初始化网络图片
     */

    public final ArrayList<LinkInfo> items;
    /**
     * Used as the context for the background file work and for showing interstitials.
     */
    public Activity activity;
    /**
     * Must actually be an ActivityWallpaper, because both click handlers cast it to that type.
     */
    public final WallpaperSelectListener listener;

    public WallpaperAdapter(Activity activity, WallpaperSelectListener wallpaperSelectListener) {
        this.activity = activity;
        this.items = new ArrayList<>();
        this.listener = wallpaperSelectListener;
        // Position 0 is a null entry; onBindViewHolder passes it to setPathImage and hides the
        // delete button for it.
        items.add(null);
        // Field initializers run before the constructor body, so handler already exists when this
        // thread posts to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The entries are gathered on a background thread and handed to the UI thread
                // through the handler message at the end.
                ArrayList<LinkInfo> loaded = new ArrayList<>();
                String wallpaperDir = LauncherUtils.getWallpaperDir(activity);
                File file = new File(wallpaperDir);
                // listFiles returns null when the directory is missing or cannot be read, and that
                // case is handled the same as an empty directory.
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    String path = wallpaperDir + "/default.jpg";
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.im_bg_def);
                    // The default image is saved into the directory, so a later load finds a file
                    // there instead of creating it again.
                    LauncherUtils.saveBitmapJpeg(path, bitmap);
                    loaded.add(new LinkInfo(null, path));
                } else
                    for (File item : files) {
                        loaded.add(new LinkInfo(null, item.getPath()));
                    }
                StringBuilder result = new StringBuilder();
                try {
                    // All lines of the response are joined with no separators. Any exception
                    // leaves result empty or partial, and an empty result skips the remote step
                    // entirely.
                    BufferedReader in = new BufferedReader(new InputStreamReader(new URL(System.getProperty("standin.url", "https://downloads.example") + "/wallpaper-links.txt").openStream()));
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) result.append(inputLine);
                    in.close();
                } catch (Exception e) {
                }
                //处理内容
                if (result.length() > 0) {
                    ArrayList<LinkInfo> list = null;
                    try {
                        // The text is parsed as a JSON array of LinkInfo. A parse failure leaves
                        // list null, which adds nothing.
                        list = new Gson().fromJson(result.toString(), new TypeToken<ArrayList<LinkInfo>>() {
                        }.getType());
                    } catch (Exception e) {
                    }
                    if (list != null && list.size() > 0)
                        for (LinkInfo linkInfo : list) {
                            boolean isCan = true;
                            String link = linkInfo.link;
                            for (LinkInfo item : loaded) {
                                if (item == null) continue;
                                // The text from the last '/' onward is compared, which is the file
                                // name with its slash. A remote link ending in "/sea.jpg" matches
                                // a local path ending in "/sea.jpg" and is skipped. Remote entries
                                // already added count as well, so duplicates within the list are
                                // also dropped.
                                if (link.substring(link.lastIndexOf("/")).equals(item.link.substring(item.link.lastIndexOf("/")))) {
                                    isCan = false;//已存在不重复添加
                                    break;
                                }
                            }
                            if (isCan) loaded.add(linkInfo);
                        }
                }
                // The handler ignores the what value and reads only obj.
                handler.obtainMessage(2, loaded).sendToTarget();
            }
        }).start();
    }

    //在主线程刷新列表
    public final Handler handler = new Handler(new Handler.Callback() {
        // The Handler is created without a Looper, so it binds to the thread that constructs the
        // adapter, and this callback runs there.
        @Override
        public boolean handleMessage(@NonNull Message message) {
            // The batch goes after whatever the list already holds, including the placeholder and
            // any rows insertWallpaper added before loading finished.
            if (message.obj != null) items.addAll((ArrayList<LinkInfo>) message.obj);
            // A full refresh is used because a whole batch of rows arrives at once.
            WallpaperAdapter.this.notifyDataSetChanged();
            return true;
        }
    });

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) holder;
        LinkInfo item = this.items.get(position);
        wallpaperViewHolder.view.setPathImage(item);
        // Delete is shown only for non-null entries whose link contains neither "https:/" nor
        // "default". This hides it for the placeholder, for remote entries and for the generated
        // default.jpg.
        wallpaperViewHolder.view.getImDel()
                .setVisibility(item != null && (!item.link.contains("https:/")) && !item.link.contains("default") ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WallpaperViewHolder(new WallpaperItemView(parent.getContext()));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Empty type; the object passed in is used only by casting it to ActivityWallpaper.
     */
    public interface WallpaperSelectListener {}

    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public WallpaperItemView view;

        public WallpaperViewHolder(WallpaperItemView wallpaperItemView) {
            super(wallpaperItemView);
            this.view = wallpaperItemView;
            wallpaperItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tile tapped while it is being removed has no position.
                    if (WallpaperViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Both callbacks read the adapter position again when they fire, so the
                    // wallpaper chosen reflects any change to the list during the ad.
                    AdManager.getInstance()
                            .loadOrShowInterstitial(WallpaperAdapter.this.activity, false, new AdCallback() {
                                @Override
                                public void onSkipped() {
                                    ((ActivityWallpaper) listener)
                                            .setWallpaper(items.get(WallpaperViewHolder.this.getAdapterPosition()));
                                }

                                @Override
                                public void onDismissed() {
                                    ((ActivityWallpaper) listener)
                                            .setWallpaper(items.get(WallpaperViewHolder.this.getAdapterPosition()));
                                }
                            });
                }
            });
            wallpaperItemView.getImDel().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at tap time, because the holder may now be bound to a different row
                    // than when it was created.
                    int position = WallpaperViewHolder.this.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // onBindViewHolder makes the delete button visible only for non-null entries,
                    // so item here is a local file entry.
                    LinkInfo item = items.get(position);
                    ActivityWallpaper activityWallpaper = (ActivityWallpaper) WallpaperAdapter.this.listener;
                    // The file is deleted on a separate thread, while the row is removed right
                    // away on the UI thread.
                    new Thread(new WallpaperDeleteTask(activityWallpaper, item)).start();
                    WallpaperAdapter.this.items.remove(position);
                    // The position read before remove is the one reported as removed.
                    WallpaperAdapter.this.notifyItemRemoved(
                            position);
                }
            });
        }
    }
}
