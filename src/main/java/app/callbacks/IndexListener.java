/*
 * Single-method callback for a chosen integer index, accepted by TextListAdapter's single-choice
 * constructor.
 */
package app.callbacks;

public interface IndexListener {
    void onIndexSelected(int index);
}
