/*
 * Handles the accept button on the policy screen. It does nothing until the checkbox is ticked,
 * then records acceptance under apply_policy, opens the guide activity and finishes the policy
 * activity.
 */
package app.launcher.cell;

import android.content.Intent;
import android.view.View;

import com.test.app.ui.ActivityPolicy;
import com.test.app.ui.custom.ViewPolicy;
import com.test.app.ui.guild.ActivityGuild;

public class PolicyAcceptListener implements View.OnClickListener {

    public final ViewPolicy policy;

    @Override
    public void onClick(View v) {
        ViewPolicy p = this.policy;
        if (p.checkBox.isChecked()) {
            // The callback must be an ActivityPolicy.PolicyCallback, or this cast throws.
            ActivityPolicy.PolicyCallback callback = ((ActivityPolicy.PolicyCallback) p.callback);
            callback.activity.getSharedPreferences("sharedpreferences", 0).edit().putBoolean("apply_policy", true).apply();
            Intent guildIntent = new Intent(callback.activity, ActivityGuild.class);
            callback.activity.startActivity(guildIntent);
            callback.activity.finish();
        }
    }

    public PolicyAcceptListener(ViewPolicy p) {
        this.policy = p;
    }
}
