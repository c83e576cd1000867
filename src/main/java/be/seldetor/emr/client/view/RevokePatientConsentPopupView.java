/*
 * Marker view that binds InformPatientDataPopupView to the consent-revocation listener type and
 * declares nothing else.
 */
package be.seldetor.emr.client.view;

public interface RevokePatientConsentPopupView extends View,
        InformPatientDataPopupView<RevokePatientConsentPopupViewListener> {


}
