/*
 * Reports which ExtraSubModule became the active tab in the patient management view.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.ExtraSubModule;

public interface PatientManagementViewListener {
    void onPatientManagementTabChanged(ExtraSubModule patientManagementSubModule);
}
