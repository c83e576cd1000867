/*
 * The caller either sets a URL to show or marks Helena unavailable. It also sets the patient, the
 * language and a just-registered flag. Registration requests go to HelenaParametersViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * View where Helena parameters can be shown for the {@link be.seldetor.emr.dto.javafx.FXPatient}
 *
 */
public interface HelenaParametersView extends View, HasListeners<HelenaParametersViewListener> {

    void setHelenaParametersUrl(final String url);

    void setErrorHelenaUnavailable();

    void setPatient(FXPatient patient);

    void patientIsJustRegistered(boolean justRegistered);

    void setRecordLanguage(Language recordLanguage);
}
