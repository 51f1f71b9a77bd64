/*
 * Panel for recording setup that inflates the video settings layout into one section, full width
 * and wrapped height.
 */
package app.activity.controlcenter;

import android.content.Context;
import android.view.LayoutInflater;

import app.launcher.cell.PermissionPanel;

import com.iphonelauncher.launcher.R;

public class VideoSetupDialog extends PermissionPanel {
    public VideoSetupDialog(Context context) {
        super(context);
        setTitle(R.string.setup_the_record);
        createSection(4).addView(LayoutInflater.from(context).inflate(R.layout.layout_setting_video, null), -1, -2);
    }
}
