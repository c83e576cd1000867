/*
 * Callbacks from the break-the-glass popup: cancel, or break with the motive text entered.
 */
package be.seldetor.emr.client.view;

public interface BreakTheGlassPopupViewListener {

    void onCancel();

    void onBreak(String motive);
}
