/*
 * Sets the text stored in pendingTextRes while the view is faded out, then fades it back in and
 * slides it to rest over 300 ms.
 */
package app.guide;

public class TextFadeInTask implements Runnable {
    public final GradientTextView textView;

    @Override
    public void run() {
        GradientTextView textView = this.textView;
        textView.setText(textView.pendingTextRes);
        this.textView.animate().alpha(1.0f).translationY(0.0f).setDuration(300L).withEndAction(null).start();
    }

    public TextFadeInTask(GradientTextView textView) {
        this.textView = textView;
    }
}
