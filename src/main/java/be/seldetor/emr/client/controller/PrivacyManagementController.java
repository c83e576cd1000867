/*
 * Controller for a patient's privacy management. It declares its own addListener and
 * removeListener instead of extending HasListeners. It is given the patient and the privacy
 * configuration, and it can trigger onRegisterHelena.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientPrivacyConfiguration;

/**
 * Controller
 */
public interface PrivacyManagementController extends Controller {

    void setPatient(FXPatient patient);

    void addListener(PrivacyManagementControllerListener listener);

    void removeListener(PrivacyManagementControllerListener listener);

    void setPatientPrivacyConfiguration(final FXPatientPrivacyConfiguration fxPatientPrivacyConfiguration);

    void onRegisterHelena();
}
