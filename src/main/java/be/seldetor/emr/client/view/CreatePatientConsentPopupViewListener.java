/*
 * Adds two callbacks to the inform-patient popup listener: a create callback carrying CardNumbers,
 * and an open-consent request.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.utils.CardNumbers;

public interface CreatePatientConsentPopupViewListener extends InformPatientDataPopupViewListener {
    void onCreate(final CardNumbers cardNumbers);

    void onOpenConsent();
}
