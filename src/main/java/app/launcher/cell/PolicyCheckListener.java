/*
 * Recolors the accept text whenever the policy checkbox changes, with one color while checked and
 * another while cleared. PolicyAcceptListener reads the same checkbox, so the color matches
 * whether accept will act.
 */
package app.launcher.cell;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.test.app.ui.custom.ViewPolicy;

public class PolicyCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ViewPolicy policy;

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean checked) {
        ViewPolicy p = this.policy;
        TextView textView;
        String color;
        if (checked) {
            textView = p.acceptText;
            color = "#158FE1";
        } else {
            textView = p.acceptText;
            color = "#60555555";
        }
        textView.setTextColor(Color.parseColor(color));
    }

    public PolicyCheckListener(ViewPolicy p) {
        this.policy = p;
    }
}
