/*
 * Fixes the listener type of InformPatientDataPopupView to CreatePatientConsentPopupViewListener;
 * it adds no methods.
 */
package be.seldetor.emr.client.view;

public interface CreatePatientConsentPopupView extends InformPatientDataPopupView<CreatePatientConsentPopupViewListener> {
}
