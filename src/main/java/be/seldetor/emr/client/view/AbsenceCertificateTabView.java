/*
 * Tab form of the absence certificate view: it takes the patient, record language and signature
 * choice and loads its health UI on request, while listeners hear signature changes.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface AbsenceCertificateTabView extends View, HasListeners<AbsenceCertificateTabViewListener> {

    void setPatientResourceId(final String patientResourceId);

    void setPatientRecordLanguage(final Language patientRecordLanguage);
    void setUsesDigitalSignature(final boolean usesDigitalSignature);

    void loadHealthUi();

}
