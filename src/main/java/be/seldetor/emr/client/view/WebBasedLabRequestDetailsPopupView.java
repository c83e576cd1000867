/*
 * Popup whose FXWebBasedLabRequestConfiguration model is set and read through getModel. OK and
 * cancel go to its listeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;

public interface WebBasedLabRequestDetailsPopupView extends View, HasListeners<WebBasedLabRequestDetailsPopupViewListener>
{
	FXWebBasedLabRequestConfiguration getModel();

	void setModel(final FXWebBasedLabRequestConfiguration model);
}
