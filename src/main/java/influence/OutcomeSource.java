/*
 * Holds a direct and an indirect OutcomeBody in public fields that can be reassigned after
 * construction. toString writes both bodies into one labelled string, and a body that is null
 * appears as "null".
 */
package influence;

import app.util.AnimUtils;

/**
 * Holds the direct and indirect outcome bodies.
 */
public final class OutcomeSource {

    public OutcomeBody directBody;
    public OutcomeBody indirectBody;

    public OutcomeSource(OutcomeBody directBody, OutcomeBody indirectBody) {
        this.directBody = directBody;
        this.indirectBody = indirectBody;
    }

    @Override
    public String toString() {
        StringBuilder sb = AnimUtils.newBuilder("OSOutcomeSource{directBody=");
        sb.append(this.directBody);
        sb.append(", indirectBody=");
        sb.append(this.indirectBody);
        sb.append('}');
        return sb.toString();
    }
}
