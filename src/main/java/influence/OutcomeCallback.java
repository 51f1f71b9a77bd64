/*
 * A single-method callback that receives an outcome's name, integer value, parameters and handler.
 */
package influence;

import push.OutcomeHandler;

public interface OutcomeCallback {
    void onOutcome(String name, int value, OutcomeParams params, OutcomeHandler handler);
}
