/*
 * Swaps the guide card's icon to the image for its current page and fades it back in. It runs as
 * the end action of the fade-out started in GuildPagerView.updatePage, so the new image appears
 * only after the old one is hidden.
 */
package app.guide;

import com.bumptech.glide.RequestManager;

public class GuildImageLoadTask implements Runnable {
    public final GuideCard guildView;

    @Override
    public void run() {
        GuideCard card = this.guildView;
        RequestManager requests = com.bumptech.glide.Glide.with(card.iconView);

        String imagePath = "file:///android_asset/guild/";

        String fullPath;
        // privacyEnabled holds the page index set by updatePage. For example, page 2 loads
        // im_guild_notification.jpg, and page 0 or any value outside 1 to 4 loads the home image.
        switch (card.privacyEnabled) {
            case 1:
                fullPath = imagePath + "im_guild_lock.jpg";
                break;
            case 2:
                fullPath = imagePath + "im_guild_notification.jpg";
                break;
            case 3:
                fullPath = imagePath + "im_guild_control.jpg";
                break;
            case 4:
                fullPath = imagePath + "im_guild_default.jpg";
                break;
            default:
                fullPath = imagePath + "im_guild_home.jpg";
        }

        imagePath = fullPath;

        requests.asDrawable().load(imagePath).into(card.iconView);
        card.iconView.animate().alpha(1.0f).translationY(0.0f).setDuration(300L).withEndAction(null).setStartDelay(80L).start();
    }

    public GuildImageLoadTask(GuideCard card) {
        this.guildView = card;
    }
}
