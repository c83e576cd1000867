/*
 * Navigation view over the open patients. setOpenPatients takes the whole set together with the
 * active patient, and the other methods act on one patient at a time. It also offers a directory
 * chooser and listener registration.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Set;

public interface PatientNavigationView extends View, HasDirectoryChooser, HasListeners<PatientNavigationViewListener> {

    void setOpenPatients(Set<FXPatient> patients, FXPatient activePatient);

    void setPatient(final FXPatient patient);

    void removePatient(final FXPatient patient);

    void modifyRecordPaneOnPatientClosed(FXPatient patient);

    void modifyRecordBarOnPatientClose(FXPatient patient);
}
