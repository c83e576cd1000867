/*
 * Patient management view whose whole contract is adding and removing listeners.
 */
package be.seldetor.emr.client.view;

public interface PatientManagementView extends View {

    void addListener(PatientManagementViewListener listener);

    void removeListener(PatientManagementViewListener listener);

}
