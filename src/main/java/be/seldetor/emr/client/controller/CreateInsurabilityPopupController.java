/*
 * Insurability popup contract bound to creation listeners; it declares no members of its own.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface CreateInsurabilityPopupController extends InsurabilityPopupController, HasListeners<CreateInsurabilityPopupControllerListener> {

}
