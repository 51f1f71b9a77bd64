/*
 * A full-screen passcode overlay that wraps a PasscodeView keypad and a link for switching the
 * passcode length, stored under "pass_size" in shared preferences. The keypad reports each
 * finished entry to onComplete, which walks a small state machine keyed by the owning panel's
 * pendingAction and this view's statusPass: status 1 collects a new passcode, 4 its re-entry, and
 * other statuses check the current one. On success it writes AppPrefs, starts the lock service
 * through the panel, hides the overlay and updates the panel's rows; a wrong entry shakes the
 * dots. setPassEnterResult must be called before any entry or cancel, as both dereference
 * listener.
 */
package app.lockscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.util.AppUtils;

import app.launcher.AppPrefs;
import app.launcher.cell.PasscodeView;
import app.launcher.cell.PasscodeResetTask;
import app.launcher.cell.ShakeInterpolator;
import app.lock.view.PasscodeListener;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class PassCodeView extends RelativeLayout implements PasscodeListener {
    public final PasscodeView keypad;
    public PassEnterListener listener;
    public final TextM passSizeToggle;
    public int statusPass;
    public PassCodeView(Context context)
    {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.color_bg_main));

        keypad = new PasscodeView(context);
        keypad.setViewPassResult(this);

        addView(keypad, -1, -1);
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        passSizeToggle = new TextM(context);
        // Text size is 3.4% of screen width, e.g. 36.72 px at 1080 px; the 19% tall box (205 px)
        // sits at the bottom left with a 54 px left margin and a 64 px bottom margin.
        passSizeToggle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.4f*screenWidth /100);
        passSizeToggle.setTextColor(Color.parseColor("#3478f6"));
        passSizeToggle.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(-2, 19*screenWidth /100);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(screenWidth /20, 0, 0, 6*screenWidth /100);
        addView(passSizeToggle, layoutParams);

        passSizeToggle.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Flips the stored flag (default true) and applies the matching length at once.
                boolean currentSize = getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("pass_size", true);
                getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit().putBoolean("pass_size", !currentSize).apply();
                keypad.setPassSize(passSizeFor(!currentSize));
            }
        });
        
        // The initial length follows the same flag, so with no stored value the keypad starts at
        // length 4.
        keypad.setPassSize(passSizeFor(context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("pass_size", true)));
    }

    @Override
    public void onComplete(String password) {
        // The panel supplies the action and the passcodes to compare against.
        LockScreenView layout = listener.getScreen();
        switch (layout.pendingAction) {
            // Disabling the lock: the entry must equal the stored passcode, then the flag is
            // cleared and service 5 is started.
            case 5:
                if(layout.pendingPassword.equals(password)) 
                {
                    AppPrefs.setLockscreenEnabled(layout.getContext(), false);
                    layout.lockScreen.startService(layout.createServiceIntent(5));
                    layout.hidePassView();
                    layout.updateItemsVisibility(false, false);
                }
                else shakeError();
                break;

            // Removing the passcode: on a match the stored passcode becomes the empty string,
            // which the panel treats as unset.
            case 2:
                if(layout.pendingPassword.equals(password))
                {
                    AppPrefs.setLockPassword(layout.getContext(), "");
                    layout.lockScreen.startService(layout.createServiceIntent(8));
                    layout.hidePassView();
                    layout.updateItemsVisibility(true, false);
                }
                else shakeError();
                break;

            // Setting a passcode takes two entries: status 1 keeps the first in pendingPassword
            // and moves to re-entry (4); the second must match, or the dots shake and the status
            // stays 4.
            case 1:
                if(getStatusPass() == 1)
                {
                    layout.pendingPassword = password;
                    setStatusPass(4);
                    return;
                }
                if(!layout.pendingPassword.equals(password))
                {
                    shakeError();
                    return;
                }
                AppPrefs.setLockPassword(layout.getContext(), password);
                layout.lockScreen.startService(layout.createServiceIntent(8));
                layout.hidePassView();
                Toast.makeText(layout.getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
                layout.updateItemsVisibility(true, true);
                break;

            // Changing runs three steps, e.g. with 1234 stored: entering 1234 at status 3 moves to
            // 1, entering 5678 saves it in newPassword and moves to 4, and entering 5678 again
            // stores it; a wrong entry at status 3 or 4 shakes and keeps that step.
            case 3:
                if(getStatusPass() == 3)
                {
                    if(layout.pendingPassword.equals(password))
                    {
                        setStatusPass(1);
                        return;
                    }
                    shakeError();
                    return;
                }
                else if(getStatusPass() == 1)
                {
                    layout.newPassword = password;
                    setStatusPass(4);
                    return;
                }
                else if(!layout.newPassword.equals(password))
                {
                    shakeError();
                    return;
                }
                AppPrefs.setLockPassword(layout.getContext(), password);
                layout.lockScreen.startService(layout.createServiceIntent(8));
                layout.hidePassView();
                Toast.makeText(layout.getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
                layout.updateItemsVisibility(true, true);
                break;
        }
    }

    /**
     * Vibrates, slides the dots 50 px left with ShakeInterpolator over 450 ms, then hands the
     * keypad to PasscodeResetTask.
     */
    public void shakeError()
    {
        PasscodeView parent = keypad;
        AppUtils.vibrate(parent.getContext());
        parent.dotsView.animate().xBy(-50).setInterpolator(new ShakeInterpolator(parent)).setDuration(450).withEndAction(new PasscodeResetTask(parent)).start();
    }

    /**
     * The length link shows only while entering a new passcode (status 1); each call also empties
     * the typed digits and the dot count, so every step starts blank.
     */
    @SuppressLint({"WrongConstant"})
    public void setStatusPass(int newStatus) {
        statusPass = newStatus;
        switch (newStatus)
        {
            case 1:
                passSizeToggle.setVisibility(VISIBLE);
                keypad.setTextStatus(R.string.enter_new_passcode);
                break;

            case 4:
                passSizeToggle.setVisibility(GONE);
                keypad.setTextStatus(R.string.re_enter_pass);
                break;

            default:
                passSizeToggle.setVisibility(GONE);
                keypad.setTextStatus(R.string.enter_passcode);
                break;
        }
        keypad.inputBuffer.delete(0, keypad.inputBuffer.length());
        keypad.cancelButton.setText(R.string.cancel);
        keypad.dotsView.setNumber(0);
    }

    /**
     * Forwards to the panel's callback, which restores the switch the user toggled.
     */
    @Override
    public void onCancel() {
        listener.onCancel();
    }

    /**
     * true gives length 4 and false gives 6, and each branch sets the link text.
     */
    public int passSizeFor(boolean shouldLarge)
    {
        if(shouldLarge) {
            passSizeToggle.setText(R.string.f_6);
            return 4;
        } else {
            passSizeToggle.setText(R.string.f_4);
            return 6;
        }
    }

    public int getStatusPass()
    {
        return statusPass;
    }

    /**
     * Must be set before the keypad reports anything.
     */
    public void setPassEnterResult(PassEnterListener listener)
    {
        this.listener = listener;
    }

    /**
     * Replaces the keypad's prompt without changing statusPass.
     */
    public void setTitle(int stringResource)
    {
        keypad.setTextStatus(stringResource);
    }

    /**
     * getScreen gives the panel whose pendingAction, pendingPassword and newPassword drive
     * onComplete.
     */
    public interface PassEnterListener {
        void onCancel();
        LockScreenView getScreen();
    }
}
