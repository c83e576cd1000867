/*
 * Two outcomes of the break-the-glass popup: cancelled, or confirmed with a reason.
 */
package be.seldetor.emr.client.controller;

public interface BreakTheGlassPopupControllerListener {

    void onBreakTheGlassCancel();

    /**
     * The reason string is the text the confirmation supplies.
     */
    void onBreakTheGlass(final String reason);
}
