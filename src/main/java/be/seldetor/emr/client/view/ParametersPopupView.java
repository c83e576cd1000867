/*
 * View for the parameters popup that adds nothing beyond listener registration.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface ParametersPopupView extends View, HasListeners<ParametersPopupViewListener> {

}
