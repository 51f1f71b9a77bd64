/*
 * Clears the entered passcode, restores the cancel label and empties the dots, the same reset the
 * cancel key does. As a Runnable, it can be posted to run later.
 */
package app.launcher.cell;

import com.iphonelauncher.launcher.R;

public class PasscodeResetTask implements Runnable {

    public final PasscodeView owner;

    public PasscodeResetTask(PasscodeView v) {
        this.owner = v;
    }

    @Override
    public void run() {
        PasscodeView v = this.owner;
        v.inputBuffer.delete(0, v.inputBuffer.length());
        this.owner.cancelButton.setText(R.string.cancel);
        this.owner.dotsView.setNumber(0);
    }
}
