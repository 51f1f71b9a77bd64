/*
 * Clears the owning PasscodeView's entered digits, restores its Cancel label and zeroes its dot
 * indicator, the same steps as reset(). Because it is a Runnable, this can be posted to run later.
 */
package app.lock.view;

import com.iphonelauncher.launcher.R;

public class ResetRunnable implements Runnable {

  public final PasscodeView owner;

  public void run() {
    PasscodeView viewM = this.owner;
    viewM.enteredDigits.delete(0, viewM.enteredDigits.length());
    viewM = this.owner;
    viewM.cancelButton.setText((int) R.string.cancel);
    viewM = this.owner;
    viewM.dotIndicator.setNumber(0);
  }

  public ResetRunnable(PasscodeView passcodeView) {
    this.owner = passcodeView;
  }
}
