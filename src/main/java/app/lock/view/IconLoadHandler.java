/*
 * Glide callback that puts a decoded Bitmap, carried in a Message, into a card's avatar view.
 */
package app.lock.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import app.launcher.LauncherUtils;
import app.util.AnimUtils;

public class IconLoadHandler implements Handler.Callback {
    public final NotificationCard card;

    public IconLoadHandler(NotificationCard card) {
        this.card = card;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Matches the 8.5% avatar size NotificationCard lays out. msg.obj must be a Bitmap, and
        // returning true marks the message handled.
        int smallIconSize = (int) (LauncherUtils.getMinScreenSize(card.getContext()) * 8.5f / 100f);

        com.bumptech.glide.Glide.with(card.avatarView).load((Bitmap) msg.obj).apply((com.bumptech.glide.request.RequestOptions) AnimUtils.sizeOptions(smallIconSize, smallIconSize)).into(card.avatarView);
        return true;
    }
}
