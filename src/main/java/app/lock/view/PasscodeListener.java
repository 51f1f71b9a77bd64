/*
 * Callbacks that PasscodeView fires: onCancel when cancel is pressed with no digits entered, and
 * onComplete with the full digit string.
 */
package app.lock.view;

public interface PasscodeListener {
  void onCancel();

  void onComplete(String str);
}
