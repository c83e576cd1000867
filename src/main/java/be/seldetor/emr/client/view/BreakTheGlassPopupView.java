/*
 * Break-the-glass popup view that the controller can tell to show an error label.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface BreakTheGlassPopupView extends View, HasListeners<BreakTheGlassPopupViewListener> {

    void showErrorLabel();
}
