/*
 * Patient-inform popup that also acts as a form and has its own consent listener type; it declares
 * no members.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;

public interface CreatePatientConsentPopupController extends InformPatientPopupController, HasForm, HasListeners<CreatePatientConsentPopupControllerListener> {

}
