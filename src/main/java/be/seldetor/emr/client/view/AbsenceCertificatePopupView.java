/*
 * Popup view for an absence certificate: it is given the patient, encounter, record language and
 * digital signature choice, loads its content from a URL and can close itself.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface AbsenceCertificatePopupView extends View, HasListeners<AbsenceCertificatePopupViewListener> {

    void setPatientResourceId(final String patientResourceId);

    void setPatientRecordLanguage(final Language patientRecordLanguage);
    void setUsesDigitalSignature(final boolean usesDigitalSignature);

    void setEncounterResourceId(final String encounterResourceId);

    void loadUrl(final String url);

    void closePopup();

}
