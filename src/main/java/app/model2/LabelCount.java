/*
 * Mutable pair of a label string and an integer count.
 */
package app.model2;

public class LabelCount {

    public LabelCount(String label, int count) {
        this.label = label;
        this.count = count;
    }

    public String label;
    public int count;
}
