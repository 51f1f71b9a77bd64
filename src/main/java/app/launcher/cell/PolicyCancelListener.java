/*
 * Handles the cancel button by calling close on the policy callback. The callback must be an
 * ActivityPolicy.PolicyCallback, or the cast throws.
 */
package app.launcher.cell;

import android.view.View;

import com.test.app.ui.ActivityPolicy;
import com.test.app.ui.custom.ViewPolicy;

public class PolicyCancelListener implements View.OnClickListener {

    public final ViewPolicy policy;

    @Override
    public void onClick(View v) {
        ViewPolicy p = this.policy;
        ((ActivityPolicy.PolicyCallback) p.callback).close();
    }

    public PolicyCancelListener(ViewPolicy p) {
        this.policy = p;
    }
}
