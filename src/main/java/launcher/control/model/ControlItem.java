/*
 * Describes one item in a control list: either an installed app shortcut or a built-in control.
 * The first constructor records an app's package, class, title and drawable with type -1. The
 * second takes a type code and fills in a localized title and icon resource for it. type tells
 * callers which kind they hold and so which of icon or iconRes is set.
 */
package launcher.control.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iphonelauncher.launcher.R;

public class ControlItem{
    /**
     * -1 for an app shortcut; otherwise the code passed to the second constructor.
     */
    public int  type;

    public String className;
    public String packageName;

    public String title;
    public int      iconRes;
    /**
     * Set only by the app constructor; built-in items use iconRes instead.
     */
    public Drawable icon;

    /**
     * The only constructor that sets packageName and className; title is stored as given, not
     * looked up.
     */
    public ControlItem(String packageName, String className, String title, Drawable drawable){
        type = -1;
        this.packageName = packageName;
        this.className = className;
        this.title = title;
        icon = drawable;
    }

    /**
     * Codes 1 to 9 each map to one title and icon. Any other value, including 0 and negatives,
     * gets the theme entry, while type still keeps that value.
     */
    public ControlItem(int position, Context context){
        type = position;
        switch(position){
            case 1:{
                title   = context.getString(R.string.flashlight);
                iconRes = R.drawable.ic_flash;
                break;
            }
            case 2:{
                title   = context.getString(R.string.clock);
                iconRes = R.drawable.ic_timer;
                break;
            }
            case 3:{
                title   = context.getString(R.string.calculator);
                iconRes = R.drawable.ic_calculator;
                break;
            }
            case 4:{
                title   = context.getString(R.string.camera);
                iconRes = R.drawable.ic_camera_while;
                break;
            }
            case 5:{
                title   = context.getString(R.string.screen_record);
                iconRes = R.drawable.ic_screen_record_all;
                break;
            }
            case 6:{
                title   = context.getString(R.string.screenshot);
                iconRes = R.drawable.ic_screenshot;
                break;
            }
            case 7:{
                title   = context.getString(R.string.battery);
                iconRes = R.drawable.ic_battery;
                break;
            }
            case 8:{
                title   = context.getString(R.string.voice_record);
                iconRes = R.drawable.ic_voice_control;
                break;
            }
            case 9:{
                title = context.getString(R.string.setting_d);
                iconRes = R.drawable.ic_setting_control;
                break;
            }
            default:{
                title = context.getString(R.string.theme);
                iconRes = R.drawable.ic_theme_all;
                break;
            }
        }
    }
}
