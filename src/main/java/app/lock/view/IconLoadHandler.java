package app.lock.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import app.launcher.LauncherUtils;

public class IconLoadHandler implements Handler.Callback {
    public final NotificationCard card;

    public IconLoadHandler(NotificationCard card) {
        this.card = card;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This must match the 8.5% avatar size set in NotificationCard.
        int smallIconSize = (int) (LauncherUtils.getMinScreenSize(card.getContext()) * 8.5f / 100f);

        // msg.obj is expected to hold the Bitmap produced by the loading task. The image is scaled
        // to the avatar size.
        c.b.a.b_2.f(card.avatarView).m((Bitmap) msg.obj).a((c.b.a.q.f_2) c.a.a.a.a_2.c(smallIconSize, smallIconSize)).z(card.avatarView);
        return true;
    }
}
