/*
 * Creation variant of the health approach editor, adding save and its own listener type to the
 * shared edit contract.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface CreateHealthApproachController extends AbstractEditHealthApproachController, HasListeners<CreateHealthApproachControllerListener> {

	@Override
	void refresh();

	void save();
}
